/*
 * Starts an in-app purchase for the product named in the params table. If billing is not bound, it
 * only requests a bind and ends; ConnectTask later retries whatever pendingPurchase holds.
 * Otherwise it checks for a usable network, asks the billing service for a buy intent and launches
 * it on the owner's activity, or turns a nonzero response code into a message passed to
 * GoogleWrapper.onNoticeCallBack. Analytics events pe_3 to pe_6 mark how far the flow got.
 */
package com.google.vending;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.elravik.framework.GoogleWrapper;
import com.plugin.analytics.AnalyticsControl;

import java.util.Hashtable;

public final class PurchaseTask implements Runnable
{

    public PurchaseTask(ActivityCallbackHolder ownerActivity, Hashtable hashtable)
    {
        owner = ownerActivity;
        params = hashtable;
    }

    final ActivityCallbackHolder owner;
    /**
     * Keys read are Product_Id and developerPayload, both cast to String; a non-String value
     * throws ClassCastException, reported as data error.
     */
    final Hashtable params;

    @Override
    public final void run()
    {
        // This run makes no purchase; it only triggers binding.
        if(!GoogleWrapper.getInstance().bound)
        {
        	GoogleWrapper.getInstance().bindBillingService(owner.activity, owner.callback);
            return;
        }
        AnalyticsControl.sendEvent("pe_3", null);
        ConnectivityManager connectivitymanager = (ConnectivityManager)owner.activity.getSystemService("connectivity");
        // A missing connectivity service or an unavailable network ends the run with no callback.
        if(connectivitymanager == null)
        {
            return;
        } else
        {
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            if(networkinfo == null || !networkinfo.isAvailable())
            {
                return;
            } else
            {
                AnalyticsControl.sendEvent("pe_4", null);
            	ActivityCallbackHolder activity = owner;
            	Hashtable hashtable = params;
            	// Cleared before the request, so a later ConnectTask will not replay this
            	// purchase.
            	GoogleWrapper.getInstance().pendingPurchase = null;
                try
                {
                    Bundle bundle = null;
                    String s = (String)hashtable.get("developerPayload");
                 
                   String s1 = (String)hashtable.get("Product_Id");
                   try {
                	   // A null bundle, or one without BUY_INTENT, causes a NullPointerException
                	   // that is reported as the generic service error.
                	   bundle = GoogleWrapper.getInstance().billingService.getBuyIntent(3, activity.activity.getPackageName(), s1, "inapp", s);

                       // getInt gives 0 when the key is absent, which takes the success branch.
                       int i = bundle.getInt("RESPONSE_CODE");
                       AnalyticsControl.sendEvent("pe_5", null);
                       if(i == 0)
                       {
                           PendingIntent pendingintent = (PendingIntent)bundle.getParcelable("BUY_INTENT");
                           Intent intent = new Intent();
                           // Flag mask, flag values and extra flags are all zero; a
                           // SendIntentException from the launch is caught below as a service
                           // error.
                           Integer integer = Integer.valueOf(0);
                           Integer integer1 = Integer.valueOf(0);
                           Integer integer2 = Integer.valueOf(0);
                           // 14386 is the request code of the purchase flow
                           activity.activity.startIntentSenderForResult(pendingintent.getIntentSender(), 14386, intent, integer.intValue(), integer1.intValue(), integer2.intValue());
                           AnalyticsControl.sendEvent("pe_6", null);
                       } else
                       {
                           // Codes outside 1 to 7 keep the empty message but still reach the
                           // callback with their code.
                           String s2 = "";
                           switch (i) {
                           case 1:
                               s2 = "User pressed back or canceled a dialog";
                               break;
                           case 2:
                               s2 = "Network connection is down";
                               break;
                           case 3:
                               s2 = "Billing API version is not supported for the type requested";
                               break;
                           case 4:
                               s2 = "Requested product is not available for purchase";
                               break;
                           case 5:
                               s2 = "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest";
                               break;
                           case 6:
                               s2 = "Fatal error during the API action";
                               break;
                           case 7:
                               s2 = "Failure to purchase since item is already owned";
                               break;
                           default:
                               break;
                           }
                           
                           GoogleWrapper.getInstance();
                           GoogleWrapper.onNoticeCallBack(i, s2);
                       }
                   }
                   catch(RemoteException remoteexception)
                   {
                       // Binder failures are reported as -1 with pay failed.
                       GoogleWrapper.getInstance();
                       GoogleWrapper.onNoticeCallBack(-1, "pay failed");
                       return;
                   }
                   catch(Exception exception)
                   {
                       GoogleWrapper.getInstance();
                       GoogleWrapper.onNoticeCallBack(-1, "call GooglePlay_Service error");
                       return;
                   }
                }
                catch(Exception exception1)
                {
                    // Reached only by failures outside the inner try, such as a bad param cast.
                    GoogleWrapper.getInstance();
                    GoogleWrapper.onNoticeCallBack(-1, "data error");
                }
            }
        }
    }
}
