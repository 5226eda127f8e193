// Stand-in for Glide's Options under the machine-made name com.bumptech.glide.load.i.
package com.bumptech.glide.load

class i
