/*
 * One eagerly created instance serves the dialog builders and device checks. Static helpers parse
 * URLs, open links, check packages, pick random delays and turn objects into maps, using one
 * shared Gson and one shared Random. The dialog methods only build AlertDialogs through create(),
 * and callers show them. showConfirm goes through DialogBuilder, so its cancel button has no
 * listener.
 */
package com.zentania.dt11.defaultClasses.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Dialogs, device checks and small conversions shared by the screens. */
public class ContestSerializer {

    private static final ContestSerializer INSTANCE = new ContestSerializer();
    private static final Random RANDOM = new Random();
    private static final Gson GSON = new Gson();

    public static ContestSerializer getInstance() {
        return INSTANCE;
    }

    /** A one-button alert. */
    public AlertDialog createAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public AlertDialog getPopupDialog(Context context, String title, String message) {
        return createAlert(context, title, message);
    }

    public AlertDialog getTwoButtonDialog(Activity activity, String title, String message, String positive,
                                          String negative, DialogInterface.OnClickListener onPositive,
                                          DialogInterface.OnClickListener onNegative) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .create();
    }

    /** Asks to confirm; onConfirm runs on OK, cancel only closes. */
    public AlertDialog showConfirm(Activity activity, String title, String message,
                                   DialogInterface.OnClickListener onConfirm) {
        return dialogBuilder().createDialog(activity, title, message,
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), onConfirm);
    }

    public boolean getInternetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that exists but is not connected, such as the DISCONNECTED WiFi network in
        // HomeTest's header test, also gives false.
        return info != null && info.isConnected();
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token, so the keyboard can
        // be hidden without a focused field.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The query parameters of a URL; empty for a null or opaque one. */
    public static Map<String, Object> parseUrlParams(String url) {
        Map<String, Object> params = new HashMap<>();
        if (url == null) return params;
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto:a@b have no query to read, and getQueryParameterNames throws
        // UnsupportedOperationException on them.
        if (!uri.isHierarchical()) return params;
        // A repeated name keeps its first value, because the names come as a set and
        // getQueryParameter returns the first match. For example, ?ref=x&ref=y&id=7 gives {ref=x,
        // id=7}, with the values as decoded strings.
        for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        return params;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and that
            // exception becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws. An Activity context starts the intent in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static DialogBuilder dialogBuilder() {
        return new DialogBuilder();
    }

    /** A random whole number from the lower to the upper bound, both included. */
    public static int randomDelay(int min, int max) {
        int lo = Math.min(min, max);
        int hi = Math.max(min, max);
        // Bounds are ordered first: randomDelay(5, 2) gives lo 2, hi 5 and 2 + nextInt(4), one of
        // 2 to 5. The span hi - lo + 1 must fit in an int; from Integer.MIN_VALUE to MAX_VALUE it
        // wraps to 0 and nextInt throws IllegalArgumentException.
        return lo + RANDOM.nextInt(hi - lo + 1);
    }

    /** The object's fields as a map (through Gson, so @SerializedName names hold), e.g. for Firestore set(). */
    public static Map<String, Object> serialize(Object object) {
        // The JSON round trip leaves null fields out of the map, since Gson skips nulls by
        // default. Numbers come back as Double (3 becomes 3.0), and nested objects become nested
        // maps.
        return GSON.fromJson(GSON.toJson(object), new TypeToken<Map<String, Object>>() {}.getType());
    }

    public static class DialogBuilder {
        /** A two-button dialog; the negative button only closes it. */
        public AlertDialog createDialog(Context context, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener onPositive) {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, onPositive)
                    .setNegativeButton(negative, null)
                    .create();
        }
    }
}
