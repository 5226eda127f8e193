package com.app.pukka.viewmodels

import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.networkrequests.ResponseCallback

/**
 * Puts the room token that the server answered in the live stream's view model.
 */
class RoomTokenCallback(viewModel: LiveStreamViewModel) :
    ResponseCallback by viewModel.callback(onSuccess = { viewModel.roomToken.value = it as SessionData? })
