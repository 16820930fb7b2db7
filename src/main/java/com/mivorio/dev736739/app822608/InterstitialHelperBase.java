/*
 * Base for interstitial ad helpers: subclasses report load state and display the ad, and this
 * class runs a caller's follow-up action either right away or once the ad ends. show stores the
 * action and runs it when the ad is idle, can't be shown or has failed. Subclasses call
 * completeAction or cancelAction when their ad finishes, and each of these paths also resumes the
 * banner ads. Static fields hold audio state recorded by a playback broadcast receiver.
 */
package com.mivorio.dev736739.app822608;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	/**
	 * Static, so shared by every helper; written by AudioServiceReceiver.
	 */
	static AudioItem currentAudio = null;
	static boolean awaitingAudio = false;
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager = null;
	static Context appContext = null;
	
	static AudioServiceReceiver audioReceiver;
	
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && "".equals(intent.getAction()))
			{
				String stateString = intent.getStringExtra("");

				// The state extra must name a PlaybackState constant; valueOf throws on null or
				// any other string.
				AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(stateString);
				switch (state)
				{
					case Paused:
					{
						// Only a Paused state while awaitingAudio is set stores the broadcast's
						// item and clears the flag, so one item is captured per wait.
						if (awaitingAudio)
						{
							currentAudio = intent.getParcelableExtra("");
							awaitingAudio = false;
						}
					}
					break;
					default:
					break;
				}
			}
		}
    }

	protected abstract boolean canShowAd(Activity activity);
	
	protected abstract boolean isLoaded();
	
	private Runnable pendingAction = null;	
	
	// Runs the action right away when no ad gets shown; otherwise it runs when the ad finishes
	public final boolean show(Runnable action)
	{
		pendingAction = action;

		boolean showing = false;
		
		// When idle the action runs first and is cleared, so the check below can't run it a second
		// time; displayNow is still called afterwards.
		if (getState() == AdState.IDLE)
		{
			runPendingAction();
			AdBannerHelper.resumeAfterInterstitial();
		}

		showing = displayNow();
		
		// A false from displayNow or a FAILED state means no ad will close, so the action runs
		// now.
		if (! showing || getState() == AdState.FAILED)
		{
			runPendingAction();
			AdBannerHelper.resumeAfterInterstitial();
		}
		
		return showing;
	}

	protected abstract int getState();
	
	protected abstract boolean isDismissed();
	
	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			// Cleared after running so later calls don't repeat it.
			pendingAction = null;
		}
	}
	
	protected abstract boolean displayNow();

	protected abstract void onAdClosed();

	public String getDefaultName()
	{
		return "developer_forgot_about_this_one";
	}

	final protected void completeAction()
	{
		// After a normal finish the action runs only if the ad had loaded or closed; the banner
		// resumes either way.
		if (getState() == AdState.LOADED || getState() == AdState.CLOSED)
		{
			runPendingAction();
		}

		AdBannerHelper.resumeAfterInterstitial();
	}

	final protected void cancelAction() 
	{
		// On cancel the action runs only once the ad has reached CLOSED.
		if (getState() == AdState.CLOSED)
		{
			runPendingAction();
		}

		AdBannerHelper.resumeAfterInterstitial();
	}

	boolean active = true;

	public InterstitialHelperBase()
	{
	}

}
