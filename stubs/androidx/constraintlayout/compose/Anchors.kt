// Stand-in for ConstraintLayout-compose under machine-made names: g = an anchorable edge
// (a = linkTo(anchor, margin, goneMargin)), h.a = an anchor it links to.
package androidx.constraintlayout.compose

interface g {
    fun a(anchor: h.a, margin: Float, goneMargin: Float)
}

class h {
    class a
}
