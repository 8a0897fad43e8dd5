/*
 * Gives screens a shared base. It provides a progress dialog built on first use and hidden in
 * onDestroy, toast and field-error helpers, empty checks, Firebase task reporting, user lookups,
 * and intent and view helpers. Admin status and the current user are read from PrefSetup, while
 * getFirebaseUser reads FirebaseAuth directly. The activity sets itself as the click listener for
 * views passed to setClickListener; onClick and initViews are empty here, for subclasses to
 * override.
 */
package com.zentania.dt11.defaultClasses.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zentania.dt11.app.models.ModelSettings;
import com.zentania.dt11.app.models.ModelUser;
import com.zentania.dt11.app.utils.FirebaseExceptionHandlerKt;
import com.zentania.dt11.defaultClasses.utils.PrefSetup;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Returned as is by getDefaultPrivacyLink. Unlike the support e-mail, no stored setting
     * overrides it in this class.
     */
    private static final String DEFAULT_PRIVACY_LINK = "https://www.zentania.com/privacy-policy";
    private static final String DEFAULT_SUPPORT_EMAIL = "support@zentania.com";

    /**
     * Built on the first showProgress and reused afterwards, so each activity has at most one
     * progress dialog.
     */
    private ProgressDialog progressDialog;

    public static String getDefaultPrivacyLink() {
        return DEFAULT_PRIVACY_LINK;
    }

    public static String getDefaultSupportEmail() {
        return DEFAULT_SUPPORT_EMAIL;
    }

    /** The support e-mail from the stored settings, else the default one. */
    public static String getSupportEmail() {
        ModelSettings settings = PrefSetup.getInstance().getSettings();
        // A null settings object and an empty stored address both fall back to the default.
        if (settings != null && !TextUtils.isEmpty(settings.getSupport_email())) return settings.getSupport_email();
        return DEFAULT_SUPPORT_EMAIL;
    }

    public void initViews() {
    }

    @Override
    public void onClick(View view) {
    }

    // ── Progress and messages ────────────────────────────────────────────────

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String message) {
        // Does nothing once the activity is finishing or destroyed, because showing a dialog then
        // can fail for lack of a live window.
        if (!isSafeToShow()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so back presses and outside taps don't close it. Only hideProgress,
            // or onDestroy through it, dismisses it.
            progressDialog.setCancelable(false);
        }
        // A null message, as from showProgress(), clears any earlier message left on the reused
        // dialog.
        progressDialog.setMessage(message);
        // Repeated calls while the dialog is showing only update its message, so no second dialog
        // appears.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void showLoading() {
        showProgress();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the activity goes away, so its window is not
        // leaked.
        hideProgress();
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    // ── Checks and fields ────────────────────────────────────────────────────

    public boolean isEmptyText(String text) {
        // Text of only whitespace counts as empty. For example, "  " is empty and " a " is not.
        return text == null || text.trim().isEmpty();
    }

    public boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public boolean isEmptyField(EditText field) {
        // Checks through isEmptyText, so a field holding only spaces counts as empty.
        return isEmptyText(field.getText().toString());
    }

    public void focusField(EditText field) {
        field.requestFocus();
    }

    public void showFieldError(EditText field, String error) {
        // setError shows the message on the field, and requestFocus moves to the field so the
        // message is in view.
        field.setError(error);
        field.requestFocus();
    }

    public boolean isSafeToShow() {
        return !isFinishing() && !isDestroyed();
    }

    // ── Firebase ─────────────────────────────────────────────────────────────

    public void handleTaskResult(Class<?> klass, Task<?> task) {
        // Defaults showAlert to true.
        handleTaskResult(klass, task, true);
    }

    /** Reports a failed task; with showAlert its message is shown in an alert. */
    public void handleTaskResult(Class<?> klass, Task<?> task, boolean showAlert) {
        // All handling lives in handleFirebaseException. This method only adds this activity as
        // the context.
        FirebaseExceptionHandlerKt.handleFirebaseException(task, this, klass, showAlert);
    }

    public FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(this);
    }

    public FirebaseUser getFirebaseUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** Whether uid is the id of the user stored in prefs. */
    public boolean isCurrentUser(String uid) {
        ModelUser user = PrefSetup.getInstance().getUser();
        // Returns false when either the stored user or uid is null. It compares against the stored
        // user, not the Firebase session.
        return user != null && uid != null && uid.equals(user.getUid());
    }

    public boolean isAdmin() {
        // Reads the IS_ADMIN preference that AuthActivity.clearUserData resets to false.
        return PrefSetup.getInstance().getBoolean("IS_ADMIN");
    }

    // ── Navigation and views ─────────────────────────────────────────────────

    public void openPlayStore() {
        try {
            // Tries the store app's market scheme first. If no app handles it, it falls back to
            // the store's web page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /** Copies this activity's intent extras into the given intent. */
    public void passExtras(Intent intent) {
        // A null intent or missing extras leave the target intent unchanged. Keys the target
        // already holds are overwritten by this screen's values.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) intent.putExtras(extras);
    }

    /** Readies an intent the caller is about to start: it carries this screen's extras. */
    public void prepareIntent(Intent intent) {
        passExtras(intent);
    }

    public void setToolbarTitle(int titleRes) {
        // With the toolbar as the support action bar, the title shows on it.
        setTitle(titleRes);
    }

    public void setClickListener(int viewId) {
        // A missing id is skipped silently, so a layout without that view does not crash.
        View view = findViewById(viewId);
        if (view != null) view.setOnClickListener(this);
    }

    public void hideView(int viewId) {
        // As in setClickListener, a missing id is skipped without error.
        View view = findViewById(viewId);
        if (view != null) view.setVisibility(View.GONE);
    }
}
