package com.garrilio.ultrasound.scanner;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's Application class.
 */
public class AppClass extends Application {

	/**
	 * Opens this app's page in the store.
	 */
	public static void RateApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		context.startActivity(intent);
	}

}
