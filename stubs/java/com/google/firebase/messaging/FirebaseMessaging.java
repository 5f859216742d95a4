/*
 * Stand-in for Firebase Cloud Messaging (not served from Maven Central). Subscribing completes at
 * once; the topics are kept as the service would keep them, and no message is ever delivered.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /** The topics this device is subscribed to: the service's side of a subscription. */
    public static final Set<String> SUBSCRIBED_TOPICS = ConcurrentHashMap.newKeySet();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        SUBSCRIBED_TOPICS.add(topic);
        // Finished at once here; the real task ends when the service answers.
        return Tasks.forResult(null);
    }
}
