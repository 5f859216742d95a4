/* Stand-in for Google Mobile Ads (not served from Maven Central): an ad service, so no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Native ad loads get no fill; no listener for that is set by the app, so nothing follows. */
public class AdLoader {
    public void loadAd(AdRequest adRequest) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
