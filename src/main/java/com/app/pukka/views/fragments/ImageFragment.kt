package com.app.pukka.views.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.app.pukka.R
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.ViewClickListener
import com.app.pukka.views.interfaces.ConfirmCallback
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

/**
 * One page of an image pager: the image of the "image" argument, or entry "position" of the
 * "media" list. viewNsfw covers an image flagged "nsfw" while NSFW content is off; tapping it asks
 * to enable NSFW content.
 */
class ImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        val path = args.getString("image")
            ?: args.getStringArrayList("media")?.getOrNull(args.getInt("position"))
            ?: ""
        view.findViewById<SimpleDraweeView>(R.id.ivImage).setImageURI(
            if (AppUtils.isRemotePath(path) || path.isEmpty()) Uri.parse(AppUtils.getImageUrl(path))
            else Uri.fromFile(File(path))
        )
        view.findViewById<ConstraintLayout>(R.id.viewNsfw).apply {
            visibility = if (args.getBoolean("nsfw") && !ApplicationGlobal.isNsfwEnabled) View.VISIBLE else View.GONE
            setOnClickListener(ViewClickListener(3, this@ImageFragment))
        }
    }

    /**
     * The sensitive-content dialog: accepting enables NSFW content and uncovers the image, and the
     * pager's pages already made beside it; pages made later are not covered.
     */
    class NsfwDialogListener(private val fragment: ImageFragment) : ConfirmCallback {
        override fun onConfirm() {
            ApplicationGlobal.isNsfwEnabled = true
            fragment.parentFragmentManager.fragments.filterIsInstance<ImageFragment>().forEach {
                it.view?.findViewById<ConstraintLayout>(R.id.viewNsfw)?.visibility = View.GONE
            }
        }
    }
}
