/*
 * Lists countries in a picker dialog, binding each row's name and code, its dial code and a flag
 * image. Each holder gets a type-0 AdapterClickListener2 when it is created. That listener reads
 * the row's position at tap time and returns the Country from the same countries list to the
 * dialog's target fragment. The rows come straight from countries, so changes to that list show
 * only after a notify call.
 */
package com.app.pukka.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Country
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.dialgofragments.CountryCodesDialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import java.util.ArrayList

class CountryCodesAdapter(
        val fragment: CountryCodesDialogFragment,
        val countries: ArrayList<Country>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val filteredCountries = ArrayList<Country>()
    private val inflater: LayoutInflater

    init {
        // flag drawable resources
        arrayListOf(
                R.drawable.ao, R.drawable.aq, R.drawable.ag, R.drawable.aw,
                R.drawable.bd, R.drawable.by, R.drawable.bz, R.drawable.bj, R.drawable.bt, R.drawable.bw, R.drawable.kh,
                R.drawable.cd, R.drawable.cg, R.drawable.ck, R.drawable.ci, R.drawable.cz, R.drawable.dk,
                R.drawable.do_flag, R.drawable.dj, R.drawable.dm, R.drawable.ec, R.drawable.eg, R.drawable.gq,
                R.drawable.er, R.drawable.fk, R.drawable.pf, R.drawable.gm, R.drawable.gh, R.drawable.gi, R.drawable.gg,
                R.drawable.gp, R.drawable.gy, R.drawable.va, R.drawable.hn, R.drawable.hk, R.drawable.iq, R.drawable.im,
                R.drawable.il, R.drawable.jm, R.drawable.je, R.drawable.jo, R.drawable.kz, R.drawable.ke, R.drawable.kp,
                R.drawable.ly, R.drawable.mo, R.drawable.mw, R.drawable.mq, R.drawable.mu, R.drawable.yt, R.drawable.md,
                R.drawable.mc, R.drawable.mz, R.drawable.np, R.drawable.nz, R.drawable.ni, R.drawable.nu, R.drawable.nf,
                R.drawable.pw, R.drawable.py, R.drawable.pe, R.drawable.pr, R.drawable.qa, R.drawable.re, R.drawable.bl,
                R.drawable.lk, R.drawable.sj, R.drawable.tj, R.drawable.tc, R.drawable.gb, R.drawable.us, R.drawable.uy,
                R.drawable.vn, R.drawable.vu, R.drawable.vg, R.drawable.wf, R.drawable.ye, R.drawable.zm, R.drawable.zw
        )
        filteredCountries.addAll(countries)
        // The inflater comes from the fragment's activity at construction and is reused for every
        // row.
        inflater = LayoutInflater.from(fragment.activity)
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    /**
     * Every row uses the row_country layout, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.row_country, parent, false)
        return CountryCodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val countryInfo = countries[position]

        holder as CountryCodeViewHolder
        // The name line fills the country_name_code_placeholder string with the name and then the
        // code through String.format.
        holder.itemView.findViewById<TextView>(ViewIds.tvCountryName).text =
                fragment.getString(R.string.country_name_code_placeholder).format(countryInfo.name, countryInfo.code)
        holder.itemView.findViewById<TextView>(ViewIds.tvCountryCode).text =
                countryInfo.dial_code

        // Flag drawables are found by resource name, with the code lowercased, so "GB" looks up
        // "gb". "DO" maps to "do_flag" instead, because do is a Java keyword and cannot be a
        // resource name.
        val resourceId = AppUtils.getDrawableResId(
                fragment.requireContext(),
                if (countryInfo.code == "DO") "do_flag" else countryInfo.code.lowercase()
        )
        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvFlagImage).setImageResource(resourceId)
    }

    inner class CountryCodeViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is attached once per holder rather than per bind, so it looks up its
            // item by the holder's current position when tapped instead of holding an index.
            view.findViewById<LinearLayout>(ViewIds.llParent)
                    .setOnClickListener(AdapterClickListener2(this@CountryCodesAdapter, this, 0))
        }
    }
}
