// Stand-in for BouncyCastle's ASN1ObjectIdentifier under the machine-made name o (bcprov has no class
// o): a_4 = the dotted identifier, which is also its text.
package org.bouncycastle.asn1

open class o(@JvmField val a_4: String) : r() {
    override fun toString(): String = a_4
}
