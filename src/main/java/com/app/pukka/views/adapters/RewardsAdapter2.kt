/*
 * Lists received gifts and tips, followed by one load-more row. Each row shows the sender's avatar
 * with an nsfw badge, a two-weight "name sent gift" line, a gradient-coloured gem amount, the gift
 * image and the date. A reward with gemsAmount of 0.0 is shown as a catalogue gift from giftId;
 * any other amount is shown as a custom tip with a coin icon. The host fragment fills rewards,
 * sets isLoading, and is cast to RewardsListener when the footer asks for more.
 */
package com.app.pukka.views.adapters

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.RewardsFragment2
import com.app.pukka.views.utils.CustomTypefaceSpan
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Rows read rewards at absoluteAdapterPosition, so the list must match what the adapter has been
 * notified about.
 */
class RewardsAdapter2(mContext: RewardsFragment2) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val rewards = ArrayList<RecievedGift>()
    val hostFragment: Fragment = mContext
    var isLoading: Boolean = false

    /**
     * Strips every ".png" from the name and looks up a drawable of that name in the app package,
     * e.g. "rose.png" looks for a drawable named "rose"; getIdentifier returns 0 when none exists.
     */
    fun getDrawableId(imageName: String): Int {
        return hostFragment.requireContext().resources.getIdentifier(
            imageName.replace(".png", ""),
            "drawable",
            hostFragment.requireContext().packageName
        )
    }

    /**
     * text1 is set in the regular face and text2 in bold, each span covering its whole string.
     * They are joined with no separator, so text1 must carry its own trailing space.
     */
    fun setGiftText(text1: String, text2: String, textView: TextView) {
        val builder = SpannableStringBuilder()

        val senderName = SpannableString(text1)
        senderName.setSpan(
            CustomTypefaceSpan(
                androidx.core.content.res.ResourcesCompat.getFont(
                    hostFragment.requireContext(),
                    R.font.font_firasans_regular
                )
            ),
            0, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val bold = SpannableString(text2)
        bold.setSpan(
            CustomTypefaceSpan(
                androidx.core.content.res.ResourcesCompat.getFont(
                    hostFragment.requireContext(),
                    R.font.font_firasans_bold
                )
            ),
            0, text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // set item text
        builder.append(senderName).append(bold)

        // SPANNABLE keeps the spans attached to the text the view stores.
        textView.setText(builder, TextView.BufferType.SPANNABLE)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            RewardViewHolder.defaultType -> {
                (holder as RewardViewHolder).apply {
                    // The gradient covers a fixed 60 by 20 pixel box from the origin; CLAMP paints
                    // anything past it in the end colour.
                    val gradient = LinearGradient(
                        0f, 0f, 60f, 20f,
                        intArrayOf(
                            ContextCompat.getColor(hostFragment.requireContext(), R.color.gem_color_start),
                            ContextCompat.getColor(hostFragment.requireContext(), R.color.gem_color_end)
                        ), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
                    )
                    itemView.findViewById<TextView>(ViewIds.tvCoinValue).paint.shader = gradient
                    val userImages = rewards[absoluteAdapterPosition].userId.images
                    // A null image list is treated like an empty one.
                    userImages.orEmpty().let {
                        if (it.isNotEmpty()) {
                            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                                .setImageURI(AppUtils.toServerUrl(it[0]))
                            // An nsfw entry must name the first image exactly; with none, a
                            // default NsfwImages decides the badge.
                            val nsfwImage: NsfwImages = (rewards[absoluteAdapterPosition].userId.nsfwImages?.find { nsfw ->
                                nsfw.name == it[0]
                            }) ?: NsfwImages()
                            if (!nsfwImage.isNsfw) {
                                itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                            } else {
                                itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
                            }
                        } else {
                            // The cast picks the String overload of setImageURI, clearing the
                            // avatar left by the row's previous reward.
                            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                            itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                        }
                    }
                    // A zero gemsAmount means the value comes from the gift catalogue entry, e.g.
                    // 0.0 shows giftId.gemsAmount and the gift's image, while 25.0 shows 25.0
                    // beside the coin icon.
                    if (rewards[absoluteAdapterPosition].gemsAmount == 0.0)
                    {
                        itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                            rewards[absoluteAdapterPosition].giftId.gemsAmount.toString()
                        // The trailing space keeps the name apart from the bold gift name in
                        // setGiftText.
                        val fromUser: String = rewards[absoluteAdapterPosition].userId.name + " sent "
                        val giftName: String = rewards[absoluteAdapterPosition].giftId.name
                        setGiftText(fromUser, giftName, itemView.findViewById(ViewIds.tvReceivedGiftName))
                        Glide.with(hostFragment.requireContext())
                            .load(getDrawableId(rewards[absoluteAdapterPosition].giftId.imageName))
                            .centerCrop()
                            .dontAnimate()
                            .override(150, 150)
                            .centerCrop()
                            .error(
                                R.drawable.ic_gifts
                            )
                            .into(itemView.findViewById<ImageView>(ViewIds.sdvGiftImage))
                    }
                    else
                    {
                        val fromUser: String = rewards[absoluteAdapterPosition].userId.name + " sent "
                        val giftName: String = hostFragment.getString(R.string.st_custom_tip)
                        setGiftText(fromUser, giftName, itemView.findViewById(ViewIds.tvReceivedGiftName))
                        itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                            rewards[absoluteAdapterPosition].gemsAmount.toString()
                        // Clearing first cancels any gift image still loading for this recycled
                        // view, so it can't replace the coin icon afterwards.
                        Glide.with(hostFragment.requireContext()).clear(itemView.findViewById<ImageView>(ViewIds.sdvGiftImage))
                        itemView.findViewById<ImageView>(ViewIds.sdvGiftImage).setImageResource(R.drawable.ic_coin)
                    }

                    // Only the date is shown, converted from the yyyy-MM-dd'T'HH:mm:ss input.
                    itemView.findViewById<TextView>(ViewIds.tvTime).text = AppUtils.convertDateFormat(
                        rewards[absoluteAdapterPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )

                    itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(
                        AdapterClickListener2(this@RewardsAdapter2, this, 3)
                    )
                }
            }
            else -> {
                (holder as LoadMoreViewHolder).apply {
                    // Each footer bind while isLoading is true calls onLoadMore again, so a
                    // rebound footer can repeat the request.
                    if (isLoading) {
                        (hostFragment as RewardsListener).onLoadMore()
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RewardViewHolder.defaultType -> {
                RewardViewHolder(ViewInflater.inflate(parent, R.layout.layout_rewards))
            }
            else -> {
                LoadMoreViewHolder(ViewInflater.inflate(parent, R.layout.row_load_more))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The single position after the last reward is the footer; with 5 rewards, position 5
        // loads more.
        return if (position == rewards.size) {
            LoadMoreViewHolder.defaultType
        } else {
            RewardViewHolder.defaultType
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 keeps the footer present even when rewards is empty.
        return rewards.size + 1
    }

    class RewardViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        companion object {
            const val defaultType = 1
        }
    }

    class LoadMoreViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        companion object {
            const val defaultType = 2
        }
    }

    /**
     * Only onLoadMore is called through the cast here; a host fragment lacking this interface
     * throws ClassCastException when the footer is bound while loading.
     */
    interface RewardsListener {
        fun onGiftClick(gift: RecievedGift)
        fun onLoadMore()
    }
}
