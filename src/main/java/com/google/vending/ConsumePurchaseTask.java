/*
 * Consumes one purchase token through the wrapper's billing service, dropping every exception,
 * including one from a null service.
 */
package com.google.vending;

import com.elravik.framework.GoogleWrapper;

public final class ConsumePurchaseTask implements Runnable
{

    public ConsumePurchaseTask(String packageName, String purchaseToken)
    {
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
    }
	
    final String packageName;
    final String purchaseToken;

    @Override
    public final void run() {
        try {
        	// 3 is the billing API version.
        	GoogleWrapper.getInstance().billingService.consumePurchase(3, packageName, purchaseToken);
        }
        catch (Exception exception) {}
    }
}
