package com.app.pukka.repository.models

/**
 * A live stream's participants, handed as a whole to LiveStreamActivity.
 */
class ParticipantsData
