/*
 * Simulated scan screen: a dialog shows an image chosen by AppHelper.btn_selection_pos, and its OK
 * button starts a camera preview, a moving scan bar and a seven-second countdown that plays a
 * sound on each tick. When the countdown ends, the sound and preview are released and
 * ResultActivity replaces this screen. A non-null mPreview marks a scan in progress: onPause tears
 * it down and sets scanOnResume, and onResume reopens the camera and restarts the countdown from
 * the beginning. The bar and animations are static, so stopanimation can reach them without an
 * instance.
 */
package com.garrilio.ultrasound.scanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ScanActivity extends Activity {

	private CameraPreview mPreview;
	MediaPlayer scanSound;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private String filterMode;
	Dialog dialog;
	ImageView dialogBg;
	static LinearLayout animatorbar;
	static TranslateAnimation mAnimation;
	static TranslateAnimation top_bottomaAnim;
	static TranslateAnimation bottom_topAnim;
	static TranslateAnimation left_rightAnim;
	static TranslateAnimation right_leftAnim;
	long count;
	public static RelativeLayout cameraView;

	int camId = 0;
	private Sensor mAccelerometer;
	int time = 5;

	ImageView foreground, bottom, left, right;
	static CountDownTimer countDownTimer;

	AdRequest banner_adRequest;
	AdView admob_banner_view_bottom;
	
	private SensorManager mSensorManager;
	/**
	 * Countdown length and tick step in milliseconds: 7000 and 1000 give a tick about once a
	 * second for seven seconds before onFinish.
	 */
	final long startTime = 7000;
	final long interval = 1000;
	int pin_sec=5;
	/** Set when the screen is left during a scan, so that the scan starts again on return. */
	boolean scanOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		// ********GET SCREEN WIDTH AND HEIGHT**********

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		int hight = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// ***********GET ALL ID FROM XML***********

		cameraView = (RelativeLayout) findViewById(R.id.cameraView);
		animatorbar = (LinearLayout) findViewById(R.id.scanningbar);

		foreground = (ImageView) findViewById(R.id.foreground);
		bottom = (ImageView) findViewById(R.id.foreground_bottom);
		left = (ImageView) findViewById(R.id.foreground_left);
		right = (ImageView) findViewById(R.id.foreground_right);

		showDialog();
		LoadAd();

		filterMode = "negative";

		/*---------------------Upp Down Animation------------------------*/

		mAnimation = new TranslateAnimation(0, 0, 0, hight * 120 / 200);
		mAnimation.setDuration(1000);
		mAnimation.setFillAfter(true);
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.REVERSE);
		animatorbar.setAnimation(mAnimation);
		
		// Moves the top overlay down nearly the full screen height, restarting every two seconds;
		// hight/1000 trims only one pixel on a 1920-pixel screen (1920 - 1 = 1919).
		top_bottomaAnim = new TranslateAnimation(0,0,0,hight - hight/1000);
		top_bottomaAnim.setDuration(2000);
		top_bottomaAnim.setFillAfter(true);
		top_bottomaAnim.setRepeatCount(Animation.INFINITE);
		top_bottomaAnim.setRepeatMode(Animation.RESTART);
		foreground.setAnimation(top_bottomaAnim);
		
		// Moves the bottom overlay from just under half the height back to its place; at 1920
		// pixels it starts at 960 - 19 = 941.
		bottom_topAnim = new TranslateAnimation(0,0,hight/2 - hight/100,0);
		bottom_topAnim.setDuration(2000);
		bottom_topAnim.setFillAfter(true);
		bottom_topAnim.setRepeatCount(Animation.INFINITE);
		bottom_topAnim.setRepeatMode(Animation.RESTART);
		bottom.setAnimation(bottom_topAnim);

	}

	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}

	// ********DIALOG MAIN*************

	private void showDialog() {
		// The dialog is not cancelable, so back does not close it; OK is the only way past it, and
		// OK dismisses it and starts the scan.
		dialog = new Dialog(ScanActivity.this, R.style.TransparentBackground);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_main);
		dialog.setCancelable(false);

		dialogBg = (ImageView) dialog.findViewById(R.id.bg_main);
		bgChnge();

		dialog.findViewById(R.id.ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Animation objAnimation = AnimationUtils.loadAnimation(
								ScanActivity.this, R.anim.viewpush);
						v.startAnimation(objAnimation);

						dialog.dismiss();
						openCamera();
					}
				});

		dialog.show();
	}

	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		/**
		 * Releases the sound before stopping the preview, then launches ResultActivity with
		 * NEW_TASK | CLEAR_TOP. finish() removes this screen, so back from the result does not
		 * return to it.
		 */
		public void onFinish() {
			if (scanSound != null) {
				if (scanSound.isPlaying())
					scanSound.stop();
				scanSound.release();
				scanSound = null;
			}

			mPreview.stop();
			cameraView.removeView(mPreview);
			mPreview = null;

			Intent i = new Intent(ScanActivity.this, ResultActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		public void onTick(long millisUntilFinished) {
			// Elapsed seconds: with millisUntilFinished at 4980, 4980 / 1000 = 4, so count = 7 - 4
			// = 3.
			count = 7 - (millisUntilFinished / 1000);

			// A new player is created on every tick; the previous one is released first.
			if (scanSound != null)
				scanSound.release();
			scanSound = MediaPlayer.create(getApplicationContext(),R.raw.scan);
			scanSound.start();
		}
	}

	/**
	 * Any exception here, such as a null bar before onCreate has run, is caught and discarded.
	 */
	public static void stopanimation() {
		try {
			animatorbar.setVisibility(View.GONE);
			animatorbar.clearAnimation();
		} catch (Exception e) {
			e.toString();
		}
	}

	/*---------------Change dialog Image---------------*/

	private void bgChnge() {

		if (AppHelper.btn_selection_pos == 1) {
			dialogBg.setBackgroundResource(R.drawable.stomach_sentence);
		} else if (AppHelper.btn_selection_pos == 2) {
			dialogBg.setBackgroundResource(R.drawable.throat_sentence);
		}

		else if (AppHelper.btn_selection_pos == 4) {
			dialogBg.setBackgroundResource(R.drawable.brain_sentence);
		} else if (AppHelper.btn_selection_pos == 5) {
			dialogBg.setBackgroundResource(R.drawable.thyroid_sentence);
		} else if (AppHelper.btn_selection_pos == 6) {
			dialogBg.setBackgroundResource(R.drawable.liver_sentence);
		} else if (AppHelper.btn_selection_pos == 7) {
			dialogBg.setBackgroundResource(R.drawable.chest_sentence);
		} else if (AppHelper.btn_selection_pos == 8) {
			dialogBg.setBackgroundResource(R.drawable.skull_sentence);
		} else if (AppHelper.btn_selection_pos == 9) {
			dialogBg.setBackgroundResource(R.drawable.kidney_sentence);
		}


	}

	/*----------------Camera Prerview-----------------------*/

	private void openCamera() {
		// Clears any earlier preview first, so reopening after onResume leaves only one preview in
		// the layout.
		cameraView.removeAllViews();

		mPreview = new CameraPreview(this, camId,
				CameraPreview.LayoutMode.FitToParent);
		cameraView.addView(mPreview);

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// A fresh timer is made on each call and the old reference is overwritten, which is why
		// onPause cancels the running timer before the camera is reopened.
		countDownTimer = new MyCountDownTimer(startTime, interval);
		countDownTimer.start();

		animatorbar.setVisibility(View.VISIBLE);
		// The bar starts moving only here, together with the countdown.
		animatorbar.startAnimation(mAnimation);
	}

	@Override
	public void onBackPressed() {
		// Stops and releases the sound, cancels the timer and releases the preview before the default
		// back handling.
		if (scanSound.isPlaying())
			scanSound.stop();
		scanSound.release();
		countDownTimer.cancel();
		mPreview.stop();
		cameraView.removeView(mPreview);
		mPreview = null;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving during a scan stops it and frees the camera; onResume starts it again.
		if (mPreview != null) {
			if (scanSound != null) {
				scanSound.release();
				scanSound = null;
			}
			countDownTimer.cancel();
			mPreview.stop();
			cameraView.removeView(mPreview);
			mPreview = null;
			scanOnResume = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (scanOnResume) {
			scanOnResume = false;
			// Goes straight to the camera without the intro dialog, and the full seven seconds run
			// again.
			openCamera();
		}
	}

}
