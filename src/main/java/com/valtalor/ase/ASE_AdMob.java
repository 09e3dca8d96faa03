/*
 * Shows Google Mobile Ads banners and interstitials for the activity returned by GetActivity(),
 * and reports load results through SendMessage as an AdMobEvent index plus a text argument. init
 * must run before createBanner, since it stores the publisher id and, in test mode, adds this
 * device's hashed id to the test set sent with every AdRequest. Work that touches views or ads is
 * posted with runOnUiThread. Only one banner and one interstitial exist at a time: createBanner
 * replaces any current banner, and requestInterstital reuses the interstitial it first built.
 */
package com.valtalor.ase;

import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class ASE_AdMob extends ASE_PluginBase implements AdListener  
{
	static final String TAG = "_AdMob";
	
	/**
	 * The int index, 0 to 3, is the event code passed as the first argument of SendMessage.
	 */
	public enum AdMobEvent
	{
    	AD_DID_RECEIVED_AD (0), 
    	AD_FAILED_TO_RECEIVED_AD (1), 
    	INTERSTITIAL_DID_RECEIVED_AD (2),
    	INTERSTITIAL_FAILED_TO_RECEIVED_AD (3); 
    	
        private final int index;   
        AdMobEvent(int index)
        { 
        	this.index = index; 
        }
        
        public int index()
        {
        	return index;
        }
	}

    private static ASE_AdMob pInstance = null;
    /**
     * Lazily creates one shared instance on the first call and returns that instance on later
     * calls.
     */
    public static ASE_AdMob Instance()
    {
    	if(pInstance == null)
    	{
    		pInstance = new ASE_AdMob();
    	}
    	
    	return pInstance;
    }
    
    /**
     * Holds hashed device ids, not raw ANDROID_ID values, and is attached to every banner and
     * interstitial request.
     */
    private Set<String> testDevices = new HashSet<String>();
    private String sPublisherId = null;
    private boolean bIsTesting = false;
    private RelativeLayout pLayout;
    
    private InterstitialAd pInterstitial = null;
    
    private AdView pAdView = null;
    
	public ASE_AdMob()
	{
		super();
        SetMethodName("AdMobEvent");
    }
	
	/**
	 * Calling init again with isTesting false keeps any id added before, so test mode cannot be
	 * switched off this way.
	 */
	public void init( String publisherID, boolean isTesting )
	{
		sPublisherId = publisherID;
		bIsTesting = isTesting;
		if(bIsTesting == true)
		{
			String sDeviceID = GetAndroidID();
			if(!testDevices.contains(sDeviceID))
			{
				testDevices.add(sDeviceID);
			}
		}
	}
	
	public void createBanner( final int bannerType, final boolean bannerOnBottom )
	{
		// Without a publisher id the call only logs a message, and no banner or event is produced.
		if(sPublisherId == null)
		{
			Log.i("ASE_AdMob", "You cannot request a banner without first calling init!");
		}
		else
		{
			GetActivity().runOnUiThread( new Runnable(){
				public void run()
				{
					// Activity.runOnUiThread runs at once when called on the UI thread, so
					// destroyBanner has already cleared pAdView before the new one is assigned.
					if(pAdView != null)
					{
						destroyBanner();
					}
					
					// bannerType 0 to 4 selects BANNER, IAB_MRECT, IAB_BANNER, IAB_LEADERBOARD or
					// SMART_BANNER. Any other value builds no banner.
					switch(bannerType)
					{
					case 0 :
						pAdView = new AdView(GetActivity(), AdSize.BANNER, sPublisherId);
						break;
					case 1 :
						pAdView = new AdView(GetActivity(), AdSize.IAB_MRECT, sPublisherId);
						break;
					case 2 :
						pAdView = new AdView(GetActivity(), AdSize.IAB_BANNER, sPublisherId);
						break;
					case 3 :
						pAdView = new AdView(GetActivity(), AdSize.IAB_LEADERBOARD, sPublisherId);
						break;
					case 4 :
						pAdView = new AdView(GetActivity(), AdSize.SMART_BANNER, sPublisherId);
						break;
					default:
						return;
					}
					
			   		// Detaches the reused layout from its old parent first, because addContentView
			   		// fails for a view that still has a parent.
			   		prepLayout(bannerOnBottom);

		    		pLayout.addView(pAdView);
		    		GetActivity().addContentView(pLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    	
		    		pLayout.setVisibility(View.VISIBLE);
			    	
			    	refreshAd();
			    	pAdView.setAdListener(ASE_AdMob.this);
				}
			} );
		}
	}
	
	public void destroyBanner()
	{
		if(pAdView != null)
		{
			GetActivity().runOnUiThread( new Runnable(){
				public void run()
				{
					// The layout stays in the content view; it is only emptied and hidden until
					// the next createBanner.
					pLayout.removeAllViews();
					pLayout.setVisibility(View.GONE);
					// pAdView is checked again because another posted task may have cleared it
					// between posting and running.
					if(pAdView != null)
						pAdView.destroy();
					pAdView = null;
				} 
	    	} 
			); 
		}
	}
	
	public void refreshAd()
	{
		if(pAdView != null)
		{
			GetActivity().runOnUiThread( new Runnable(){
				public void run()
				{
			        // Each load builds a fresh request carrying the current test device set.
			        AdRequest req = new AdRequest();
			        req.setTestDevices(testDevices);
			        pAdView.loadAd(req);
				}
			} );
		}
	}
	
	/**
	 * The unit id is used only when the interstitial is first built; later calls reload the same
	 * ad even if given another id.
	 */
	public void requestInterstital( final String interstitialUnitId )
	{
		
		GetActivity().runOnUiThread( new Runnable(){
			public void run()
			{
				if(pInterstitial == null)
				{
					pInterstitial = new InterstitialAd(GetActivity(), interstitialUnitId);
					pInterstitial.setAdListener(new InterstitialListener());
				}
				
	    		AdRequest req = new AdRequest();
	            req.setTestDevices(testDevices);
	    		pInterstitial.loadAd(req);
			}
		});
	}

	/**
	 * Returns false until requestInterstital has run on the UI thread.
	 */
	public boolean isInterstitalReady()
	{
		if(pInterstitial == null)
		{
			return false;
		}
		else
		{
			return pInterstitial.isReady();
		}
	}
	
	public void showInterstital()
	{
		if(pInterstitial != null)
		{
			GetActivity().runOnUiThread( new Runnable(){
				public void run()
				{
		    		// Readiness is checked again on the UI thread; if the ad is not loaded,
		    		// nothing is shown and no event is sent.
		    		if(pInterstitial.isReady())
		    		{
		    			pInterstitial.show();
		    		}
				}
			});
		}
	}
	
    @Override
    public void onFailedToReceiveAd( final Ad adView, final AdRequest.ErrorCode errorCode )
    {
    	// The error code goes out as its String.valueOf form with event code 1.
    	SendMessage(AdMobEvent.AD_FAILED_TO_RECEIVED_AD.index(), String.valueOf(errorCode));
        Log.d( "ASE_AdMob", "onFailedToReceiveAd. errorCode: " + errorCode );
    }

    @Override
    public void onReceiveAd( final Ad adView )
    {
    	SendMessage(AdMobEvent.AD_DID_RECEIVED_AD.index(), "");
        Log.d( "ASE_AdMob", "adView: onReceiveAd");
    }

    @Override
    public void onDismissScreen( final Ad adView ) {}

    @Override
    public void onLeaveApplication( final Ad adView ) {}

    @Override
    public void onPresentScreen( final Ad adView ) {}

    /**
     * Uses a separate listener so interstitial results go out as codes 2 and 3, apart from banner
     * codes 0 and 1.
     */
    private final class InterstitialListener implements AdListener
    {
    	@Override
        public void onReceiveAd( final Ad ad )
        {
        	SendMessage(AdMobEvent.INTERSTITIAL_DID_RECEIVED_AD.index(), "");
            Log.d( "ASE_AdMob", "interstitial: onReceiveAd" );
        }

        @Override
        public void onFailedToReceiveAd( final Ad ad, final AdRequest.ErrorCode errorCode )
        {
    		SendMessage(AdMobEvent.INTERSTITIAL_FAILED_TO_RECEIVED_AD.index(), String.valueOf(errorCode));
            Log.d( "ASE_AdMob", "interstitial onFailedToReceiveAd. errorCode: " + errorCode );
        }

        @Override
        public void onDismissScreen( final Ad ad ) {}

        @Override
        public void onLeaveApplication( final Ad ad ) {}

        @Override
        public void onPresentScreen( final Ad ad ) {}
    }
    
    //Helper functions
    public String GetAndroidID()
    {
    	String id = Settings.Secure.getString(GetActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

    	//Return the id as a hashed MD5 string
    	try 
    	{
    		MessageDigest md = MessageDigest.getInstance("MD5");
    		md.update(id.getBytes(), 0, id.length());
    		// Signum 1 reads the digest as a positive number, and %032X pads it to 32 uppercase
    		// hex digits; a digest whose first byte is 0x00 would give 30 digits and gets two
    		// leading zeros.
    		return String.format("%032X", new BigInteger(1, md.digest()));
        } 
    	catch (NoSuchAlgorithmException e) 
        {
        	return id.substring(0, 32);
    	}
    }

    protected void prepLayout(boolean bOnBottom)
    {
    	// One layout is built once and reused for every later banner.
    	if (pLayout == null)
    	    pLayout = new RelativeLayout(GetActivity());
    	else
    	{
    		FrameLayout parentView = (FrameLayout) pLayout.getParent();
    		if (parentView != null)
    			parentView.removeView(pLayout);
    	}
    	
		// Centres the banner horizontally and pins it to the bottom or top edge, depending on
		// bOnBottom.
		pLayout.setGravity( (bOnBottom) ? Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

}
