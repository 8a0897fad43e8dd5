/*
 * Shows a single button that opens an e-mail to the support address from BaseActivity. The subject
 * resource is read when the button is tapped and also set as the screen title on every resume. A
 * subclass changes both by overriding subject alone.
 */
package com.zentania.dt11.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zentania.dt11.app.utils.AppUtils
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.fragments.BaseFragment
import `in`.dt11.R

/** Opens an e-mail to support with this screen's title as subject; FragmentFeedback does the same. */
open class FragmentAskMe : BaseFragment() {

    protected open val subject = R.string.ask_me

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.screen_email, container, false)
        view.findViewById<View>(R.id.btnSendEmail).setOnClickListener {
            AppUtils.sendEmail(requireActivity(), BaseActivity.getSupportEmail(), getString(subject))
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        setTitle(subject)
    }
}
