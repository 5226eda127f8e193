// Stand-in for BouncyCastle's JcaJceHelper under the machine-made name org.bouncycastle.jcajce.util.b:
// factories for JCA engines by algorithm name.
package org.bouncycastle.jcajce.util

import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory

interface b {
    fun a(algorithm: String): MessageDigest
    fun c(algorithm: String): Cipher
    fun createSignature(algorithm: String): Signature
    /**
     * Takes no algorithm name, unlike BouncyCastle's JcaJceHelper, whose createSecureRandom is
     * given one.
     */
    fun d(): SecureRandom
    fun g(type: String): CertificateFactory
    fun k(algorithm: String): SecretKeyFactory
    fun m(algorithm: String): KeyFactory
    fun o(algorithm: String): Mac
    fun p(algorithm: String): AlgorithmParameters
}
