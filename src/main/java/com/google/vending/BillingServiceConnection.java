/*
 * Receives billing service connection events for one GoogleWrapper: connecting hands the binder to
 * a ConnectTask on a new thread, disconnecting clears the service and reports any pending purchase
 * as failed.
 */
package com.google.vending;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elravik.framework.GoogleWrapper;

public final class BillingServiceConnection implements ServiceConnection
{

    public BillingServiceConnection(GoogleWrapper googleplay)
    {
        wrapper = googleplay;
    }
    final GoogleWrapper wrapper;

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
    	wrapper.billingService = null;
    	// With bound false, the next PurchaseTask requests a bind instead of buying.
    	GoogleWrapper.setBound(wrapper, false);
        if(GoogleWrapper.getInstance().pendingPurchase != null)
        {
        	GoogleWrapper.getInstance();
        	GoogleWrapper.onNoticeCallBack(-1, "not connect pay");
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        (new Thread(new ConnectTask(this, ibinder))).start();
    }
}
