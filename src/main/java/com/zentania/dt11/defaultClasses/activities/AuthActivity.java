package com.zentania.dt11.defaultClasses.activities;

import com.zentania.dt11.app.App;
import com.zentania.dt11.defaultClasses.utils.PrefSetup;

public class AuthActivity extends BaseGoogleActivity {

    /** Forgets the stored user and the admin flag. */
    public void clearUserData() {
        PrefSetup.getInstance().setUser(null);
        PrefSetup.getInstance().putBoolean("IS_ADMIN", false);
    }

    /** Drops what the app holds in memory for the session. */
    public void clearLocalData() {
        App.getInstance().setCurrentFragment(null);
        App.getInstance().getGamesByType().clear();
    }
}
