/*
 * Inherits all behaviour from ResponseObserver; the callback gets success or failure.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ResponseCallback

class ProfileSubscriber(callback: ResponseCallback) : ResponseObserver(callback)
