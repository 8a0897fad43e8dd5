package com.zentania.dt11.defaultClasses.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentania.dt11.defaultClasses.activities.BaseActivity;
import com.zentania.dt11.defaultClasses.fragmentsBase.BaseProjectFragment;

public class BaseFragment extends BaseProjectFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadContent();
    }

    /** Fills the fragment's views; called once its view exists. */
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
