// Stand-in for Firebase's injection types (com.google.firebase.inject): Deferred with its
// DeferredHandler, Provider, and b, Provider under its short name.
package com.google.firebase.inject

interface Deferred<T> {
    fun interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}

fun interface Provider<T> {
    fun get(): T
}

fun interface b<T> {
    fun get(): T
}
