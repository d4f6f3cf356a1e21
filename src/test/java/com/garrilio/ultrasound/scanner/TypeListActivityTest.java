/*
 * Robolectric tests of the body-part list. Clicking a part must store its code in
 * AppHelper.btn_selection_pos and start ScanActivity. When a loaded interstitial is shown first,
 * ScanActivity must start only once, after the ad closes.
 */
package com.garrilio.ultrasound.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeListActivityTest {

	@After
	public void noFill() {
		InterstitialAd.fill = false;
	}

	@Test
	public void eachBodyPartStoresItsCodeAndOpensTheScan() {
		TypeListActivity activity = Robolectric.setupActivity(TypeListActivity.class);
		// Pairs each button id with the code it must store; no button here stores 3.
		int[][] buttons = {{R.id.prag, 1}, {R.id.throt, 2}, {R.id.brain, 4}, {R.id.thy, 5},
				{R.id.livr, 6}, {R.id.chst, 7}, {R.id.skll, 8}, {R.id.kidny, 9}};
		for (int[] button : buttons) {
			// Reset to 0 before each click, so the check proves this click wrote the code.
			AppHelper.btn_selection_pos = 0;
			activity.findViewById(button[0]).performClick();
			assertEquals(button[1], AppHelper.btn_selection_pos);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
		}
		// A null here shows each click started exactly one activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFilledInterstitialOpensTheScanWhenClosed() {
		InterstitialAd.fill = true;
		TypeListActivity activity = Robolectric.setupActivity(TypeListActivity.class);
		assertTrue(activity.admob_interstitial.isLoaded());

		activity.findViewById(R.id.brain).performClick();

		// show() unloads the ad and calls onAdClosed, which must start ScanActivity once.
		assertFalse(activity.admob_interstitial.isLoaded());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
