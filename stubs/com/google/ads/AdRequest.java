// Stand-in for the ads SDK, which the game that loads the plug-in brings: no ad service is asked,
// a load is answered from the ad unit id alone.
package com.google.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AdRequest
{
	public enum ErrorCode
	{
		/**
		 * The SDK also has NO_FILL, NETWORK_ERROR and INTERNAL_ERROR; loads here never give them.
		 */
		INVALID_REQUEST
	}

	static final String TAG = "Ads";
	private Set<String> testDevices = new HashSet<String>();

	public void setTestDevices(Set<String> devices)
	{
		testDevices = devices;
	}

	/** Answers later on the main looper, as a network load would; an empty id is an invalid request. */
	void Load(final Ad ad, String what, final String id)
	{
		Log.i(TAG, "loadAd " + what + ", id \"" + id + "\", test devices " + testDevices);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				ad.Answer(id.isEmpty() ? ErrorCode.INVALID_REQUEST : null);
			}
		});
	}
}
