// Stand-in for the Facebook Audience Network SDK's interstitial ad: there is no ad network here,
// so a load never completes and no listener callback fires.
package com.facebook.ads;

import android.content.Context;

public class h implements Ad {
    public h(Context context, String placementId) {
    }

    /** No ad ever loads here, so the listener is never called. */
    public void setAdListener(j listener) {
    }

    /** Loads an ad: none ever loads here. */
    public void a() {
    }

    /** Destroys the ad. */
    public void b() {
    }

    /** Shows the loaded ad; with none loaded there is nothing to show. */
    public void c() {
    }
}
