/*
 * Opens the Umeng feedback screen with a new FeedbackAgent built on NinjaRun's context each time.
 */
package com.xd.NinjaRun.umeng;

import com.umeng.fb.FeedbackAgent;
import com.xd.NinjaRun.NinjaRun;

public class FeedBackHelper 
{
	public static void showFeedbackActivity()
	{
		FeedbackAgent agent = new FeedbackAgent(NinjaRun.getContext());
		agent.startFeedbackActivity();
		
	}
}
