// Stand-in for Compose text-input names (machine-made): h0 = VisualTransformation, g0 = TransformedText,
// p = OffsetMapping (p.a.a = Identity).
package androidx.compose.ui.text.input

fun interface h0 {
    fun filter(text: androidx.compose.ui.text.a): g0
}

class g0(val text: androidx.compose.ui.text.a, val offsetMapping: p)

interface p {
    fun originalToTransformed(offset: Int): Int
    fun transformedToOriginal(offset: Int): Int

    object a {
        @JvmField
        val a: p = object : p {
            override fun originalToTransformed(offset: Int) = offset
            override fun transformedToOriginal(offset: Int) = offset
        }
    }
}
