// Stand-in for the Facebook Audience Network SDK's interstitial ad: there is no ad network here,
// so a load never completes and no listener callback fires.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /**
     * Both arguments are ignored here; the SDK's constructor keeps the placement ID, which
     * getPlacementId returns.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** No ad ever loads here, so the listener is never called. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** None ever loads here. */
    public void loadAd() {
    }

    public void destroy() {
    }

    /** With no ad loaded there is nothing to show. */
    public void show() {
    }
}
