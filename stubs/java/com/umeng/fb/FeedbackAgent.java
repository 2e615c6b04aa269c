// Stand-in for the feedback SDK: startFeedbackActivity opens a plain screen of its own.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private Context context;
	
	public FeedbackAgent(Context context) {
		this.context = context;
	}
	
	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
	
	public static class FeedbackActivity extends Activity {
	}
}
