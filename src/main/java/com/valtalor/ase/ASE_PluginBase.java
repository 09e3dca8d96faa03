/*
 * Connects plug-ins to the engine through static fields that every plug-in instance shares: one
 * Activity and one listener. Each instance tags its messages with the method name it last set.
 * SetMessageListener must have run before any SendMessage, since SendMessage calls the listener
 * directly.
 */
package com.valtalor.ase;

import android.app.Activity;

/**
 * The plug-ins' link to the engine that loads them: the engine hands in its Activity and the
 * listener that receives what the plug-ins send.
 */
public class ASE_PluginBase
{
	public interface MessageListener
	{
		void OnMessage(String methodName, int index, String message);
	}

	private static Activity pActivity = null;
	private static MessageListener pListener = null;
	private String sMethodName = "";

	public static void SetActivity(Activity activity)
	{
		pActivity = activity;
	}

	public static void SetMessageListener(MessageListener listener)
	{
		pListener = listener;
	}

	public Activity GetActivity()
	{
		return pActivity;
	}

	protected void SetMethodName(String methodName)
	{
		sMethodName = methodName;
	}

	protected void SendMessage(int index, String message)
	{
		pListener.OnMessage(sMethodName, index, message);
	}
}
