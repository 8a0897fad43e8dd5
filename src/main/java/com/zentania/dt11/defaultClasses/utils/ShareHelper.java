package com.zentania.dt11.defaultClasses.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import in.dt11.R;

/** Shares text through the system chooser or straight to one app. */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public interface Callback {
        void onComplete();
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /** Shares the app's invitation text with the link; a null subject means the app name. */
    public void onShareClick(Activity activity, String subject, String link) {
        String text = activity.getString(R.string.msg_share_app) + "\n" + link;
        shareText(activity, subject != null ? subject : activity.getString(R.string.app_name), text);
    }

    public void shareText(Activity activity, String subject, String text) {
        activity.startActivity(Intent.createChooser(sendIntent(subject, text), subject));
    }

    /** Shares to the given app; when it is not installed, opens its store page instead. */
    public void shareTextTo(Activity activity, String packageName, String subject, String text) {
        if (ContestSerializer.isPackageInstalled(activity, packageName)) {
            activity.startActivity(sendIntent(subject, text).setPackage(packageName));
        } else {
            ContestSerializer.openLink(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /** Starts the given app, if it has a launcher entry. */
    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) context.startActivity(intent);
    }

    private static Intent sendIntent(String subject, String text) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
    }
}
