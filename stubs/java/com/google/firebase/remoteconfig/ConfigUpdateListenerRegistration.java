/* Stand-in for Firebase Remote Config (not served from Maven Central); see FirebaseRemoteConfig. */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    /** The listener hears of no further updates. */
    void remove();
}
