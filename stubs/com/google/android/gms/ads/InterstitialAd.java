// Stand-in for Google's Mobile Ads SDK: a full-screen ad. No ad network is reachable, so a
// request never fills unless a test sets fill first; show() closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	/** Set by a test before loadAd to have the request filled. */
	public static boolean fill;

	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = fill;
		if (loaded && listener != null) {
			listener.onAdLoaded();
		}
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad, which the user closes at once. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
