/*
 * Final screen of a scan: picks a bundled image from the number in AppHelper.btn_selection_pos,
 * shows it, and offers share and home buttons. onCreate loads a banner and an interstitial ad
 * first, then decodes the image, so resultBit is set before any click handler reads it. Sharing
 * writes the bitmap to a PNG in the cache directory and sends it with an ACTION_SEND intent. Going
 * home either shows the interstitial, whose close callback then returns to MainActivity, or
 * returns straight away if no ad has loaded.
 */
package com.garrilio.ultrasound.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ResultActivity extends Activity {

	ImageView shareBtn, homeBtn,resultImg;
	Bitmap resultBit;
	Uri imgUri;

	AdRequest banner_adRequest, interstial_adRequest;
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		// ********ID FIND*********

		shareBtn = (ImageView) findViewById(R.id.share_btn);
		homeBtn = (ImageView) findViewById(R.id.home_btn);
		resultImg = (ImageView) findViewById(R.id.result_img);

		LoadAd();
		resultBitmap();
		
		// If btn_selection_pos matched none of the handled values, resultBit is still null here
		// and the image view shows nothing.
		resultImg.setImageBitmap(resultBit);
		
		
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation objAnimation = AnimationUtils.loadAnimation(
						ResultActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);

				// The current time in milliseconds becomes the file name, so shares made at
				// different moments write separate cache files instead of overwriting one.
				long i = System.currentTimeMillis();
				String fileName = Long.toString(i);

				shareBitmap(resultBit, fileName);

			}
		});

		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation objAnimation = AnimationUtils.loadAnimation(
						ResultActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);

				// Both branches end on MainActivity: the interstitial's onAdClosed listener does
				// the same start-and-finish as the else branch.
				if (admob_interstitial.isLoaded()) {
					admob_interstitial.show();
				} else {
					Intent i = new Intent(ResultActivity.this,
							MainActivity.class);
					startActivity(i);
					finish();
				}

			}
		});
	}

	private void shareBitmap(Bitmap bitmap, String fileName) {
		try {
			File file = new File(getApplicationContext().getCacheDir(), (fileName + ".png"));
			FileOutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			file.setReadable(true, false);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.setType("image/png");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compresses the bitmap to JPEG into a byte buffer, then inserts the bitmap itself into the
	 * shared media store under the title "Title" and parses the returned path as a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
	    return Uri.parse(path);
	}

	/**
	 * Maps the selection to a drawable: 1 pregnancy_pg, 2 throat_pg, 4 brain_pg, 5 thyroid_pg, 6
	 * liver_pg, 7 chest_pg, 8 skull_pg, 9 kidney_pg. Any other value, 3 included, leaves resultBit
	 * and imgUri unchanged. The numbers are set by TypeListActivity's buttons.
	 */
	private void resultBitmap() {

		if (AppHelper.btn_selection_pos == 1) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.pregnancy_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.pregnancy_pg;
			imgUri = Uri.parse(sts);
		} else if (AppHelper.btn_selection_pos == 2) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.throat_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.throat_pg;
			imgUri = Uri.parse(sts);
		}
		
		else if (AppHelper.btn_selection_pos == 4) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.brain_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.brain_pg;
			imgUri = Uri.parse(sts);
		} else if (AppHelper.btn_selection_pos == 5) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.thyroid_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.thyroid_pg;
			imgUri = Uri.parse(sts);
		} else if (AppHelper.btn_selection_pos == 6) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.liver_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.liver_pg;
			imgUri = Uri.parse(sts);
		} else if (AppHelper.btn_selection_pos == 7) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.chest_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.chest_pg;
			imgUri = Uri.parse(sts);
		} else if (AppHelper.btn_selection_pos == 8) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.skull_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.skull_pg;
			imgUri = Uri.parse(sts);
		} else if (AppHelper.btn_selection_pos == 9) {
			resultBit = BitmapFactory.decodeResource(getResources(),
					R.drawable.kidney_pg);
			String sts = "android.resource://" + getApplicationContext().getPackageName() + R.drawable.kidney_pg;
			imgUri = Uri.parse(sts);
		}

	}

	/**
	 * The listener is attached after loadAd is called; onAdClosed is what sends the user home once
	 * a shown interstitial is dismissed.
	 */
	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		
		admob_interstitial  = new InterstitialAd(ResultActivity.this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
		
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		

		admob_interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
			@Override
			public void onAdClosed() {
				Intent i = new Intent(ResultActivity.this,
						MainActivity.class);
				startActivity(i);
				finish();
			}
		});

	}

}
