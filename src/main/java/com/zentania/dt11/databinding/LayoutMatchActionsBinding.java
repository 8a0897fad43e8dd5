/*
 * Binds the match actions row. It looks up three share buttons plus the post and delete buttons
 * once and exposes them as fields. It sets no clicks or visibility, so both are left to the code
 * holding this binding.
 */
package com.zentania.dt11.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.dt11.R;

/** layout_match_actions: share buttons and the admin's edit and delete buttons. */
public class LayoutMatchActionsBinding extends ViewDataBinding {
    public final View btnFacebook;
    public final View btnFacebookLite;
    public final View btnWhatsapp;
    public final View btnPostMatch;
    public final View btnDelete;

    public LayoutMatchActionsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        btnFacebook = root.findViewById(R.id.btnFacebook);
        btnFacebookLite = root.findViewById(R.id.btnFacebookLite);
        btnWhatsapp = root.findViewById(R.id.btnWhatsapp);
        btnPostMatch = root.findViewById(R.id.btnPostMatch);
        btnDelete = root.findViewById(R.id.btnDelete);
        setRootTag(root);
    }
}
