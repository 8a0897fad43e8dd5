package com.zentania.dt11.defaultClasses.activities;

import com.google.firebase.auth.FirebaseAuth;

/** An activity that can end the user's sign-in session. */
public class BaseGoogleActivity extends BaseActivity {

    public void disconnectGoogle() {
        FirebaseAuth.getInstance().signOut();
    }

    public void clearGoogleSession() {
        disconnectGoogle();
    }
}
