package com.app.pukka.repository.models

/**
 * The body of a request whose success is all that matters. Its fields are not read.
 */
class SimpleSuccessResponse
