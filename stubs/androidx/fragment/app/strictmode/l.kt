// Stand-in for Fragment strict mode's Violation under its machine-made name l (the served
// fragment 1.3 has no strict mode).
package androidx.fragment.app.strictmode

open class l(message: String? = null) : RuntimeException(message)
