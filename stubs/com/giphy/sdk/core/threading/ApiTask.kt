// Stand-in for the Giphy SDK's com.giphy.sdk.core.threading (ApiTask, machine-renamed `a`): only the members this app reads.
package com.giphy.sdk.core.threading

import java.util.concurrent.Callable
import java.util.concurrent.Executor

/** ApiTask: work [a] to run in the background, with results delivered on executor [c]. */
class a<T>(@JvmField val a: Callable<T>, @JvmField val c: Executor)
