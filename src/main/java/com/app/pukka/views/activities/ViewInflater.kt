package com.app.pukka.views.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Inflates list rows, and puts a fragment in a container of the screen.
 */
object ViewInflater {

    fun inflate(parent: ViewGroup, @LayoutRes layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

    /**
     * Shows fragment in containerId, sliding with the given animators, on the back stack so that
     * back returns to what was there. host is the activity, or a fragment of it; clearBackStack
     * first drops the screens already stacked.
     */
    fun replaceFragment(
        host: Any, tag: String?, containerId: Int, fragment: Fragment,
        enterAnim: Int, exitAnim: Int, clearBackStack: Boolean
    ) {
        val activity = host as? FragmentActivity ?: (host as Fragment).requireActivity()
        val manager = activity.supportFragmentManager
        if (clearBackStack) manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        manager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
            .replace(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }
}

fun FragmentActivity.replaceFragment(
    tag: String?, containerId: Int, fragment: Fragment, enterAnim: Int, exitAnim: Int, clearBackStack: Boolean
) = ViewInflater.replaceFragment(this, tag, containerId, fragment, enterAnim, exitAnim, clearBackStack)

fun ViewGroup.inflate(@LayoutRes layoutResId: Int): View = ViewInflater.inflate(this, layoutResId)
