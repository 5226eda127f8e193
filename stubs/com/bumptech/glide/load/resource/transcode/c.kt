// Stand-in for Glide's ResourceTranscoder under the machine-made name
// com.bumptech.glide.load.resource.transcode.c: f = transcode (w, i: the served Resource, Options).
package com.bumptech.glide.load.resource.transcode

import com.bumptech.glide.load.engine.w
import com.bumptech.glide.load.i

interface c {
    fun f(resource: w, options: i): w
}
