// Stand-in for Compose text names (machine-made): a = AnnotatedString; input.h0 = VisualTransformation
// (filter), input.g0 = TransformedText, input.p.a.a = OffsetMapping.Identity.
package androidx.compose.ui.text

class a(val text: String) {
    override fun toString() = text
}
