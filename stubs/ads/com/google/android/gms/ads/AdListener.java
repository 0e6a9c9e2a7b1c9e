// Stand-in for the Google Mobile Ads SDK (not the real SDK): there is no ad server here.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed() {}
	public void onAdOpened() {}
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdLeftApplication() {}
}
