// Glide's BytesResource under the machine-made name com.bumptech.glide.load.resource.bytes.b: the
// served BytesResource (a resource holding a byte array).
package com.bumptech.glide.load.resource.bytes

typealias b = BytesResource
