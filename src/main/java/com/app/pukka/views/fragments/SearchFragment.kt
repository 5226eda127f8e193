/*
 * Runs two search modes in one screen, chosen by isLocationSearch. Both fill a recent list from
 * JSON in shared preferences, switch between it and the results list through showRecent, and save
 * the recent list back after every change. Typing and each filter result call search with the
 * trimmed text; user queries go to SearchViewModel and come back through users, while place
 * queries call Places and fill the location adapter directly. A picked user moves to the front of
 * the recent list before their profile opens; a picked place moves to the front of the history, is
 * returned to the parent manager, and this screen is popped.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Prediction
import com.app.pukka.repository.models.StructuredFormatting
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.LocationSearchAdapter
import com.app.pukka.views.adapters.SearchHistoryAdapter
import com.app.pukka.views.adapters.SearchUsersAdapter
import com.app.pukka.views.adapters.UserSearchAdapter
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import com.app.pukka.views.interfaces.RecentSearchListener
import com.app.pukka.views.interfaces.SearchListener
import com.google.android.libraries.places.api.Places
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Searches users by name, narrowed by the filters chosen in FilterDialogFragment, and keeps the
 * users opened from it as recent searches. With the argument "from" = "location" it searches
 * places instead, keeps the picked ones as a history, and hands the pick back as the fragment
 * result "location" (cityName, address, latitude, longitude).
 */
class SearchFragment : BackNavFragment(), SearchListener, RecentSearchListener {

    override val layoutId: Int
        get() = R.layout.fragment_search

    private val searchViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    override val viewModel: BaseViewModel
        get() = searchViewModel

    private val usersAdapter by lazy { SearchUsersAdapter(this) }
    private val recentUsersAdapter by lazy { UserSearchAdapter(this) }
    private val locationAdapter by lazy { LocationSearchAdapter(this) }
    private val historyAdapter by lazy { SearchHistoryAdapter(this) }
    /**
     * Lazy because requireContext() only works once the fragment is attached.
     */
    private val preferences by lazy { PreferenceStore(requireContext()) }
    private val gson = Gson()

    /** The filter query parameters, by filter name. */
    var filters = HashMap<String, String>()
        /**
         * Replaced only by the filter dialog's result; a missing or wrongly typed result resets it
         * to an empty map.
         */
        private set

    private val isLocationSearch: Boolean
        get() = arguments?.getString("from") == "location"

    override fun setupViews(savedInstanceState: Bundle?) {
        val recent = findCachedViewById(ViewIds.rvRecent) as RecyclerView
        val results = findCachedViewById(ViewIds.rvResults) as RecyclerView
        if (isLocationSearch) {
            // The type token keeps the element type, so Gson builds Prediction objects; the stored
            // history is loaded before the adapter is attached.
            historyAdapter.items.run { clear(); addAll(loadList(KEY_LOCATIONS, object : TypeToken<List<Prediction>>() {})) }
            recent.adapter = historyAdapter
            results.adapter = locationAdapter
            // The filter icon is hidden because filters play no part in place search.
            findCachedViewById(ViewIds.ivFilter)?.visibility = View.GONE
        } else {
            recentUsersAdapter.users.run { clear(); addAll(loadList(KEY_USERS, object : TypeToken<List<UsersList>>() {})) }
            recent.adapter = recentUsersAdapter
            results.adapter = usersAdapter
            findCachedViewById(ViewIds.ivFilter)?.setOnClickListener {
                FilterDialogFragment().show(childFragmentManager, "filters")
            }
        }
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { parentFragmentManager.popBackStack() }
        childFragmentManager.setFragmentResultListener(FilterDialogFragment.RESULT_KEY, viewLifecycleOwner) { _, bundle ->
            @Suppress("UNCHECKED_CAST")
            filters = (bundle.getSerializable(FilterDialogFragment.RESULT_KEY) as? HashMap<String, String>) ?: HashMap()
            // Re-runs the current text with the new filters, so filters alone start a user search
            // even with an empty box.
            search(query())
        }
        (findCachedViewById(ViewIds.etSearch) as EditText).doAfterTextChanged { search(it.toString().trim()) }
        // The screen opens on the recent list before anything is typed.
        showRecent(true)
    }

    override fun observeViewModel() {
        searchViewModel.users.observe(viewLifecycleOwner) { users ->
            usersAdapter.users.clear()
            usersAdapter.users.addAll(users)
            usersAdapter.notifyDataSetChanged()
            // The no-data text appears only for an empty user result.
            findCachedViewById(ViewIds.tvNoData)?.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
        }
        searchViewModel.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    /**
     * Read from the box at each call, so filter results and removals see the text as it is now.
     */
    private fun query() = (findCachedViewById(ViewIds.etSearch) as EditText).text.toString().trim()

    /** A blank query shows the recent list; filters alone also search users. */
    private fun search(query: String) {
        if (isLocationSearch) {
            showRecent(query.isEmpty())
            // An empty query shows the history and makes no Places call.
            if (query.isEmpty()) return
            // Each successful reply replaces the whole prediction list: fullText becomes the
            // description, secondaryText the structured formatting, and the coordinates are
            // copied.
            Places.findAutocompletePredictions(query).addOnSuccessListener { places ->
                locationAdapter.predictions.clear()
                places.mapTo(locationAdapter.predictions) {
                    Prediction(it.fullText, StructuredFormatting(it.secondaryText), latitude = it.latitude, longitude = it.longitude)
                }
                locationAdapter.notifyDataSetChanged()
            }
        } else {
            // With empty text but one filter set, the recent list hides and searchUsers runs with
            // "" plus that filter.
            showRecent(query.isEmpty() && filters.isEmpty())
            if (query.isNotEmpty() || filters.isNotEmpty()) searchViewModel.searchUsers(query, filters)
        }
    }

    private fun showRecent(show: Boolean) {
        val recentCount = if (isLocationSearch) historyAdapter.itemCount else recentUsersAdapter.itemCount
        // The header shows only when the recent list has entries, while the list itself follows
        // show.
        findCachedViewById(ViewIds.tvRecent)?.visibility = if (show && recentCount > 0) View.VISIBLE else View.GONE
        findCachedViewById(ViewIds.rvRecent)?.visibility = if (show) View.VISIBLE else View.GONE
        findCachedViewById(ViewIds.rvResults)?.visibility = if (show) View.GONE else View.VISIBLE
        // Hidden with the recent list so a no-results message from an earlier search does not stay
        // on screen.
        if (show) findCachedViewById(ViewIds.tvNoData)?.visibility = View.GONE
    }

    /** Keeps the user first among the recent searches and opens their profile. */
    override fun onUserSelected(user: UsersList) {
        recentUsersAdapter.users.removeAll { it._id == user._id }
        recentUsersAdapter.users.add(0, user)
        // E.g. with 10 saved users and a new one picked, add(0) makes 11 and the loop drops index
        // 10; a user already saved is removed first, so they move to the front instead of
        // appearing twice.
        while (recentUsersAdapter.users.size > MAX_RECENT) recentUsersAdapter.users.removeAt(MAX_RECENT)
        recentUsersAdapter.notifyDataSetChanged()
        // Saved at once, so the next opening of the screen restores this order.
        saveList(KEY_USERS, recentUsersAdapter.users)
        ViewInflater.replaceFragment(
            this, null, R.id.flMainContainerMain,
            UserProfileFragment.newInstance(user._id.orEmpty(), 0),
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }

    /** The cancel icon of a recent search: the user leaves the recent list. */
    override fun onUserClicked(user: UsersList) {
        // Removes by equality with the tapped object, then saves the shorter list.
        recentUsersAdapter.users.remove(user)
        recentUsersAdapter.notifyDataSetChanged()
        saveList(KEY_USERS, recentUsersAdapter.users)
        // The recent list stays visible only while there is no text and no filter.
        showRecent(query().isEmpty() && filters.isEmpty())
    }

    override fun onPredictionSelected(prediction: Prediction) {
        // An empty cityName falls back to the description; this copy is what is stored and
        // returned.
        val picked = prediction.copy(cityName = prediction.cityName.ifEmpty { prediction.description })
        // Entries with the same cityName are dropped first, so a repeat pick moves to the front.
        historyAdapter.items.removeAll { it.cityName == picked.cityName }
        historyAdapter.items.add(0, picked)
        while (historyAdapter.items.size > MAX_RECENT) historyAdapter.items.removeAt(MAX_RECENT)
        saveList(KEY_LOCATIONS, historyAdapter.items)
        // Set on the parent manager, where a listener keyed "location" receives it; the address,
        // latitude and longitude may be null.
        parentFragmentManager.setFragmentResult(
            "location", bundleOf(
                "cityName" to picked.cityName,
                "address" to picked.structured_formatting?.secondary_text,
                "latitude" to picked.latitude, "longitude" to picked.longitude
            )
        )
        // The result is set before popping, so it is waiting when the previous screen resumes.
        parentFragmentManager.popBackStack()
    }

    /**
     * A history tap acts like a fresh pick: it moves to the front, is returned, and the screen
     * closes.
     */
    fun onHistoryClicked(prediction: Prediction) = onPredictionSelected(prediction)

    fun onDeleteClick(prediction: Prediction) {
        historyAdapter.items.remove(prediction)
        historyAdapter.notifyDataSetChanged()
        saveList(KEY_LOCATIONS, historyAdapter.items)
        // Location mode has no filters, so only the text decides whether the history shows.
        showRecent(query().isEmpty())
    }

    /**
     * A missing key yields null, which orEmpty turns into an empty list.
     */
    private fun <T> loadList(key: String, type: TypeToken<List<T>>): List<T> =
        preferences.sharedPreferences.getString(key, null)
            ?.let { gson.fromJson<List<T>>(it, type.type) }.orEmpty()

    private fun saveList(key: String, items: List<*>) {
        // apply() writes in the background, so the call does not block the tap.
        preferences.sharedPreferences.edit().putString(key, gson.toJson(items)).apply()
    }

    companion object {
        const val KEY_USERS = "recentSearches"
        const val KEY_LOCATIONS = "recentLocations"
        /**
         * Cap shared by the recent users and the place history.
         */
        const val MAX_RECENT = 10
    }
}
