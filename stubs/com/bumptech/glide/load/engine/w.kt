// Stand-in for Glide's Resource under the machine-made name com.bumptech.glide.load.engine.w (the
// real glide jar has no class w): get() = the held resource.
package com.bumptech.glide.load.engine

interface w {
    fun get(): Any
}
