// Stand-in for Compose's ComposableLambda under its machine-made name a (invoke(scope, composer, changed)).
package androidx.compose.runtime.internal

fun interface a {
    fun invoke(scope: androidx.compose.runtime.z1, composer: androidx.compose.runtime.g, changed: Int): Any?
}
