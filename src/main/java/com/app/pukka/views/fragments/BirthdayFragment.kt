/*
 * Collects the fields sent to MainViewModel.updateProfile and reacts to its answer. The dob and
 * dialCode fields hold the state: the date sheet's confirm listener fills dob, onActivityResult
 * fills dialCode, and Next reads both with the typed phone number. Success replaces the screen
 * with LoginSuccessFragment, a banned country opens BanCountriesDialog, and an error shows in a
 * dialog.
 */
package com.app.pukka.views.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Country
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.MainViewModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.BanCountriesDialog
import com.app.pukka.views.dialgofragments.CountryCodesDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A new user's date of birth and phone number. The date is picked in a bottom sheet and must give
 * an age of 18 to 100 (DateConfirmListener); the country code comes from CountryCodesDialogFragment.
 */
class BirthdayFragment : BackNavFragment() {

    companion object {
        /**
         * The request code given to the country dialog with this fragment as its target, and
         * matched in onActivityResult.
         */
        const val REQUEST_COUNTRY = 301
    }

    override val layoutId: Int
        get() = R.layout.fragment_birthday

    /** Its own, so that the login's error does not show again here. */
    override val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    /**
     * viewModel keeps the BaseViewModel type so the base class can observe sessionExpired; this
     * cast reaches MainViewModel's own calls.
     */
    private val mainViewModel: MainViewModel get() = viewModel as MainViewModel

    /** yyyy-MM-dd, empty until a valid date is confirmed. */
    var dob: String = ""

    /**
     * Shown in tvCountryCode at setup and sent unchanged with the phone number; "+1" stays until a
     * country is picked.
     */
    var dialCode: String = "+1"

    /**
     * Overriding setupViews means the base default, which would hand on to onSetup, does not run.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.tvCountryCode) as TextView).text = dialCode
        findCachedViewById(ViewIds.etDob)?.setOnClickListener { showDatePicker() }
        findCachedViewById(ViewIds.tvCountryCode)?.setOnClickListener {
            CountryCodesDialogFragment().also {
                @Suppress("DEPRECATION")
                it.setTargetFragment(this, REQUEST_COUNTRY)
            }.show(parentFragmentManager, "CountryCodesDialogFragment")
        }
        findCachedViewById(ViewIds.btnNext)?.setOnClickListener {
            // An empty dob means no date has passed the age check yet, so a toast shows
            // invalid_age; the phone number is only trimmed, never checked.
            if (dob.isEmpty()) {
                showError(R.string.invalid_age, null, false, true)
            } else {
                mainViewModel.updateProfile(
                    dob, dialCode, (findCachedViewById(ViewIds.etPhone) as EditText).text.toString().trim()
                )
            }
        }
    }

    override fun observeViewModel() {
        mainViewModel.profileUpdated.observe(viewLifecycleOwner) {
            ViewInflater.replaceFragment(
                requireActivity(), null, R.id.flMainContainerMain, LoginSuccessFragment(),
                R.animator.slide_right_in, R.animator.slide_right_out, false
            )
        }
        mainViewModel.countryBanned.observe(viewLifecycleOwner) {
            BanCountriesDialog().show(parentFragmentManager, "BanCountriesDialog")
        }
        mainViewModel.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, true, false)
        }
    }

    private fun showDatePicker() {
        // Inflated with no parent, since the bottom sheet takes the view as its content.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.bottom_sheet_date_picker, null)
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setContentView(dialogView)
        dialogView.findViewById<TextView>(ViewIds.btnConfirm)
            .setOnClickListener(DateConfirmListener(dialogView, this, bottomSheetDialog))
        bottomSheetDialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and a result with no "country" extra all leave
        // dialCode as it was.
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK) {
            @Suppress("DEPRECATION")
            val country = data?.getParcelableExtra<Country>("country") ?: return
            dialCode = country.dial_code
            (findCachedViewById(ViewIds.tvCountryCode) as TextView).text = dialCode
        }
    }
}
