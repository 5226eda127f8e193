// Stand-in for Glide's machine-renamed request-listener names (the real Glide 4.12.0 supplies
// RequestListener, DataSource and Target): only the members this app uses.
package com.bumptech.glide.request

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

/**
 * RequestListener with renamed callbacks: [a] is onResourceReady and [b] is onLoadFailed. Both
 * leave the target to Glide (they return false).
 */
interface f<R> : RequestListener<R> {
    fun a(resource: R?, model: Any, dataSource: DataSource)

    fun b(target: Target<R>)

    override fun onResourceReady(resource: R, model: Any, target: Target<R>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        a(resource, model, dataSource)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<R>, isFirstResource: Boolean): Boolean {
        b(target)
        return false
    }
}
