// Stand-in for the ad service's view type, com.google.android.gms.ads.AdView.
// Ads are not rebuilt: nothing creates one, no ad is shown and nothing is fetched.
package com.google.android.gms.ads;

/**
 * Unlike the library's AdView, a view that loads ads, this has no members.
 */
public class AdView
{
}
