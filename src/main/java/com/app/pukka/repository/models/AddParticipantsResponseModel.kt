package com.app.pukka.repository.models

/**
 * The body of a successful add-participants request. Its fields are not read.
 */
class AddParticipantsResponseModel
