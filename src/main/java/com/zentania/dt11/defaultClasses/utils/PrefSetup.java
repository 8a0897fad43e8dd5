/*
 * Wraps one SharedPreferences file. Settings, user and home ads are stored as JSON strings under
 * fixed keys through read and write, while longs, ints and booleans go straight to their keys.
 * getInstance rebinds to the running App. Every write uses apply, so the change is visible in
 * memory at once and reaches disk later.
 */
package com.zentania.dt11.defaultClasses.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentania.dt11.app.App;
import com.zentania.dt11.app.models.ModelSettings;
import com.zentania.dt11.app.models.ModelUser;
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer;

import java.util.ArrayList;
import java.util.List;

/** The app's preferences ("dt11_prefs"); objects are kept as Gson JSON. */
public class PrefSetup {

    private static final String KEY_SETTINGS = "SETTINGS";
    private static final String KEY_USER = "USER";
    private static final String KEY_HOME_ADS = "HOME_ADS";

    private static PrefSetup instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PrefSetup(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("dt11_prefs", Context.MODE_PRIVATE);
    }

    /** The preferences of the running App (a new App, as in each test, gets its own). */
    public static synchronized PrefSetup getInstance() {
        // Synchronized, so threads that call it together share one instance instead of each
        // building their own.
        if (instance == null || instance.context != App.getInstance()) instance = new PrefSetup(App.getInstance());
        return instance;
    }

    public ModelSettings getSettings() {
        return read(KEY_SETTINGS, ModelSettings.class);
    }

    public void setSettings(ModelSettings settings) {
        write(KEY_SETTINGS, settings);
    }

    public ModelUser getUser() {
        return read(KEY_USER, ModelUser.class);
    }

    /** Stores the user; null forgets it. */
    public void setUser(ModelUser user) {
        write(KEY_USER, user);
    }

    public List<ModelAdDrawer> getHomeAds() {
        String json = prefs.getString(KEY_HOME_ADS, null);
        // With no stored ads, this returns an empty, writable list rather than null.
        if (json == null) return new ArrayList<>();
        return gson.fromJson(json, new TypeToken<List<ModelAdDrawer>>() {}.getType());
    }

    public void setHomeAds(List<ModelAdDrawer> homeAds) {
        write(KEY_HOME_ADS, homeAds);
    }

    public long getLong(String key) {
        // A missing key reads as 0, so a time that was never written counts as the epoch start.
        return prefs.getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void clearAll() {
        // Removes every key in the file, JSON objects and flags alike; afterwards getUser returns
        // null and getBoolean returns false.
        prefs.edit().clear().apply();
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // An absent key gives null, not a default object.
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        // Null removes the key so read returns null afterwards, instead of storing the JSON text
        // "null".
        if (value == null) prefs.edit().remove(key).apply();
        else prefs.edit().putString(key, gson.toJson(value)).apply();
    }
}
