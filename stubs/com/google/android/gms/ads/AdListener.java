// Stand-in for Google Mobile Ads' AdListener: no ad network here; only the member the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
