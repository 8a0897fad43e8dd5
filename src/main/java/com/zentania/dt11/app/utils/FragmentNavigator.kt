/*
 * Swaps the fragment shown in main_frame_container. App.currentFragment is read to skip navigating
 * to the fragment already displayed.
 */
package com.zentania.dt11.app.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zentania.dt11.app.App
import com.zentania.dt11.defaultClasses.fragmentsBase.BaseProjectFragment
import `in`.dt11.R

object FragmentNavigator {

    fun showFragment(fm: FragmentManager, fragment: Fragment, tag: String,
                     bundle: Bundle?, clearFragmentStack: Boolean, reUse: Boolean, animate: Boolean) {
        val fragmentTransaction = fm.beginTransaction()
        if (animate) {
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        }
        var fragment = fragment
        // Nothing to do when the requested fragment is already the live one
        if(App.getInstance().currentFragment!=null && App.getInstance().currentFragment.tag.equals(tag))
            return
        // With reUse, a fragment already registered under the tag replaces the one passed in. Both
        // branches cast to BaseProjectFragment, so any other Fragment type throws.
        if (reUse && fm.findFragmentByTag(tag) != null) {
            fragment = fm.findFragmentByTag(tag) as BaseProjectFragment
        } else {
            fragment = fragment as BaseProjectFragment
        }
        fragment.setArguments(bundle)

        // Clearing pops every back-stack entry and does not push this transaction, so the new
        // fragment becomes the stack root. Otherwise the transaction is pushed under the tag.
        if (clearFragmentStack) {
            try {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } catch (e: Exception) {
                App.getInstance().handleException(e, FragmentNavigator::class.java, true)
            }

        } else {
            fragmentTransaction.addToBackStack(tag)
        }
        fragmentTransaction.replace(R.id.main_frame_container, fragment, tag)
        fragmentTransaction.commit()
        // Runs the commit immediately, so the fragment is attached before this method returns.
        fm.executePendingTransactions()
    }
}
