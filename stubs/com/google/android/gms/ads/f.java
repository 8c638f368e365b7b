// Stand-in for the ad service's view type under its shortened name, com.google.android.gms.ads.f.
// Ads are not rebuilt: nothing creates one, no ad is shown and nothing is fetched.
package com.google.android.gms.ads;

public class f
{
}
