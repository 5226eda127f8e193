// Stand-in for Firebase events (com.google.firebase.events): a = Event, b = EventHandler (a handles
// one event).
package com.google.firebase.events

class a

fun interface b {
    fun a(event: a)
}
