/*
 * Loads the country list once and filters it again on each change of the search text, building a
 * new CountryCodesAdapter each time. The list starts unfiltered.
 */
package com.app.pukka.views.dialgofragments

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Country
import com.app.pukka.views.adapters.CountryCodesAdapter
import com.google.gson.Gson

/**
 * The country-code picker: every country of res/raw/countries.json, narrowed by the search field
 * (name, ISO code or dial code). A picked country goes back to the target fragment as the
 * "country" extra.
 */
class CountryCodesDialogFragment : BaseDialogFragment() {

    private val allCountries: List<Country> by lazy {
        // Parsed by Gson into an array on first use; use closes the reader even when parsing
        // throws.
        resources.openRawResource(R.raw.countries).bufferedReader().use {
            Gson().fromJson(it, Array<Country>::class.java).toList()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_country_codes

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        showCountries("")
        (findViewCached(ViewIds.etSearch) as EditText).doAfterTextChanged { showCountries(it?.toString().orEmpty()) }
    }

    private fun showCountries(query: String) {
        val text = query.trim()
        // The name and code tests ignore case and the dial code test does not. For example "us"
        // matches the code "US" and every name containing "us", and "+44" matches that dial code.
        val countries = ArrayList(allCountries.filter {
            text.isEmpty() || it.name.contains(text, true) || it.code.equals(text, true) || it.dial_code.contains(text)
        })
        (findViewCached(ViewIds.rvCountries) as RecyclerView).apply {
            // The layout manager is set only once; the adapter is replaced on each query.
            if (layoutManager == null) layoutManager = LinearLayoutManager(requireContext())
            adapter = CountryCodesAdapter(this@CountryCodesDialogFragment, countries)
        }
    }
}
