// Stand-in for the Facebook Audience Network SDK's AdError: there is no ad network here.
package com.facebook.ads;

/**
 * Carries no code or message in this stub, unlike the SDK's AdError, which offers getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
