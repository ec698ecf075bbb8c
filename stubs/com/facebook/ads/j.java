// Stand-in for the Facebook Audience Network SDK's interstitial listener: there is no ad network
// here.
package com.facebook.ads;

public interface j {
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError error);
}
