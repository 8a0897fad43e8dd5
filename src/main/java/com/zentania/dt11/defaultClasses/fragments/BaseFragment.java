/*
 * Base for the app's fragments. loadContent is an empty hook for subclasses, and setTitle passes a
 * title resource to the host BaseActivity's toolbar, doing nothing while detached and the activity
 * is null.
 */
package com.zentania.dt11.defaultClasses.fragments;

import android.text.TextUtils;

import com.zentania.dt11.defaultClasses.activities.BaseActivity;
import com.zentania.dt11.defaultClasses.fragmentsBase.BaseProjectFragment;

public class BaseFragment extends BaseProjectFragment {

    /** Fills the fragment's views; each fragment calls it once its view exists. */
    public void loadContent() {
    }

    public void setTitle(int titleRes) {
        BaseActivity activity = getBaseProjectActivity();
        if (activity != null) activity.setToolbarTitle(titleRes);
    }

    public boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
