// Stand-in for emoji2's font-loader callback under its machine-made name k.b (c = load).
package androidx.emoji2.text

class k {
    fun interface b {
        fun c()
    }
}
