/*
 * Adds nothing to ResponseObserver: success and error reach the callback unchanged.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ResponseCallback

class DeleteEventObserver(callback: ResponseCallback) : ResponseObserver(callback)
