/* Stand-in for Google Mobile Ads (not served from Maven Central): an ad service, so no ad is ever served. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
