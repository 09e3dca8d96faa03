/*
 * Exercises ASE_AdMob on a Robolectric activity against the stub ads SDK. Each test collects
 * plug-in messages in pEvents as "method index message" strings. Idle runs queued main-looper work
 * so that stub loads get their answers, and the tests then check the content view, the events and
 * the "Ads" log tag.
 */
package com.valtalor.ase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ASE_AdMobTest
{
	private final List<String> pEvents = new ArrayList<String>();
	private final ASE_AdMob pAds = new ASE_AdMob();
	private ViewGroup pContent;

	@Before
	public void SetUp()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fixed ANDROID_ID makes the id that GetAndroidID derives from it a known constant for
		// testingModeSendsHashedDeviceId.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device5");
		pContent = activity.findViewById(android.R.id.content);
		// Both values are static in ASE_PluginBase, so every test resets them to its own activity
		// and its own event list.
		ASE_PluginBase.SetActivity(activity);
		ASE_PluginBase.SetMessageListener(new ASE_PluginBase.MessageListener()
		{
			public void OnMessage(String methodName, int index, String message)
			{
				pEvents.add(methodName + " " + index + " " + message);
			}
		});
	}

	private static void Idle()
	{
		// Stub loads answer through a Handler post, so no ad event arrives until this runs the
		// queued main-looper tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String Logs()
	{
		StringBuilder b = new StringBuilder();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			b.append(item.msg).append('\n');
		return b.toString();
	}

	private RelativeLayout Layout()
	{
		// The plug-in must have added exactly one child, its RelativeLayout, to the content view.
		assertEquals(1, pContent.getChildCount());
		return (RelativeLayout) pContent.getChildAt(0);
	}

	@Test
	public void testingModeSendsHashedDeviceId()
	{
		assertEquals("0AA79371C67BC64EDEE5FADF61B6DE63", pAds.GetAndroidID());
		pAds.init("pub", true);
		pAds.createBanner(0, true);
		assertTrue(Logs(), Logs().contains("[0AA79371C67BC64EDEE5FADF61B6DE63]"));
	}

	@Test
	public void createBannerOnBottomThenTop()
	{
		pAds.createBanner(0, true);
		Idle();
		// Before init, createBanner adds no layout at all.
		assertEquals(0, pContent.getChildCount());
		pAds.init("pub", false);
		pAds.createBanner(0, true);
		Idle();
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, Layout().getGravity());
		assertTrue(Layout().getChildAt(0) instanceof AdView);
		// A second banner replaces the first in the same layout and moves it to the top.
		pAds.createBanner(3, false);
		Idle();
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, Layout().getGravity());
		assertEquals(1, Layout().getChildCount());
		// Each loaded banner gives one index-0 event with an empty message.
		assertEquals("[AdMobEvent 0 , AdMobEvent 0 ]", pEvents.toString());
		assertTrue(Logs().contains("IAB_LEADERBOARD"));
		pAds.createBanner(5, true);
		// Type 5 empties the layout at once, before any Idle.
		assertEquals(0, Layout().getChildCount());
	}

	@Test
	public void refreshThenDestroyBanner()
	{
		pAds.init("pub", false);
		pAds.createBanner(4, true);
		pAds.refreshAd();
		Idle();
		assertEquals("[AdMobEvent 0 , AdMobEvent 0 ]", pEvents.toString());
		pAds.refreshAd();
		pAds.destroyBanner();
		Idle();
		// The refresh that is answered after destroyBanner must add no event.
		assertEquals(2, pEvents.size());
		assertEquals(0, Layout().getChildCount());
		// destroyBanner keeps the layout in the content view but empties and hides it.
		assertEquals(View.GONE, Layout().getVisibility());
	}

	@Test
	public void bannerWithEmptyPublisherIdFails()
	{
		pAds.init("", false);
		pAds.createBanner(0, true);
		Idle();
		// A failed banner load gives index 1 with the name of the error code.
		assertEquals("[AdMobEvent 1 INVALID_REQUEST]", pEvents.toString());
	}

	@Test
	public void interstitialLoadsAndShowsOnce()
	{
		assertFalse(pAds.isInterstitalReady());
		pAds.requestInterstital("unit");
		// Readiness comes only with the stub's answer, which Idle delivers; a loaded interstitial
		// gives index 2.
		assertFalse(pAds.isInterstitalReady());
		Idle();
		assertEquals("[AdMobEvent 2 ]", pEvents.toString());
		assertTrue(pAds.isInterstitalReady());
		pAds.showInterstital();
		assertFalse(pAds.isInterstitalReady());
		assertTrue(Logs().contains("show interstitial"));
	}

	@Test
	public void interstitialWithEmptyUnitIdFails()
	{
		pAds.requestInterstital("");
		Idle();
		pAds.showInterstital();
		// A failed interstitial gives index 3, and showInterstital then shows nothing.
		assertEquals("[AdMobEvent 3 INVALID_REQUEST]", pEvents.toString());
		assertFalse(Logs().contains("show interstitial"));
	}
}
