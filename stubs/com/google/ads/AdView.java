// Stand-in for the ads SDK, which the game that loads the plug-in brings: a placeholder banner,
// one solid colour with the name of its size.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView implements Ad
{
	private final AdSize pSize;
	private final String sId;
	private AdListener pListener;

	public AdView(Activity activity, AdSize size, String id)
	{
		super(activity);
		pSize = size;
		sId = id;
		setText(size.name());
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 160));
		setPadding(24, 12, 24, 12);
	}

	public void setAdListener(AdListener listener)
	{
		pListener = listener;
	}

	public void loadAd(AdRequest request)
	{
		request.Load(this, "banner " + pSize, sId);
	}

	public void destroy()
	{
		// The SDK's destroy also releases the ad view; here it only drops the listener, so later
		// answers are ignored.
		pListener = null;
	}

	public void Answer(AdRequest.ErrorCode errorCode)
	{
		if(pListener == null)
			return;
		if(errorCode == null)
			pListener.onReceiveAd(this);
		else
			pListener.onFailedToReceiveAd(this, errorCode);
	}
}
