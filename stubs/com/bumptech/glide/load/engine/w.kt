// Glide's Resource under the machine-made name com.bumptech.glide.load.engine.w: the served Resource.
package com.bumptech.glide.load.engine

typealias w = Resource<*>
