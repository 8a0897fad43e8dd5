// Stands in for com.google.firebase.messaging.FirebaseMessaging: the topics this app is subscribed to.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;

public class FirebaseMessaging {
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);
    private static FirebaseMessaging instance;
    private final FirebaseApp app;
    private final Set<String> topics = new TreeSet<>();

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseMessaging(app);
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.call(MAIN, () -> {
            // Topics are only kept in this in-memory set, with no server call and no check of the
            // topic name.
            topics.add(topic);
            return null;
        });
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.call(MAIN, () -> {
            topics.remove(topic);
            return null;
        });
    }

    /** For tests: the topics currently subscribed. */
    public Set<String> getSubscribedTopics() {
        return new TreeSet<>(topics);
    }
}
