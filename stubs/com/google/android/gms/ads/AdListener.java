/* Stand-in for Google Mobile Ads' AdListener: no ad ever loads here, so nothing calls it. */
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
