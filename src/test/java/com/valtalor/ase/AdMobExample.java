/*
 * Plays the engine's part once through every ASE_AdMob call on a Robolectric device and prints
 * what happens. The output holds Android log lines, each plug-in message as an event line, a done
 * line after each call's queued work, and the banner's state before and after destroyBanner.
 * Values passed in come from system properties, with defaults.
 */
package com.valtalor.ase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does the engine's part on a Robolectric device: see README for its command. */
@RunWith(RobolectricTestRunner.class)
public class AdMobExample
{
	private static String Arg(String name, String value)
	{
		// Falls back to the given default when the property is not set; for example, without
		// -DbannerType the banner type is 0.
		return System.getProperty(name, value);
	}

	private static void Idle(String call)
	{
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(call + " done");
	}

	private static void Banner(ViewGroup content)
	{
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		// getChildAt gives null while the content view has no child. The full BOTTOM mask is
		// tested because TOP (0x30) and BOTTOM (0x50) share the 0x10 bit.
		if(layout == null)
			System.out.println("banner: none");
		else
			System.out.println("banner: " + ((layout.getGravity() & Gravity.BOTTOM) == Gravity.BOTTOM ? "bottom" : "top") + ", " + (layout.getVisibility() == View.VISIBLE ? "shown" : "gone") + ", " + layout.getChildCount() + " ad view(s)");
	}

	@Test
	public void Run()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Sends Log output, including the stub SDK's load lines, to stdout alongside the event
		// lines.
		ShadowLog.stream = System.out;
		ASE_PluginBase.SetActivity(activity);
		ASE_PluginBase.SetMessageListener(new ASE_PluginBase.MessageListener()
		{
			public void OnMessage(String methodName, int index, String message)
			{
				System.out.println("event " + methodName + " " + index + " \"" + message + "\"");
			}
		});
		ViewGroup content = activity.findViewById(android.R.id.content);
		ASE_AdMob ads = ASE_AdMob.Instance();
		ads.init(Arg("publisherId", "a14e2b3c4d5f6a7"), Boolean.parseBoolean(Arg("testing", "true")));
		Idle("init");
		ads.createBanner(Integer.parseInt(Arg("bannerType", "0")), Boolean.parseBoolean(Arg("bottom", "true")));
		Idle("createBanner");
		Banner(content);
		ads.refreshAd();
		Idle("refreshAd");
		ads.requestInterstital(Arg("interstitialId", "a14e2b3c4d5f6a8"));
		Idle("requestInterstital");
		System.out.println("isInterstitalReady: " + ads.isInterstitalReady());
		// With a non-empty interstitial id, the stub has answered by now, so this call shows the
		// ad and the next check prints false.
		ads.showInterstital();
		Idle("showInterstital");
		System.out.println("isInterstitalReady: " + ads.isInterstitalReady());
		ads.destroyBanner();
		Idle("destroyBanner");
		Banner(content);
	}
}
