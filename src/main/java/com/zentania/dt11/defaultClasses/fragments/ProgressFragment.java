/*
 * Forwards loading and message calls to the host BaseActivity. While the fragment has no activity,
 * getBaseProjectActivity returns null and each call does nothing.
 */
package com.zentania.dt11.defaultClasses.fragments;

import com.zentania.dt11.defaultClasses.activities.BaseActivity;

public class ProgressFragment extends BaseFragment {

    public void showLoading() {
        BaseActivity activity = getBaseProjectActivity();
        if (activity != null) activity.showProgress();
    }

    public void hideLoading() {
        BaseActivity activity = getBaseProjectActivity();
        if (activity != null) activity.hideProgress();
    }

    public void showMessage(String message) {
        BaseActivity activity = getBaseProjectActivity();
        if (activity != null) activity.showMessage(message);
    }
}
