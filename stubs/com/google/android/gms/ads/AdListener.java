// Stand-in for the Google Mobile Ads SDK's AdListener: there is no ad network here.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists in this stub; the SDK's AdListener also has onAdLoaded and
 * onAdFailedToLoad.
 */
public class AdListener {
    /** Called when a shown ad is closed; does nothing unless overridden. */
    public void onAdClosed() {
    }
}
