// Stand-in for Glide's BytesResource under the machine-made name
// com.bumptech.glide.load.resource.bytes.b: a resource holding a byte array.
package com.bumptech.glide.load.resource.bytes

import com.bumptech.glide.load.engine.w

class b(private val bytes: ByteArray) : w {
    override fun get(): Any = bytes
}
