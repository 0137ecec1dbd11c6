/*
 * Callbacks reporting whether a purchase flow ended with the SKU owned.
 */
package com.beltarex.guessword.util.iap;

public interface RegisterForIapHandler {
	public void success();
	public void  fail(InAppPurchaseHandler.InAppPurchaseHandlerResponse response);
}
