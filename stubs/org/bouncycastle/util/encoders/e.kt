// Stand-in for BouncyCastle's Hex under the machine-made name org.bouncycastle.util.encoders.e:
// e = encode (lower-case hex digits as ASCII bytes).
package org.bouncycastle.util.encoders

object e {
    private val digits = "0123456789abcdef".toByteArray()

    @JvmStatic
    fun e(data: ByteArray?): ByteArray {
        val bytes = data ?: ByteArray(0)
        val out = ByteArray(bytes.size * 2)
        for (index in bytes.indices) {
            val value = bytes[index].toInt() and 0xff
            out[index * 2] = digits[value ushr 4]
            out[index * 2 + 1] = digits[value and 0x0f]
        }
        return out
    }
}
