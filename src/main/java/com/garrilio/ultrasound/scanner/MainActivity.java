/*
 * Home screen: loads a bottom banner ad and wires three image buttons, each of which plays the
 * viewpush press animation before acting. One calls AppClass.RateApp, one opens
 * PrivacyPolicy_activity and one opens TypeListActivity, where the scan flow begins.
 */
package com.garrilio.ultrasound.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	
	ImageView rateBtn,policyBtn,scanBtn;
	AdRequest banner_adRequest;
	AdView admob_banner_view_bottom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//***********GET ALL ID***********
		
		rateBtn = (ImageView) findViewById(R.id.rate_app);
		policyBtn = (ImageView) findViewById(R.id.policy);
		scanBtn = (ImageView) findViewById(R.id.scan_btn);
		
		
		// Runs after setContentView because it looks up the ad view by id in the inflated layout;
		// before that the lookup would find nothing.
		LoadAd();
		
		rateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(MainActivity.this, R.anim.viewpush);
				// The animation runs on the pressed view while the next step starts at once;
				// nothing waits for the animation to finish before navigating.
				v.startAnimation(objAnimation);
				
				AppClass.RateApp(MainActivity.this);
			}
		});
		
		policyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(MainActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				Intent i = new Intent(MainActivity.this, PrivacyPolicy_activity.class);
				startActivity(i);
			}
		});
		
		scanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils
						.loadAnimation(MainActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				Intent intent1 = new Intent(MainActivity.this, TypeListActivity.class);
				startActivity(intent1);
				
			}
		});
		
	}
	
	
	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

	}
	
	

}
