// Stand-in for Glide's GifDrawable under the machine-made name com.bumptech.glide.load.resource.gif.c:
// a_4 = its state, whose frame loader (a) holds the GIF decoder (a_4).
package com.bumptech.glide.load.resource.gif

import com.bumptech.glide.gifdecoder.GifDecoder

class c(@JvmField val a_4: State) {
    class State(@JvmField val a: FrameLoader)

    class FrameLoader(@JvmField val a_4: GifDecoder)
}
