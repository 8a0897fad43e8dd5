/*
 * Application subclass that records itself as a static instance in onCreate, starts Firebase, and
 * then serves app-wide helpers. These helpers cover resources, error logging, short toasts, the
 * fragment currently shown and a shared map of loaded matches keyed by game type. The static
 * getters rely on onCreate having run, because instance is null before that.
 */
package com.zentania.dt11.app;

import android.app.Application;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.zentania.dt11.app.models.ModelGame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App extends Application {

    private static App instance;

    private Fragment currentFragment;
    /**
     * A single mutable, unsynchronized map shared by every caller, so reads and writes belong on
     * one thread.
     */
    private final Map<String, List<ModelGame>> gamesByType = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if it is called before onCreate has set instance.
     */
    public static Resources getAppRes() {
        return instance.getResources();
    }

    /** Logs the error under the class name; reported errors are logged as errors, others as warnings. */
    public void handleException(Throwable e, Class<?> klass, boolean report) {
        String tag = klass != null ? klass.getSimpleName() : "App";
        // String.valueOf turns a null message into the text "null" rather than failing. A null e
        // logs "unknown error" with no stack trace.
        String msg = e != null ? String.valueOf(e.getMessage()) : "unknown error";
        if (report) Log.e(tag, msg, e);
        else Log.w(tag, msg, e);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    /** Matches loaded by the home screen, keyed by game type. */
    public Map<String, List<ModelGame>> getGamesByType() {
        return gamesByType;
    }
}
