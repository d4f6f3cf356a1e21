/*
 * Robolectric tests of the launcher screen. Each test builds MainActivity from the package's
 * launch intent and clicks one button. It then reads the next activity that Robolectric recorded
 * as started, which Robolectric does not run. The policy test goes on to build
 * PrivacyPolicy_activity from that recorded intent and reads its text.
 */
package com.garrilio.ultrasound.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void startFromLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent must resolve to MainActivity, so every test starts the screen the way
		// the launcher would.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@Test
	public void startsWithItsThreeButtonsShowingPictures() {
		assertTrue(activity.getApplication() instanceof AppClass);
		for (int id : new int[] {R.id.rate_app, R.id.policy, R.id.scan_btn}) {
			// A null drawable would mean the button's ImageView has no picture set.
			assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
		}
	}

	@Test
	public void rateOpensTheStorePage() {
		activity.findViewById(R.id.rate_app).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// The data string must follow the market details form that AppClass.RateApp builds from
		// the package name.
		assertEquals("market://details?id=com.garrilio.ultrasound.scanner", next.getDataString());
	}

	@Test
	public void policyOpensThePolicyText() {
		activity.findViewById(R.id.policy).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrivacyPolicy_activity.class.getName(), next.getComponent().getClassName());

		PrivacyPolicy_activity policy = Robolectric.buildActivity(PrivacyPolicy_activity.class, next)
				.setup().get();
		// The policy layout's root, the first child under android.R.id.content, is read as a
		// scrolling container whose first child is the policy's TextView.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
		String text = ((TextView) scroll.getChildAt(0)).getText().toString();
		assertTrue(text.startsWith("Privacy policy"));
		assertTrue(text.contains("No picture is taken, stored or sent."));
	}

	@Test
	public void scanOpensTheBodyPartList() {
		activity.findViewById(R.id.scan_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TypeListActivity.class.getName(), next.getComponent().getClassName());
	}
}
