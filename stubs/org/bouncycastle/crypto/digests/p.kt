// Stand-in for a BouncyCastle digest under the machine-made name p (not in bcprov): j(len, i) is
// the digest's slot index for a message of len bytes at step i.
package org.bouncycastle.crypto.digests

fun interface p {
    fun j(len: Int, i: Int): Int
}
