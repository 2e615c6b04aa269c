/*
 * Receives push-service broadcasts and, for action 10002, passes the delivered client ID to native
 * code through NinjaRunJNI. Other actions are ignored.
 */
package com.xd.NinjaRun.igexin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xd.NinjaRun.NinjaRun;
import com.xd.NinjaRun.NinjaRunJNI;
import com.xd.NinjaRun.configure.LogDebug;

public class GexinMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
        // client id delivered by the push service
        case 10002:
            String cid = bundle.getString("clientid");
            // Goes through LogDebug.i, so it prints only when SANDBOX and the INFO threshold both
            // allow it.
            LogDebug.i("TAG", "GET_CLIENTID is " + cid);
            // With no NinjaRun context the client ID is dropped, not kept for later.
            if(NinjaRun.getContext()!=null)
            {
            	NinjaRunJNI.setPushClientID(cid);
            }
            break;

        default:
            break;
        }
    }

	
}
