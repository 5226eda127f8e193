// Stand-in for BouncyCastle's InvalidCipherTextException under the machine-made name
// org.bouncycastle.crypto.r.
package org.bouncycastle.crypto

open class r(message: String) : Exception(message)
