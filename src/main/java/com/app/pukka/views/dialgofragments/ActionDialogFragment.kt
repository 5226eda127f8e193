package com.app.pukka.views.dialgofragments

import androidx.fragment.app.DialogFragment

/** A dialog that closes once the result of its action arrives (FragmentObserver 2). */
class ActionDialogFragment : DialogFragment()
