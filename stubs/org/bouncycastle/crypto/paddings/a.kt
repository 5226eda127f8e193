// Stand-in for BouncyCastle's BlockCipherPadding under the machine-made name
// org.bouncycastle.crypto.paddings.a: l = init, h = addPadding(offset, block), j = padCount.
package org.bouncycastle.crypto.paddings

import java.security.SecureRandom

interface a {
    fun l(random: SecureRandom?)
    fun h(offset: Int, block: ByteArray): Int
    fun j(block: ByteArray): Int
}
