/* Stand-in for the AppLovin SDK (not served from Maven Central): an ad service, so it does nothing. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}
