// Stand-in for a renamed name under Lottie's package (com.airbnb.lottie.animation.content.b) that
// no Lottie release holds: the app uses it as Tink's SecretBytes (f = copyFrom), a private copy of
// key bytes.
package com.airbnb.lottie.animation.content

class b private constructor(private val bytes: ByteArray) {
    companion object {
        @JvmStatic
        fun f(value: ByteArray): b = b(value.copyOf())
    }
}
