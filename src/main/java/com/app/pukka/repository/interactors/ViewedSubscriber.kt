/*
 * Another plain ResponseObserver subclass; responses and errors reach the callback untouched.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ResponseCallback

class ViewedSubscriber(callback: ResponseCallback) : ResponseObserver(callback)
