// Stand-in for the Google Mobile Ads SDK (not the real SDK): there is no ad server here,
// so loadAd answers its listener with a blank ad, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private AdListener adListener;

	public InterstitialAd(Context context)
	{
	}

	/**
	 * The id is dropped, unlike in the SDK.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
	}

	public void show()
	{
	}
}
