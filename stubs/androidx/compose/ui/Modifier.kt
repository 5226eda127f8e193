// Stand-in for Compose ui's Modifier under machine-made names: f = Modifier, e.a = Modifier.composed
// (the element is chained after the modifier).
package androidx.compose.ui

interface f

object e {
    @JvmStatic
    fun a(modifier: f, inspectorInfo: Any?, element: f): f = Chain(modifier, element)

    private class Chain(val outer: f, val inner: f) : f
}
