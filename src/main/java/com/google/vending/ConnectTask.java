/*
 * Runs after the billing service connects: it turns the binder into the in-app billing interface,
 * probes support for in-app items and subscriptions, marks the wrapper bound, restores purchases,
 * then retries any purchase still pending. Any exception in the probe or restore leaves the
 * wrapper unbound and reports a pending purchase as failed.
 */
package com.google.vending;

import android.os.IBinder;

import com.elravik.framework.GoogleWrapper;

final class ConnectTask
    implements Runnable
{

    ConnectTask(BillingServiceConnection billingserviceconnection, IBinder ibinder)
    {
        connection = billingserviceconnection;
        binder = ibinder;
    }
    final IBinder binder;
    final BillingServiceConnection connection;

    @Override
    public final void run()
    {
        connection.wrapper.billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(binder);
        String pendingPurchase;
        try {
        	// 3 is the billing API version; the returned codes are not checked, so only an
        	// exception aborts binding.
        	connection.wrapper.billingService.isBillingSupported(3, GoogleWrapper.getActivity(connection.wrapper).getPackageName(), "inapp");
        	connection.wrapper.billingService.isBillingSupported(3, GoogleWrapper.getActivity(connection.wrapper).getPackageName(), "subs");
        	
        	GoogleWrapper.setBound(this.connection.wrapper, true);
        	GoogleWrapper.restorePurchases(this.connection.wrapper);
        	// Read inside the try, so the retry below runs only after a successful bind.
        	pendingPurchase = GoogleWrapper.getInstance().pendingPurchase;
        }
        catch (Exception e) {
        	GoogleWrapper.setBound(this.connection.wrapper, false);
            if(GoogleWrapper.getInstance().pendingPurchase != null)
            {
            	GoogleWrapper.getInstance();
            	GoogleWrapper.onNoticeCallBack(-1, "not connect pay");
            }
            return;
        }

        // resume a purchase that was requested before the service was bound
        if(pendingPurchase != null)
        {
            try {
            	// Errors from the retried purchase are dropped silently.
            	GoogleWrapper.purchaseProductWithIndentifier(GoogleWrapper.getInstance().pendingPurchase);
            }
            catch(Exception remoteexception)
            {
            }
        }
    }
}
