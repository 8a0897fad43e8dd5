/*
 * Binds the navigation drawer header. It finds the username, email and location text views and the
 * login button once and exposes them as fields. It fills no text and sets no clicks, leaving both
 * to the code that holds it.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.dt11.R;

/** layout_nav_header: the user's name, e-mail, number and the login button. */
public class LayoutNavHeaderBinding extends ViewDataBinding {
    public final TextView tvUsername;
    public final TextView tvEmail;
    public final TextView tvLocation;
    public final View btnLogin;

    public LayoutNavHeaderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvUsername = root.findViewById(R.id.tvUsername);
        tvEmail = root.findViewById(R.id.tvEmail);
        tvLocation = root.findViewById(R.id.tvLocation);
        btnLogin = root.findViewById(R.id.btnLogin);
        setRootTag(root);
    }
}
