// Stand-in for com.google.firebase.messaging.FirebaseMessaging: this install's push token and topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new HashSet<>();
    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (this.token == null) {
            // A random UUID here, not a server-issued registration token.
            this.token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(this.token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        this.topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        this.topics.remove(topic);
        return Tasks.forResult(null);
    }
}
