// Glide's Options under the machine-made name com.bumptech.glide.load.i: the served Options.
package com.bumptech.glide.load

typealias i = Options
