/*
 * Shows a launch screen with a timed splash image, one menu button and banner and interstitial ads
 * whose unit IDs come from a remotely downloaded JSON config. onCreate starts the download, the
 * splash timer and the button wiring; once the config arrives, its reply picks the button label
 * and starts both ads. The button either opens MenuActivity with an interstitial or, under the
 * rate label, opens the config's page link, after which coming back to this activity relabels the
 * button and clicks it.
 */
package com.prirotro.bigoliveadvice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prirotro.util.DownloadFileAsync;
import com.prirotro.util.FirstTimePref;

import java.util.Random;

import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener{
	 private Button btnMenu;
	 
	// banner container
 	LinearLayout lnLayout;
	/**
	 * Replaced with the config's "banner" and "full" values just before initAds reads them, so ads
	 * are only built with downloaded IDs.
	 */
	public static String BANNER_ID = "fake";
	public static String INTERSTITIAL_ID = "fake";
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	
	private final String CLICKHERE = "RATE 5 STAR FOR UNLOCK";
	private final String START = "START";
	
	
	private JSONObject jsonObject;
	
	/**
	 * Set once the rate branch of onClick runs; onRestart uses it to continue to the menu when the
	 * user comes back.
	 */
	private boolean isClicked = false;
	
	
	/**
	 * OnCreate method will call in very first time when application start
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		
		jsonObject = null;
		fetchAdID();
		runLauncherPage(5800);
		init();
	}

	private void fetchAdID(){
		
		// n ranges over 2 to 6, and 3 % n is zero only for n = 3, so the rate label is chosen on
		// about one launch in five.
		int n = 2 + new Random().nextInt(5);
		new DownloadFileAsync(FirstActivity.this) {
			
			@Override
			public void response() {
				try {
					// Reads the static body that DownloadFileAsync filled in; a failed download
					// leaves it empty, the parse throws, and neither the label nor the ads are
					// set.
					jsonObject = new JSONObject(response.toString().trim());
					// Needs status "1" and the stored flag still true, so the rate label never
					// returns after saveFIRST has run.
					if( jsonObject.getString("sts").equalsIgnoreCase("1") && FirstTimePref.getInstances(FirstActivity.this).getFIRST() &&  3 % n == 0 ){
						btnMenu.setText(CLICKHERE);
					} else{
						btnMenu.setText(START);
					}
					BANNER_ID = jsonObject.getString("banner");
					INTERSTITIAL_ID = jsonObject.getString("full");
					initAds();
				} catch (Exception e) {}
			}
		}.execute(System.getProperty("config.url", "https://cdn.example/s/config/bl.txt"));
				
	}
	private void initAds(){
		  
		  initBannerAds();
		  initInterstitialAds();
		 
	}
	
	private void initInterstitialAds(){
		 // Instantiate an InterstitialAd object.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(INTERSTITIAL_ID);
		mInterstitialAd.setAdListener(new AdListener() {
	      @Override
	      public void onAdClosed() {
	        // Load the next interstitial.
	        requestNewInterstitial();
	       
	      }

	    });
		// The listener above loads a fresh ad after each close, so one is usually ready for the
		// next showInterstitial.
		requestNewInterstitial();
	}
	 private void requestNewInterstitial() {
		    AdRequest adRequest = new AdRequest.Builder().
		    		build();
		    mInterstitialAd.loadAd(adRequest);
		  }
		  
		  private void showInterstitial() {
		    // The null check covers clicks before the config arrives, when no interstitial has
		    // been created yet.
		    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		      mInterstitialAd.show();
		    } 
		  }
	private void initBannerAds(){
		lnLayout = (LinearLayout) findViewById(R.id.lnLayout_1);
		 
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(BANNER_ID);
		 // add adview to linearLayout
		lnLayout.addView(mAdView);
		  // start load ads here
		AdRequest request = new AdRequest.Builder()
		        .build();
		mAdView.loadAd(request);
	}
	
	private void init(){
		btnMenu =(Button) findViewById(R.id.btn_menu);		
		
		btnMenu.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		if( v == btnMenu){
			// Any label other than the rate label, including the layout's own text when the config
			// failed, goes straight to the menu.
			if( !btnMenu.getText().toString().equalsIgnoreCase(CLICKHERE)){				
				Intent move = new Intent(FirstActivity.this, MenuActivity.class);
				startActivity(move);
				showInterstitial();
			}
			else{
				try{
					if( jsonObject != null){
						FirstTimePref.getInstances(FirstActivity.this).saveFIRST();
						// A value starting with "http" is opened as a link; anything else is
						// treated as a package name for a market details page.
						if( jsonObject.getString("pg").startsWith("http")){
							startActivity( new Intent(Intent.ACTION_VIEW, 
									Uri.parse(jsonObject.getString("pg"))) );
						}
						else{
							startActivity( new Intent(Intent.ACTION_VIEW, 
									Uri.parse("market://details?id="+jsonObject.getString("pg"))) );
						}
							
					}
				}catch(Exception e){}
				finally{
					// Runs even when opening the page throws, so onRestart still moves on to the
					// menu.
					isClicked = true;
				}
			}
		}
	}
	
	/**
	 * Shows the splash image and hides it after the given delay in milliseconds.
	 */
	private void runLauncherPage( int delayMillis){
		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImageView);
		splashImageView.setVisibility(View.VISIBLE);
		
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				splashImageView.setVisibility(View.GONE);
			}
		}, delayMillis);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if( isClicked ){
			btnMenu.setText(START);
			// With the label now START, this click takes the menu branch of onClick.
			btnMenu.performClick();
			isClicked = false;
		}
	}
	
	@Override
	  public void onDestroy() {
	    if (mAdView != null) {
	      mAdView.destroy();
	    }
	    super.onDestroy();
	  }

	  @Override
	  public void onStart() {
	    super.onStart();
	   
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	  }
}
