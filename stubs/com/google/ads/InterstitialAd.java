// Stand-in for the ads SDK, which the game that loads the plug-in brings: showing an interstitial
// only tells its listener.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad
{
	private final String sId;
	private AdListener pListener;
	private boolean bReady = false;

	public InterstitialAd(Activity activity, String id)
	{
		sId = id;
	}

	public void setAdListener(AdListener listener)
	{
		pListener = listener;
	}

	public void loadAd(AdRequest request)
	{
		request.Load(this, "interstitial", sId);
	}

	public boolean isReady()
	{
		return bReady;
	}

	public void show()
	{
		Log.i(AdRequest.TAG, "show interstitial, id \"" + sId + "\"");
		// No dismissal is ever reported, unlike the SDK, which calls onDismissScreen when the ad
		// closes.
		bReady = false;
		pListener.onPresentScreen(this);
	}

	public void Answer(AdRequest.ErrorCode errorCode)
	{
		bReady = (errorCode == null);
		if(bReady)
			pListener.onReceiveAd(this);
		else
			pListener.onFailedToReceiveAd(this, errorCode);
	}
}
