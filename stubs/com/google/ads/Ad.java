// Stand-in for the ads SDK, which the game that loads the plug-in brings: an ad of either kind.
package com.google.ads;

/**
 * The SDK's Ad declares loadAd and isReady instead.
 */
public interface Ad
{
	/** Stand-in only: the answer to a load, with null when an ad was received. */
	void Answer(AdRequest.ErrorCode errorCode);
}
