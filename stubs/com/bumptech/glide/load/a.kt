// Stand-in for Glide's machine-renamed DataSource name (com.bumptech.glide.load.a).
package com.bumptech.glide.load

typealias a = DataSource
