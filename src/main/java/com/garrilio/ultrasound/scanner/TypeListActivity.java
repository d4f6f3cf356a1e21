/*
 * List of scan types: each of eight image buttons stores its number in AppHelper.btn_selection_pos
 * and then moves on to ScanActivity; ScanActivity and ResultActivity read that number to pick
 * their images. The numbers are 1, 2 and 4 through 9; no button sets 3. Moving on either shows an
 * interstitial, whose close callback then starts ScanActivity, or starts ScanActivity directly if
 * no ad is loaded yet. Ads are reloaded on every resume, so a fresh interstitial is requested each
 * time the user comes back to this list.
 */
package com.garrilio.ultrasound.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TypeListActivity extends Activity {
	
	ImageView prgBtn,throtBtn,brainBtn,thyroidBtn,liverBtn,chestBtn,skllBtn,kidnyBtn;
	
	AdRequest banner_adRequest, interstial_adRequest;
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	
	@Override
	protected void onResume() {
		// LoadAd runs before super.onResume, and also on first start, since onResume follows
		// onCreate. Each call replaces the interstitial object, so the next tap after returning
		// uses a newly requested ad.
		LoadAd();
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type);
		
		//*******GET ALL ID***********
		
		prgBtn = (ImageView) findViewById(R.id.prag);
		throtBtn = (ImageView) findViewById(R.id.throt);
		brainBtn = (ImageView) findViewById(R.id.brain);
		thyroidBtn = (ImageView) findViewById(R.id.thy);
		liverBtn = (ImageView) findViewById(R.id.livr);
		chestBtn = (ImageView) findViewById(R.id.chst);
		skllBtn = (ImageView) findViewById(R.id.skll);
		kidnyBtn = (ImageView) findViewById(R.id.kidny);
		
		prgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				// Set before Go_Next_ScanPage, so the number is already in place when ScanActivity
				// and ResultActivity read it.
				AppHelper.btn_selection_pos = 1;
				
				Go_Next_ScanPage();
				
			}
		});
		
		throtBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				AppHelper.btn_selection_pos = 2;
				
				Go_Next_ScanPage();
			}
		});
		
		brainBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				// Brain is 4, not 3; ScanActivity and ResultActivity match on these same numbers.
				AppHelper.btn_selection_pos = 4;
				
				Go_Next_ScanPage();
			}
		});
		
		thyroidBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				AppHelper.btn_selection_pos = 5;
				
				Go_Next_ScanPage();
			}
		});
		
		liverBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				AppHelper.btn_selection_pos = 6;
				
				Go_Next_ScanPage();
				
			}
		});
		
		chestBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				AppHelper.btn_selection_pos = 7;
				
				Go_Next_ScanPage();
			}
		});
		
		skllBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				
				AppHelper.btn_selection_pos = 8;
				
				Go_Next_ScanPage();
			}
		});
		
		kidnyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(TypeListActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				AppHelper.btn_selection_pos = 9;
				
				Go_Next_ScanPage();
			}
		});
		
		
	}

	/**
	 * isLoaded is false while the request made in LoadAd is still pending or has failed, so in
	 * those cases the user goes straight to ScanActivity instead of waiting.
	 */
	protected void Go_Next_ScanPage() {

		
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			Intent intent1 = new Intent(TypeListActivity.this,ScanActivity.class);
			startActivity(intent1);
		}

	}
	
	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		
		// A new InterstitialAd is created on every call; the one from the previous resume is
		// dropped along with its listener.
		admob_interstitial  = new InterstitialAd(TypeListActivity.this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
		
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		

		admob_interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				// Both load callbacks only log; a failed load leaves isLoaded false, and
				// Go_Next_ScanPage then skips the ad.
				Log.e("Ad mob", "Ad loading...");
			}
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
			// Starting ScanActivity here, not in Go_Next_ScanPage, means the scan begins only
			// after the user dismisses the ad.
			@Override
			public void onAdClosed() {
				Intent intent1 = new Intent(TypeListActivity.this, ScanActivity.class);
				startActivity(intent1);
			}
			
		});

	}
}
