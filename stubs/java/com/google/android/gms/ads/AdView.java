/* Stand-in for Google Mobile Ads (not served from Maven Central): an ad service, so no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain, empty view: no banner is ever served into it. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The size is dropped; the real view keeps it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
