// Stand-in for Glide's ByteBufferUtil under the machine-made name com.bumptech.glide.util.a:
// a = its shared temp-buffer holder, b(data, offset, limit) = a SafeArray view (a offset, b limit, c data).
package com.bumptech.glide.util

import java.util.concurrent.atomic.AtomicReference

object a {
    @JvmField
    val a: AtomicReference<ByteArray?> = AtomicReference(null)

    @JvmStatic
    fun b(data: ByteArray, offset: Int, limit: Int): SafeArray = SafeArray(offset, limit, data)

    class SafeArray(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: ByteArray)
}
