/*
 * Turns a click on a list row into an action chosen by the viewType given at construction. The
 * clicked item is read from the adapter's own list at the holder's position and handed to the
 * fragment's listener. Most branches only forward an item: a group member, a gift, a story set or
 * an invite id. The share branch and the fallback chat branch first change selection state held in
 * the adapter's lists, then notify the fragment. Message-list branches index messages at position
 * minus one, so list index and adapter position differ by one.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import android.widget.Toast

import androidx.compose.runtime.ClickDebounce
import androidx.recyclerview.widget.RecyclerView

import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.Story
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener

import java.util.ArrayList

/**
 * Routes a row click by viewType. Each branch casts the adapter and the adapter's fragment to one
 * fixed type, so a listener built with the wrong pairing throws ClassCastException on the first
 * click.
 */
class MultiTypeItemClickListener(private val adapter: RecyclerView.Adapter<*>,private val holder:RecyclerView.ViewHolder,private val viewType:Int) : View.OnClickListener   {
    override fun onClick(v: View?) {
        when(viewType){
            0 -> {
                val createGroupsAdapter =(adapter as CreateGroupsUsersListAdapter)
                // ignore clicks arriving within 500 ms of the previous one
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                // The time is stored only after the check passes. ClickDebounce.lastClickTime is one timestamp shared
                // by every debounced branch in both listeners, so a click in any of those lists
                // blocks debounced clicks in all the others for 500 ms.
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                (createGroupsAdapter.fragment as CreateGroupsUsersListAdapter.CreateGroupsListener).onUserSelected(createGroupsAdapter.users[holder.absoluteAdapterPosition])
            }
            1 -> {
                val giftsAdapter =(adapter as GiftsAdapter)
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                val giftsListener = giftsAdapter.fragment as GiftsAdapter.GiftClickListener
                // gifts is nullable on the adapter, so !! throws if it is null when a gift row is
                // clicked.
                val gifts: ArrayList<Gift> = giftsAdapter.gifts!!
                // The gift is passed together with a drawable id looked up from its imageName.
                giftsListener.onGiftClick(gifts[holder.absoluteAdapterPosition], giftsAdapter.getDrawableId(gifts[holder.absoluteAdapterPosition].imageName))
            }
            2 -> {
                val groupMessageAdapter =(adapter as MessageAdapter)
                val groupMessageListener = groupMessageAdapter.mMessagesFragment as GroupMessageListener
                // The message one position before the row goes to the fragment's
                // GroupMessageListener, exactly as in branch 3.
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(groupMessageAdapter.messages[holder.absoluteAdapterPosition - 1],"null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",groupMessageListener)

            }
            3 -> {
                val groupMessageAdapter =(adapter as MessageAdapter)
                val groupMessageListener = groupMessageAdapter.mMessagesFragment as GroupMessageListener
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(groupMessageAdapter.messages[holder.absoluteAdapterPosition - 1],"null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",groupMessageListener)

            }
            4 -> {
                val moreStoriesAdapter =(adapter as MoreStoriesAdapter)
                // Each entry of the adapter's stories list holds its own inner stories list, and a
                // null inner list throws from !!.
                val stories: ArrayList<Story> = moreStoriesAdapter.stories[holder.absoluteAdapterPosition].stories!!
                // A non-empty inner list opens the whole outer list at the clicked index. An empty
                // one only shows a long toast and calls no listener.
                if (stories.isNotEmpty()) {
                    (moreStoriesAdapter.fragment as MoreStoriesAdapter.StoriesListener).onStoriesChanged(moreStoriesAdapter.stories,holder.absoluteAdapterPosition )
                }else{
                    Toast.makeText(moreStoriesAdapter.fragment.requireContext(), "This story is deleted by the user", Toast.LENGTH_LONG).show()
                }
            }
            5 -> {
                val shareToAdapter =(adapter as ShareToAdapter)
                val users: ArrayList<UsersList> = shareToAdapter.users
                val selectedIds: ArrayList<String?> = shareToAdapter.selectedIds
                // isChecked is nullable, so == true treats null as unchecked, and a click then
                // sets it to true and adds the id.
                if(users[holder.adapterPosition].isChecked==true){
                    users[holder.adapterPosition].isChecked = false
                    // The contains check guards the removal, and remove drops only the first
                    // matching entry.
                    if(selectedIds.contains(users[holder.adapterPosition]._id)){
                        selectedIds.remove(users[holder.adapterPosition]._id)
                    }

                }else{
                    users[holder.adapterPosition].isChecked = true
                    // selectedIds holds String?, so a null _id is added as well.
                    selectedIds.add(users[holder.adapterPosition]._id)
                }
                (shareToAdapter.fragment as ShareToAdapter.StoriesListener).onSelectionChanged()

            }
            6 -> {
                val streamInviteAdapter =(adapter as StreamInviteAdapter)
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                (streamInviteAdapter.fragment as StreamInviteAdapter.StreamInviteListener).onInviteClicked(streamInviteAdapter.favUsers[holder.absoluteAdapterPosition]._id)
            }
            else -> {
                // This fallback uses a MessageAdapter from a different package than branches 2 and
                // 3, and its fragment must be a MessageListener.
                val chatMessageAdapter =(adapter as com.nortemex.views.adapters.MessageAdapter)
                // While any message is selected, clicks toggle selection instead of opening a
                // message. With none selected, the click goes to onMessageClicked.
                if (chatMessageAdapter.selectedIds.isNotEmpty()){
                    // A message that is still sending cannot be toggled, so the click is ignored.
                    if (!chatMessageAdapter.messages[holder.absoluteAdapterPosition - 1].isSending) {
                        // Both outcomes pass onMessageSelectionChanged the list index, which is
                        // position minus one, not the adapter position.
                        if (chatMessageAdapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                            chatMessageAdapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                            (chatMessageAdapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
                        } else {
                            chatMessageAdapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                            (chatMessageAdapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
                        }
                    }
                }else{
                    (chatMessageAdapter.messagesFragment as MessageListener).onMessageClicked(chatMessageAdapter.messages[holder.absoluteAdapterPosition - 1],holder.absoluteAdapterPosition - 1)

                }

            }
        }
    }

}
