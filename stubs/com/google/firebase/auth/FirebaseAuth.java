// Stands in for com.google.firebase.auth.FirebaseAuth: e-mail/password accounts and the current user, kept in the app's preferences.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;

public class FirebaseAuth {
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private final SharedPreferences prefs;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        prefs = app.getApplicationContext().getSharedPreferences("firebase_auth_stub", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseAuth(app);
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString("current", null);
        return uid == null ? null : new FirebaseUser(uid, prefs.getString("email/" + uid, null));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.call(MAIN, () -> {
            String uid = prefs.getString("uid/" + key(email), null);
            if (uid == null) throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted.");
            if (!hash(uid, password).equals(prefs.getString("password/" + uid, null)))
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            return signIn(uid);
        });
    }

    /**
     * There is no password-length or e-mail-format check, whereas Firebase rejects passwords
     * shorter than six characters and badly formed addresses.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return Tasks.call(MAIN, () -> {
            String key = key(email);
            if (prefs.contains("uid/" + key)) throw new FirebaseAuthUserCollisionException(
                    "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
            String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            prefs.edit().putString("uid/" + key, uid).putString("email/" + uid, key)
                    .putString("password/" + uid, hash(uid, password)).apply();
            return signIn(uid);
        });
    }

    public void signOut() {
        prefs.edit().remove("current").apply();
    }

    private AuthResult signIn(String uid) {
        prefs.edit().putString("current", uid).apply();
        FirebaseUser user = getCurrentUser();
        return () -> user;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String hash(String uid, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((uid + ":" + password).getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, d));
    }
}
