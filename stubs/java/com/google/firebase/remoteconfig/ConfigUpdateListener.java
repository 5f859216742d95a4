/* Stand-in for Firebase Remote Config (not served from Maven Central); see FirebaseRemoteConfig. */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
