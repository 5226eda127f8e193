/*
 * Lets a RoomTokenCallback, which is also a ResponseCallback, receive ResponseObserver results.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.viewmodels.RoomTokenCallback

class RoomTokenObserver(callback: RoomTokenCallback) : ResponseObserver(callback)
