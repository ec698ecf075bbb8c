// Stand-in for the Google Mobile Ads SDK's internal marker annotation: there is no ad network here.
package com.google.android.gms.internal;

/**
 * Empty marker annotation with no elements, kept with default class-file retention.
 */
public @interface aro {
}
