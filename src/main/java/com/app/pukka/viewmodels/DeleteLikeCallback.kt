package com.app.pukka.viewmodels

import com.app.pukka.repository.networkrequests.ResponseCallback

/**
 * The answer to a like's deletion. The row is already gone from the list; only a failure is
 * reported.
 */
class DeleteLikeCallback(viewModel: LikesViewModel) :
    ResponseCallback by viewModel.callback<Any>(viewModel.isLoading, postError = true, onSuccess = {})
