// Stand-in for BouncyCastle's ASN.1 object model under the machine-made names the code uses (bcprov has
// no such classes): e = ASN1Encodable (f = toASN1Primitive), r = ASN1Primitive, t = ASN1Sequence
// (C = objects, x = getInstance) with j0/e1 the BER/DER kinds, w = ASN1Set (a = elements) with l0/f1,
// a0 = ASN1TaggedObject (a = tag number, b = explicit, z = object) with n0, p = ASN1OctetString (a_4)
// with f0, c = ASN1Boolean, l = ASN1Integer (C = value), r0 = DERBitString (x = bytes, b = pad bits),
// the string kinds x0/i1/d1/l1/q0/g1/w0/k1 (g = text), b0 = UTCTime (x = text), j = GeneralizedTime
// (E = text), c0/m1 = application-specific kinds, a = ASN1ApplicationSpecific (x = getInstance),
// g = ASN1Enumerated (a_4 = bytes), i = ASN1External, y0 = DERNull (a = the instance).
package org.bouncycastle.asn1

import java.math.BigInteger
import java.util.Enumeration
import java.util.Vector

interface e {
    fun f(): r
}

abstract class r : e {
    override fun f(): r = this
}

open class t(private val items: List<e?>) : r() {
    fun C(): Enumeration<Any?> = Vector<Any?>(items).elements()

    companion object {
        @JvmStatic
        fun x(obj: Any?): t = when (obj) {
            is t -> obj
            is e -> obj.f() as? t ?: throw IllegalArgumentException("not a sequence: $obj")
            else -> throw IllegalArgumentException("unknown object in getInstance: $obj")
        }
    }
}

class j0(items: List<e?>) : t(items)

class e1(items: List<e?>) : t(items)

class y0 private constructor() : r() {
    companion object {
        @JvmField
        val a = y0()
    }
}

open class a0(@JvmField val a: Int, @JvmField val b: Boolean, private val obj: e) : r() {
    fun z(): r = obj.f()
}

class n0(tagNo: Int, explicit: Boolean, obj: e) : a0(tagNo, explicit, obj)

open class w(@JvmField val a: Array<e?>) : r()

class l0(elements: Array<e?>) : w(elements)

class f1(elements: Array<e?>) : w(elements)

open class p(@JvmField val a_4: ByteArray) : r()

class f0(bytes: ByteArray) : p(bytes)

class c(private val value: Boolean) : r() {
    fun C(): Boolean = value
}

class l(private val value: BigInteger) : r() {
    fun C(): BigInteger = value
}

class r0(private val data: ByteArray, @JvmField val b: Int) : r() {
    fun x(): ByteArray = data.clone()
}

abstract class AsnString(private val text: String) : r() {
    fun g(): String = text
}

class x0(text: String) : AsnString(text)
class i1(text: String) : AsnString(text)
class d1(text: String) : AsnString(text)
class l1(text: String) : AsnString(text)
class q0(text: String) : AsnString(text)
class g1(text: String) : AsnString(text)
class w0(text: String) : AsnString(text)
class k1(text: String) : AsnString(text)

class b0(private val time: String) : r() {
    fun x(): String = time
}

class j(private val time: String) : r() {
    fun E(): String = time
}

class a(@JvmField val a_4: Boolean, @JvmField val b: Int, @JvmField val c: ByteArray) : r() {
    /** The contents read as one object: a sequence of the contents when constructed. */
    fun z(): r = f()

    companion object {
        @JvmStatic
        fun x(obj: Any?): a = obj as? a ?: throw IllegalArgumentException("unknown object in getInstance: $obj")
    }
}

class c0(constructed: Boolean, tag: Int, contents: ByteArray) : r()

class m1(constructed: Boolean, tag: Int, contents: ByteArray) : r()

class g(@JvmField val a_4: ByteArray) : r()

class i(
    @JvmField val a: o?,
    @JvmField val b: l?,
    @JvmField val c: r?,
    @JvmField val d: Int,
    @JvmField val g: r
) : r()
