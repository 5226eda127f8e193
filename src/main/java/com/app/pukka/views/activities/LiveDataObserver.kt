/*
 * Runs one of several LiveData reactions through a single Observer class. The caseIndex fixed at
 * construction picks the branch for every onChanged call, target is cast to the host type that
 * branch expects, and the emitted value t is cast to that branch's payload type. A caseIndex
 * paired with the wrong target or value fails with ClassCastException at the first cast. The
 * branches open a story viewer, show dialogs, send local broadcasts, navigate back, refresh a feed
 * or forward to payment classes. Every index above 9 falls into the else branch.
 */
package com.app.pukka.views.activities

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.Story
import com.app.pukka.repository.models.StorySingleData
import com.app.pukka.repository.models.UserStory
import com.app.pukka.views.dialgofragments.ConfirmDialogFragment2
import com.app.pukka.views.dialgofragments.FilterDialogFragment2
import com.app.pukka.views.dialgofragments.RedeemRewardsDialogFragment
import com.app.pukka.views.dialgofragments.RedeemRewardsSuccessDialogFragment
import com.app.pukka.views.dialgofragments.ReportDialogFragment
import com.app.pukka.views.dialgofragments.ReportOptionDialog
import com.app.pukka.views.fragments.LikeFilterState
import com.app.pukka.views.fragments.NsfwFilterHost
import com.app.pukka.viewmodels.FeedViewModel
import com.example.storie.screen.StoriesActivity
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionViewModel
import com.stripe.android.paymentsheet.PaymentOptionResult
import com.stripe.android.paymentsheet.PaymentOptionsActivity
import com.stripe.android.paymentsheet.PaymentSheetActivity

/**
 * Holds no state besides caseIndex and target, so one instance always runs the same branch for
 * every emission it observes.
 */
class LiveDataObserver(private val caseIndex: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (caseIndex) {
            0 -> {
                val activity = target as DeepLinkActivity
                // Case 0 wraps the single story in one Stories entry holding one Story, so the
                // list has exactly one element and position 0 selects it.
                val data = t as StorySingleData
                val dataList = ArrayList<Stories>()
                val storiesList = ArrayList<Story>()
                val userStories = Stories()
                val story = Story()
                story._id = data._id.toString()
                story.image = data.image.toString()
                story.videoUrl = data.videoUrl.toString()
                story.createdAt = data.createdAt.toString()
                storiesList.add(story)
                userStories.stories = storiesList
                // A missing creator is replaced by an empty UserStory, so the user field is never
                // null, but storyId below is still null in that case.
                userStories.user = data._creator ?: UserStory()
                dataList.add(userStories)
                val intent = Intent(activity, StoriesActivity::class.java).apply {
                    putParcelableArrayListExtra("stories", dataList)
                    putExtra("position", 0)
                    putExtra("storyId", data._creator?._id)
                    putExtra("isFromNotification", true)
                }
                activity.startActivity(intent)
                // Finishing right after starting the viewer removes this activity from the back
                // stack, so pressing back from the stories screen does not return here.
                activity.finish()
            }
            // Case 1 passes null as the first argument and the emitted String as the second, so t
            // must be a String.
            1 -> {

                (target as ConfirmDialogFragment2).showConfirmDialog(
                    null, t as String)

            }
            2 -> {
                (target as FilterDialogFragment2).applyFilter(t as FilterData)
            }
            3 -> {
                // Case 3 ignores the emitted value and only reacts to the emission itself.
                val fragment = target as RedeemRewardsDialogFragment
                fragment.dismiss()
                // The success dialog goes through the parent fragment manager because the redeem
                // dialog was just dismissed.
                RedeemRewardsSuccessDialogFragment().show(fragment.parentFragmentManager,"redeemRewardsSuccessDialogFragment")
            }
            4 -> {
                val fragment = target as ReportDialogFragment
                // Local broadcasts reach only receivers registered in this process. Here the
                // action is eventRefresh with eventType 1.
                val intent = Intent("eventRefresh")
                intent.putExtra("eventType", 1)
                LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent)
                // Order is broadcast, then message dialog, then back navigation; the cast throws
                // if the host activity is not a BaseThemedActivity.
                fragment.showMessageDialog(
                    null,
                    fragment.getString(R.string.st_report_submitted_successfully)
                )
                (fragment.requireActivity() as BaseThemedActivity).onBackPressed()
            }
            5 -> {
                val fragment = target as ReportOptionDialog
                // Case 5 sends the "story" action with type 1 before going back, and shows no
                // message.
                val intent = Intent("story")
                intent.putExtra("type", 1)
                LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent)
                (fragment.requireContext() as BaseThemedActivity).onBackPressed()
            }
            6 -> {
                // Case 6 ignores the value and only navigates back; the context must be a
                // BaseThemedActivity.
                val fragment = target as NsfwFilterHost
                (fragment.requireContext() as BaseThemedActivity).onBackPressed()
            }
            7 -> {
                // Reading the lazy's value creates the view model on first access, and then
                // refresh is called on it as a FeedViewModel.
                val tabFilterState = target as LikeFilterState

                ((tabFilterState.feedViewModelLazy.value
                        ) as FeedViewModel).refresh()
            }
            // Cases 8 and 9 accept a null value through nullable casts. The else branch casts to a
            // non-null Boolean, so a null emission throws there.
            8 -> PaymentSession.b(
                target as PaymentSession,
                t as PaymentSessionViewModel.FetchCustomerResult?
            )
            9 -> PaymentOptionsActivity.L(target as PaymentOptionsActivity,
                t as PaymentOptionResult?
            )
            else -> PaymentSheetActivity.K(
                target as PaymentSheetActivity,
                t as Boolean
            )
        }
    }
}
