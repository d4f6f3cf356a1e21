package com.garrilio.ultrasound.scanner;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's privacy policy as scrolling text.
 */
public class PrivacyPolicy_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
	}

}
