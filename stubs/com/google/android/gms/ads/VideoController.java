// Stand-in for the Google Mobile Ads SDK's video controller: there is no ad network here.
package com.google.android.gms.ads;

/**
 * Has no methods in this stub, unlike the SDK's VideoController, which offers play, pause and
 * mute.
 */
public class VideoController {
}
