package com.app.pukka.views.utils.frescozoomabledraweeview.zoomable

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.GenericDraweeView

/**
 * The image of a media page (ivImage), a drawee whose hierarchy comes from its layout attributes.
 */
class ZoomableDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GenericDraweeView(context, attrs, defStyleAttr)
