/*
 * A ResponseObserver with no overrides; the callback receives response or error.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ResponseCallback

class FavoriteSubscriber(callback: ResponseCallback) : ResponseObserver(callback)
