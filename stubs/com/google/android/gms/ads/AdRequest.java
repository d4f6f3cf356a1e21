// Stand-in for Google's Mobile Ads SDK, which the registries here do not serve: an ad request
// that carries nothing, since no ad network is reachable.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
