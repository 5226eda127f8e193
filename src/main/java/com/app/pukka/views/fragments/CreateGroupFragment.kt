package com.app.pukka.views.fragments

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.viewmodels.GroupViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.adapters.CreateGroupsUsersListAdapter

/**
 * Makes a group: users found by name are ticked as its members, and the group, under the name
 * typed, is made on the server with the user as its admin. Then the groups list shows it again
 * and the new group's chat opens.
 */
class CreateGroupFragment : BackNavFragment(), CreateGroupsUsersListAdapter.CreateGroupsListener {

    val adapter by lazy { CreateGroupsUsersListAdapter(this) }

    /** The ticked users by id: kept on top of each search's results, and made the members. */
    private val members = LinkedHashMap<String, UsersList>()

    private val searchViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }

    override val viewModel: GroupViewModel by lazy { ViewModelProvider(this)[GroupViewModel::class.java] }

    override val layoutId: Int
        get() = R.layout.fragment_create_group

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.rvUsers) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CreateGroupFragment.adapter
        }
        (findCachedViewById(ViewIds.etSearch) as EditText).doAfterTextChanged { text ->
            val query = text.toString().trim()
            if (query.isNotEmpty()) searchViewModel.searchUsers(query, emptyMap())
        }
        findCachedViewById(ViewIds.btnSubmit)?.setOnClickListener { create() }
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun observeViewModel() {
        searchViewModel.users.observe(viewLifecycleOwner) { users ->
            adapter.users.clear()
            adapter.users.addAll(members.values)
            adapter.users.addAll(users.filter { it._id !in members })
            adapter.notifyDataSetChanged()
        }
        viewModel.createdGroup.observe(viewLifecycleOwner) { group ->
            parentFragmentManager.popBackStack()
            startActivity(Intent(requireContext(), MessageActivity::class.java).putExtra("userData", group).putExtra("from", 0))
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { showError(it.errorResId, it.errorMessage, false, true) }
    }

    /** A group needs a name and a member. */
    private fun create() {
        val name = (findCachedViewById(ViewIds.etGroupName) as EditText).text.toString().trim()
        when {
            name.isEmpty() -> showError(R.string.st_enter_group_name, null, false, true)
            members.isEmpty() -> showError(R.string.st_select_group_members, null, false, true)
            else -> viewModel.createGroup(name, members.keys.toList())
        }
    }

    override fun onUserChecked(user: UsersList, checkBox: AppCompatCheckBox) {
        if (user.isChecked) onUserSelected(user) else members.remove(user._id)
    }

    override fun onUserSelected(user: UsersList) {
        members[user._id.orEmpty()] = user
    }
}
