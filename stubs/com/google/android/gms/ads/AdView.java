// Stand-in for Google's Mobile Ads SDK: a banner view that layouts place and that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad network is reachable, so the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
