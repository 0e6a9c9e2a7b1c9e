/*
 * Android entry activity that hosts MyGdxGame3 in a full-screen layout, optionally places a banner
 * ad at the top-left, and prepares an interstitial ad that shows itself as soon as it finishes
 * loading. It implements ActionResolver so loads can be requested from outside, and it also
 * requests them on its own: a Handler polls GameScreen.isgameoveradshowntimes every 200 ms and
 * asks for an interstitial when the counter passes a threshold, then resets the counter. The
 * handler and runnable are instance fields, so they already exist when onCreate starts the
 * polling.
 */
package com.miveren.suvsimulator;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements ActionResolver{
	public boolean enableads = true;
	private String admobunitid = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; 
	private String admobinterstid = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	
	/**
	 * Created in onCreate whether or not banners are enabled, so interstitial requests work even
	 * with enableads false.
	 */
	public InterstitialAd myinterstitialAd = null;
	public  AdView adView = null;
	
	@Override
	public void showOrLoadInterstital() {
		try{
		// Ad calls are posted to the UI thread because this method is also reached from the
		// Handler runnable and may be called from the game thread.
		runOnUiThread(new Runnable() 
		   {
			   @Override
			   public void run() 
			   {
				   AdRequest interstitialRequest = new AdRequest.Builder().build();				   		   
				   myinterstitialAd.loadAd(interstitialRequest);				  		                              
			   }
			});
		}catch (Exception e) {
		}
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);	
				
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		config.useAccelerometer = true;
		
		// Builds the libGDX view for the game with wake lock and accelerometer on; the view is
		// placed into the layout only further down.
		View v = initializeForView(new MyGdxGame3(),config);
		
		// The banner view, its listeners and its first request exist only when enableads is set;
		// adView stays null otherwise.
		if(enableads){
		adView = new AdView(this);		
		adView.setAdUnitId(admobunitid);
		adView.setAdSize(AdSize.BANNER); 
		
		adView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        System.out.println("@Clicked Ad");
		    }
		});
		
		adView.setAdListener(new AdListener() { 
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				System.out.println("@onAdClosed");				
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				System.out.println("@onAdOpened");
			}
			@Override
			public void onAdLoaded() 
			{				
				super.onAdLoaded();
				System.out.println("@onAdLoaded");	
				// Each successful banner load sets a black background behind the ad.
				refreshbannerad();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				System.out.println("@onAdFailedToLoad");	
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				System.out.println("@onAdLeftApplication");
			}
		});
		
		
		AdRequest adRequest = new AdRequest.Builder().build();				
		adView.loadAd(adRequest);
		}
					
		myinterstitialAd = new InterstitialAd(this);
		myinterstitialAd.setAdUnitId(admobinterstid);
				
		myinterstitialAd.setAdListener(new AdListener() { 
			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("===INTERADFAILED===@onAdFailedToLoad");	
				super.onAdFailedToLoad(errorCode);
			}
			
			@Override
			public void onAdLoaded() 
			{				
				System.out.println("==INTERAD_LOADED!!!===@onAdLoaded");								
				super.onAdLoaded();
				// Showing straight from the load callback means a load request is in effect a show
				// request.
				myinterstitialAd.show();		        
			}
			@Override
			public void onAdClosed() {
				System.out.println("===@OnAdClosed===");
			}
		});
				
		// The game view is added before the banner, so the banner is drawn on top of it.
		layout.addView(v);
        if(enableads){
        RelativeLayout.LayoutParams adParams = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
                                  RelativeLayout.LayoutParams.WRAP_CONTENT);
 
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
 
        layout.addView(adView, adParams);
        }
 
        setContentView(layout);
        
       
        // Starts the polling loop once the views are set up.
        interstitialtimer();
		
	}
		
	public void refreshbannerad(){
		adView.refreshDrawableState();
		adView.setBackgroundColor(Color.BLACK);
	}
	
	public void interstitialtimer()
	{
		// The first check runs 100 ms later; after that the runnable reschedules itself.
		handler.postDelayed(runnable, 100);
	}
	
	
	
	public Handler handler = new Handler();
	public boolean firstshown=false;
	// Polls the game-over counter and requests an interstitial when it passes the threshold
    public Runnable runnable = new Runnable() {
    	
        @Override
        public void run() {        	        	
        		// First interstitial needs the counter at 2 or more; after that it needs 6 or
        		// more, e.g. counts of 2 trigger once, then nothing until 6.
        		if(GameScreen.isgameoveradshowntimes>1 && !firstshown)
        		{
        			firstshown=true;
        			GameScreen.isgameoveradshowntimes=0;
        			showOrLoadInterstital();
        		}
        		else
        		if(GameScreen.isgameoveradshowntimes>5)
        		{
        			GameScreen.isgameoveradshowntimes=0;
        			showOrLoadInterstital();
        		}
        		
        	// Reposts on every run, whether or not an ad was requested, so polling never stops on
        	// its own.
        	handler.postDelayed(this, 200);
        }
    };
}
