// Stand-in for AndroidX core's Consumer under its machine-made name a (not in the served core 1.5).
package androidx.core.util

fun interface a<T> {
    fun accept(t: T)
}
