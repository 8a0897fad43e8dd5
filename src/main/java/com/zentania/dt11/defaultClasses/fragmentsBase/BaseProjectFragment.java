/*
 * Casts the host activity to BaseActivity, which is null while detached. On every resume it
 * records this fragment as the App's current fragment, which HomeTest reads to see which screen
 * shows.
 */
package com.zentania.dt11.defaultClasses.fragmentsBase;

import androidx.fragment.app.Fragment;

import com.zentania.dt11.app.App;
import com.zentania.dt11.defaultClasses.activities.BaseActivity;

public class BaseProjectFragment extends Fragment {

    public BaseActivity getBaseProjectActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().setCurrentFragment(this);
    }
}
