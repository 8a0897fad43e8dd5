/*
 * Binds the terms fragment's layout, which exposes one WebView. inflate returns this binding for
 * fragment_terms, and nothing here loads a page into the view.
 */
package com.zentania.dt11.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.dt11.R;

/** fragment_terms: a web view. */
public class FragmentTermsBinding extends ViewDataBinding {
    public final WebView webView;

    public FragmentTermsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        webView = root.findViewById(R.id.webView);
        setRootTag(root);
    }

    /**
     * With attach true, the inflated root is added to parent at once. With false, it is only sized
     * against parent.
     */
    public static FragmentTermsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_terms, parent, attach);
    }
}
