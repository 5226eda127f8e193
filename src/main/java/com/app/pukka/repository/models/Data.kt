package com.app.pukka.repository.models

/**
 * Another user's profile, as the profile request returns it. No field is read yet.
 */
class Data
