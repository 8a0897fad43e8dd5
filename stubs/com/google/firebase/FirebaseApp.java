// Stands in for com.google.firebase.FirebaseApp: the default app; each initializeApp starts a fresh app state.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Replaces any earlier default app, where Firebase returns the existing one; the other
        // stubs then rebuild on their next getInstance.
        return instance = new FirebaseApp(context);
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
