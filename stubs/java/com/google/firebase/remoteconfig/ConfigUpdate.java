/* Stand-in for Firebase Remote Config (not served from Maven Central); see FirebaseRemoteConfig. */
package com.google.firebase.remoteconfig;

import java.util.Set;

public class ConfigUpdate {
    private final Set<String> updatedKeys;

    ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    /** The parameters whose fetched value differs from the active one. */
    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
