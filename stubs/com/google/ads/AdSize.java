// Stand-in for the ads SDK, which the game that loads the plug-in brings.
package com.google.ads;

/**
 * The SDK's AdSize is a class with a width and a height.
 */
public enum AdSize
{
	BANNER, IAB_MRECT, IAB_BANNER, IAB_LEADERBOARD, SMART_BANNER
}
