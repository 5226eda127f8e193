// Stand-in for kotlinx.coroutines' Deferred under its machine-made names i0/j0, as the ads-adservices
// future adapter uses it: i() = getCompleted, invokeOnCompletion = the completion-handler hook.
package kotlinx.coroutines

interface i0<out T> {
    fun i(): T
    fun invokeOnCompletion(handler: (Throwable?) -> Unit)
}

interface j0<out T> : i0<T>
