// Stand-in for the Google Mobile Ads SDK's InterstitialAd: there is no ad network here, so no ad
// ever loads and isLoaded() always answers false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The request is ignored here; the SDK's loadAd starts fetching an ad and reports to the
     * listener.
     */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded there is nothing to show. */
    public void show() {
    }

    /** No ad is ever shown here, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }
}
