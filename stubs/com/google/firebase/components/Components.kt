// Stand-in for Firebase components (com.google.firebase.components): e = ComponentFactory (f makes a
// component from the container), v = ComponentContainer.
package com.google.firebase.components

fun interface e {
    fun f(container: v): Any?
}

interface v
