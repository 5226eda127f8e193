// Stand-in for BouncyCastle's Arrays under the machine-made name org.bouncycastle.util.a: b = clone.
package org.bouncycastle.util

object a {
    @JvmStatic
    fun b(data: ByteArray?): ByteArray? = data?.clone()
}
