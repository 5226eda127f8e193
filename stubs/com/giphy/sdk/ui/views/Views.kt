// Stand-in for the Giphy UI SDK's com.giphy.sdk.ui.views (GiphyDialogFragment `d0`, media views and dialogs, some machine-renamed): only the members this app uses.
package com.giphy.sdk.ui.views

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView

/**
 * GiphyDialogFragment: the GIF picker. It opens as a dialog holding an (empty) GIF grid; a
 * caller picks a media with [r0], which reports it to [X2] and closes the dialog. Closing it
 * reports [b.a] to [X2].
 */
class d0 : DialogFragment() {

    companion object a {
        /** GiphyDialogFragment.newInstance: a picker set up by [settings]. */
        @JvmStatic
        fun a(settings: com.giphy.sdk.ui.f): d0 = d0().also { it.settings = settings }
    }

    /** GifSelectionListener: hears what happens in the picker. */
    interface b {
        /** The picker closed; [selectedContentType] is the content type it was on. */
        fun a(selectedContentType: com.giphy.sdk.ui.b)

        /** [media] was picked while the picker was on [selectedContentType]. */
        fun b(media: Media, selectedContentType: com.giphy.sdk.ui.b)

        /** The user searched for [term]. */
        fun c(term: String)
    }

    /** The media whose attribution the picker shows, if any. */
    class Attribution(@JvmField val b: Media?)

    private var settings: com.giphy.sdk.ui.f? = null

    private val contentType: com.giphy.sdk.ui.b
        get() = settings?.selectedContentType ?: com.giphy.sdk.ui.b.gif

    /** The selection listener. */
    @JvmField var X2: b? = null

    /** The attribution shown, if any. */
    @JvmField var F2: Attribution? = null

    /** The GIF grid; made with the dialog's view. */
    lateinit var x2: SmartGridRecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        x2 = SmartGridRecyclerView(inflater.context)
        return x2
    }

    /** Delivers [media] as the picked GIF and closes the picker. */
    fun r0(media: Media) {
        X2?.b(media, contentType)
        dismiss()
    }

    /** A picker view action; the stand-in draws no picker views, so there is nothing to update. */
    fun u0() {
    }

    /** A picker view action; the stand-in draws no picker views, so there is nothing to update. */
    fun s0() {
    }

    /** A picker view action on [media]; the stand-in draws no picker views, so there is nothing to update. */
    fun v0(media: Media?) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        X2?.a(contentType)
    }
}

/** A dialog about one media [Y]; [j2] and [i2] are its action callbacks. */
class h : DialogFragment() {
    /** The media shown. */
    lateinit var Y: Media

    val media: Media
        get() = Y

    /** Called with the media for the dialog's main action. */
    @JvmField var j2: (Media) -> Unit = {}

    /** Called with the media's id for the dialog's secondary action. */
    @JvmField var i2: (String) -> Unit = {}
}

/** A bottom-sheet dialog with a scrolling text; [v1] hears its action. */
class z0 : DialogFragment() {
    /** The dialog's views: [c] the scroll view, [d] the text. */
    class Binding(@JvmField val c: View, @JvmField val d: View)

    /** The dialog's action callback. */
    interface Callback {
        fun a()
    }

    lateinit var Z: Binding

    @JvmField var v1: Callback? = null
}

/** A popup of actions on media [f]. */
class g(@JvmField val a_4: Context?, @JvmField val f: Media?) : PopupWindow()

/** A view that hands a [com.giphy.sdk.ui.g] item to [c_3]. */
class l {
    @JvmField var c_3: (com.giphy.sdk.ui.g) -> Unit = {}
}

/** GPHMediaView: an image view showing one GIF. The stand-in keeps what it is given. */
class GPHMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {
    private var media: Media? = null
    private var renditionType: RenditionType? = null
    private var cornerRadius = 0f
    private var aspectRatio = 0f

    fun setMedia(media: Media?, renditionType: RenditionType) {
        this.media = media
        this.renditionType = renditionType
        contentDescription = media?.id
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    /** Hides the placeholder background when [visible] is false. */
    fun setBackgroundVisible(visible: Boolean) {
        if (!visible) background = null
    }

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
    }
}

/** GiphySearchBar: the picker's search field [searchInput]; [y] is called with a submitted query. */
class GiphySearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    val searchInput: EditText = EditText(context).also { addView(it) }

    @JvmField var y: (String) -> Unit = {}

    @JvmField var L: Boolean = false

    /** A follow-up to a submitted query; the stand-in has nothing more to do. */
    fun c() {
    }
}

/** GPHVideoControls: the controls over a GIPHY clip. */
class GPHVideoControls private constructor()
