/*
 * Lists the gifts and custom tips the user has sent, with one trailing row that shows loading
 * progress. The fragment fills gifts and sets loadingMore. Each gift row shows the amount, a bold
 * label, an icon, the receiving user's photo with an NSFW badge, and the date. Binding the
 * trailing row while loadingMore is true asks the fragment for the next page. Gift icons are
 * looked up by turning a stored image file name into a drawable resource id.
 */
package com.app.pukka.views.adapters

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.SendedGift
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.PukkaRubiesFragment
import com.app.pukka.views.utils.CustomTypefaceSpan
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView

class PukkaRubiesAdapter(
    val fragment: PukkaRubiesFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val gifts = arrayListOf<SendedGift>()
    /**
     * Controls the trailing row: it shows a progress bar and triggers onLoadMore while true, and
     * stays empty while false.
     */
    var loadingMore = false

    interface PukkaRubiesListener {
        fun onLoadMore()
        fun onGiftSelected(sendedGift: SendedGift)
    }

    override fun getItemCount(): Int {
        // One extra row beyond the gifts, for example 3 gifts give 4 rows, with the loader at
        // position 3.
        return gifts.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // the last row is the load-more indicator
        return when (position) {
            gifts.size -> {
                2
            }
            else -> {
                1
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                holder as SendGiftViewHolder

                // A customCoins value of 0 marks a catalog gift, shown with its own coin amount,
                // name and picture. Any other value is a custom tip showing that coin count.
                if (gifts[holder.absoluteAdapterPosition].customCoins == 0)
                {
                    holder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                        gifts[holder.absoluteAdapterPosition].giftId.coinsAmount.toString()
                    val youSent = fragment.getString(R.string.st_you_sent)
                    setStyledText(
                        youSent,
                        gifts[holder.absoluteAdapterPosition].giftId.name,
                        holder.itemView.findViewById<TextView>(ViewIds.tvSendGiftName)
                    )

                    Glide.with(fragment.requireContext())
                        .load(getDrawableId(gifts[holder.absoluteAdapterPosition].giftId.imageName))
                        .centerCrop()
                        .dontAnimate()
                        .override(150, 150)
                        .centerCrop()
                        .error(R.drawable.ic_gifts)
                        .into(holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage))
                }else
                {
                    val youSent = fragment.getString(R.string.st_you_sent)
                    setStyledText(
                        youSent,
                        fragment.getString(R.string.st_custom_tip),
                        holder.itemView.findViewById<TextView>(ViewIds.tvSendGiftName)
                    )

                    holder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                        gifts[holder.absoluteAdapterPosition].customCoins.toString()

                    // Cancels any Glide request still pending for this recycled view first.
                    // Otherwise an earlier gift image could finish loading and replace the coin
                    // icon.
                    Glide.with(fragment.requireContext()).clear(holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage))
                    holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage)
                        .setImageResource(R.drawable.ic_coin)
                }

                //user image
                if (gifts[holder.absoluteAdapterPosition].userId.images!!.isNotEmpty()) {
                    holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                        .setImageURI(AppUtils.getImageUri(gifts[holder.absoluteAdapterPosition].userId.images!![0]))

                    val nsfwImage =
                        gifts[holder.absoluteAdapterPosition].userId.nsfwImages?.find { it.name == gifts[holder.absoluteAdapterPosition].userId.images!![0] }
                            ?: NsfwImages()
                    when {
                        !nsfwImage.isNsfw -> {
                            holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                                View.GONE
                        }
                        else -> {
                            holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                                View.VISIBLE
                        }
                    }
                } else {
                    // The String? cast selects the String overload of setImageURI, which clears
                    // any photo left on a recycled view.
                    holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                }

                // Converts createdAt from its year-month-day-T-time form to day/month/year.
                holder.itemView.findViewById<TextView>(ViewIds.tvTimeDate).text = AppUtils.formatDate(
                    gifts[holder.absoluteAdapterPosition].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )

                holder.itemView.findViewById<SimpleDraweeView>(
                    ViewIds.sdvUserImage
                )
                    .setOnClickListener(
                        ClickDispatcher(
                            this,
                            holder,
                            5
                        )
                    )

            }
            else -> {
                holder as LoadMoreViewHolder
                if (loadingMore) {
                    // Runs on every bind of the loader row while loadingMore is true. The flag has
                    // to be cleared after a page arrives, or each rebind requests again.
                    fragment.onLoadMore()
                    holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                        View.VISIBLE
                } else {
                    holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Builds "text1 text2" with text1 in the regular face and text2 in the bold face. For text1 of
     * length 8, the regular span covers 0 to 8, the space sits at 8, and text2 starts at 9.
     */
    fun setStyledText(text1: String, text2: String, textView: TextView) {
        val spannable = SpannableStringBuilder()
        val regularText = SpannableString(text1)
        var font = CustomTypefaceSpan(
            ResourcesCompat.getFont(
                fragment.requireContext(),
                R.font.font_firasans_regular
            )
        )
        // Both span ends are exclusive, so text appended next to a span does not take on its font.
        regularText.setSpan(font, 0, text1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val boldText = SpannableString(text2)
        font = CustomTypefaceSpan(
            ResourcesCompat.getFont(
                fragment.requireContext(),
                R.font.font_firasans_bold
            )
        )
        boldText.setSpan(font, 0, text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        for (charSequence in arrayOf<CharSequence>(regularText, " ", boldText)) {
            spannable.append(charSequence)
        }
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                SendGiftViewHolder(ViewInflater.inflate(parent, R.layout.layout_pukka_rubies))
            }
            else -> {
                LoadMoreViewHolder(ViewInflater.inflate(parent, R.layout.row_load_more))
            }
        }
    }

    class SendGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val viewType = 0
        }
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //drawable by gift image name
    fun getDrawableId(imageName: String): Int {
        val resources: Resources = fragment.requireContext().resources
        return resources.getIdentifier(
            imageName.replace(".png", ""),
            "drawable",
            fragment.requireContext().packageName
        )
    }
}
