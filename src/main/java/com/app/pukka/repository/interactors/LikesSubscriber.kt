/*
 * Same as ResponseObserver: no overrides, so results go straight through.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ResponseCallback

class LikesSubscriber(callback: ResponseCallback) : ResponseObserver(callback)
