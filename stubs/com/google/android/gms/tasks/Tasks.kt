// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), under the short names the
// code uses: l = Task, m = TaskCompletionSource, o.e = Tasks.forResult, h/g/f/c/k = the listener and
// continuation interfaces. A task here completes at once or when its completion source is set; its
// listeners run on the calling thread.
package com.google.android.gms.tasks

/** OnSuccessListener under its short name: `a` receives the result. */
fun interface h<TResult> {
    fun a(result: TResult)
}

/** OnFailureListener under its short name: `f` receives the exception. */
fun interface g {
    fun f(exception: Exception)
}

/** OnCompleteListener. */
fun interface f<TResult> {
    fun onComplete(task: l<TResult>)
}

/** Continuation: maps a finished task to a value. */
fun interface c<TResult, TContinuationResult> {
    fun then(task: l<TResult>): TContinuationResult
}

/** SuccessContinuation: maps a result to a new task. */
fun interface k {
    fun then(result: Any?): l<Any?>
}

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(exception: Exception)
}

/**
 * Task: p() = isSuccessful, l() = getResult, k() = getException, m(type) = getResult(type), which
 * rethrows a failure of that type.
 */
class l<TResult> internal constructor() {
    private var complete = false
    private var result: TResult? = null
    private var exception: Exception? = null
    private val pending = ArrayList<(l<TResult>) -> Unit>()

    fun p(): Boolean = synchronized(this) { complete && exception == null }

    fun k(): Exception? = synchronized(this) { exception }

    @Suppress("UNCHECKED_CAST")
    fun l(): TResult = synchronized(this) {
        check(complete) { "Task is not yet complete" }
        exception?.let { throw RuntimeException(it) }
        result as TResult
    }

    fun <X : Throwable> m(type: Class<X>): TResult {
        val failure = k()
        if (failure != null && type.isInstance(failure)) throw type.cast(failure)!!
        return l()
    }

    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): l<TResult> =
        whenDone { if (it.p()) listener.onSuccess(it.l()) }

    fun addOnFailureListener(listener: OnFailureListener): l<TResult> =
        whenDone { task -> task.k()?.let { listener.onFailure(it) } }

    fun addOnCompleteListener(listener: f<TResult>): l<TResult> = whenDone { listener.onComplete(it) }

    private fun whenDone(action: (l<TResult>) -> Unit): l<TResult> {
        val now = synchronized(this) {
            if (!complete) pending.add(action)
            complete
        }
        if (now) action(this)
        return this
    }

    internal fun finish(value: TResult?, failure: Exception?): Boolean {
        val actions = synchronized(this) {
            if (complete) return false
            complete = true
            result = value
            exception = failure
            ArrayList(pending).also { pending.clear() }
        }
        actions.forEach { it(this) }
        return true
    }
}

/** TaskCompletionSource: b = setResult, a = setException, d = trySetResult. */
class m<TResult> {
    val task: l<TResult> = l()

    fun b(result: TResult?) {
        check(task.finish(result, null)) { "Task is already complete" }
    }

    fun a(exception: Exception) {
        check(task.finish(null, exception)) { "Task is already complete" }
    }

    fun d(result: TResult?): Boolean = task.finish(result, null)
}

/** Tasks: e = forResult. */
object o {
    @JvmStatic
    fun <TResult> e(result: TResult): l<TResult> = l<TResult>().also { it.finish(result, null) }
}
