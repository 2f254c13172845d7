// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a type only.
package com.google.android.gms.ads;

/**
 * A plain class here; the SDK's AdView is a ViewGroup.
 */
public class AdView {
}
