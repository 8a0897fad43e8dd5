/*
 * Shows the terms and conditions text from the cached settings as HTML in a WebView. The content
 * loads once when the view is created, and the title is set again on every resume.
 */
package com.zentania.dt11.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zentania.dt11.databinding.FragmentTermsBinding
import com.zentania.dt11.defaultClasses.fragments.BaseFragment
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class TermsFragment : BaseFragment() {

    lateinit var binding: FragmentTermsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTermsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setTitle(R.string.terms_and_conditions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun loadContent() {
        val settings = PrefSetup.getInstance().settings
        // With no cached settings, the WebView stays empty.
        settings?.let {
            // The terms string is rendered as UTF-8 HTML with no base URL, so relative links in it
            // have nothing to resolve against.
            binding.webView.loadDataWithBaseURL(null, it.terms, "text/html", "UTF-8", null)
        }
    }

}
