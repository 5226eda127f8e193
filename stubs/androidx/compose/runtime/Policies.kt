// Stand-in for Compose runtime's three snapshot mutation policies under the machine-made names a1, o2
// and v1 (structural equality, referential equality, never equal): each `a` is the policy's one instance.
package androidx.compose.runtime

class a1 private constructor() {
    companion object {
        @JvmField
        val a = a1()
    }
}

class o2 private constructor() {
    companion object {
        @JvmField
        val a = o2()
    }
}

class v1 private constructor() {
    companion object {
        @JvmField
        val a = v1()
    }
}
