package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ResponseCallback

/**
 * Observes a story request and hands its response or error to the callback; disposable with the
 * view model's other subscriptions.
 */
class DeleteStoryObserver(callback: ResponseCallback) : ResponseObserver(callback)
