// Stand-in for Glide's machine-renamed Target name (com.bumptech.glide.request.target.h).
package com.bumptech.glide.request.target

typealias h<R> = Target<R>
