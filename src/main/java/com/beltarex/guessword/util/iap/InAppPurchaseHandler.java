/*
 * Runs one in-app billing purchase or consumption for the activity passed to the constructor.
 * inAppPurchase replaces the shared static helper, waits for its setup and queries owned items. If
 * the SKU is already owned it reports success through the registered RegisterForIapHandler;
 * otherwise it launches the purchase flow, whose listener reports success or failure.
 * consumePurchase instead uses the bound billing service in a background task: it finds the token
 * of the SKU among owned purchases, consumes it and passes the outcome to a ConsumeHandler. The
 * helper is static so the hosting activity can forward activity results to it and dispose it.
 */
package com.beltarex.guessword.util.iap;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;

public class InAppPurchaseHandler {
	private String key;
	String SKU_PREMIUM;
	String packageName;
	private Activity ac;
	private IInAppBillingService mService;
	private int mode;
	private String dbuy, dcancel, dmes, dtitle;

	public InAppPurchaseHandler(final Activity a, String Key, String mSKU_PREMIUM, String PACKAGE_NAME,
			IInAppBillingService mSer, int mod, String buyText, String cancelText, String messageText, String titleText) {
		ac = a;
		key = Key;
		SKU_PREMIUM = mSKU_PREMIUM;
		packageName = PACKAGE_NAME;
		mService = mSer;
		mode = mod;
		dbuy = buyText;
		dcancel = cancelText;
		dmes = messageText;
		dtitle = titleText;
	}

	/**
	 * Set from the inventory query result, and decides whether the purchase flow is launched.
	 */
	boolean mIsPremium = false;

	// Does the user have the premium upgrade?
	public boolean isPremium() {
		return false;
	}

	public void consumePurchase(ConsumeHandler ch) {

		// The service calls are synchronous remote calls, so they run off the UI thread, and the
		// handler is called on that background thread.
		new ConsumePurchasesAsync().execute(ch);

	}

	/**
	 * Reasons passed to RegisterForIapHandler.fail.
	 */
	public enum InAppPurchaseHandlerResponse {
		didntGotoBazaar, didntPurchaseInBazaar,
	}

	/**
	 * Each inAppPurchase call disposes and replaces the previous instance, so only the latest
	 * purchase flow holds it.
	 */
	public static IabHelper mHelper;

	public void inAppPurchase(RegisterForIapHandler rfih) {
		// Stored before setup starts because the asynchronous listeners below report through it.
		this.rfih=rfih;
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
		mHelper = new IabHelper(ac, key);

		Log.d(TAG, "Starting setup.");

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
				}

				// Called whether or not setup succeeded; false skips SKU details, and the result
				// arrives in mGotInventoryListener.
				mHelper.queryInventoryAsync(false, mGotInventoryListener);

			}
		});
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				// A failed query does not end the flow: the purchase flow is launched anyway, with
				// RC_REQUEST so its result can be routed back through handleActivityResult.
				mHelper.launchPurchaseFlow(ac, SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, "payload-string");
				return;
			} else
				Log.d(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
			mIsPremium = inventory.hasPurchase(SKU_PREMIUM);
			Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
			// Already owning the SKU counts as success with no new purchase.
			if (mIsPremium == false)
				mHelper.launchPurchaseFlow(ac, SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, "payload-string");
			else{
				rfih.success();
			}
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {
				// Every failed result is reported with this same reason.
				rfih.fail(InAppPurchaseHandlerResponse.didntPurchaseInBazaar);
				Log.d(TAG, "Error purchasing: " + result);
				return;
			}

			// A successful purchase of any other SKU calls neither success nor fail.
			if (purchase.getSku().equals(SKU_PREMIUM)) {
				rfih.success();
			}

		}
	};

	/**
	 * Item type and billing API version passed to both getPurchases and consumePurchase.
	 */
	private static String purchaseMode = "inapp";// param
	private static int version = 3;// param

	private class ConsumePurchasesAsync extends AsyncTask<ConsumeHandler, Void, Void> {
		@Override
		protected Void doInBackground(ConsumeHandler... chs) {
			// Only the first handler given to execute is used.
			ConsumeHandler ch = chs[0];
			try {
				// With a null continuation token, only the first page of owned items is read.
				Bundle ownedItems = mService.getPurchases(version, packageName, purchaseMode, null);
				final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
				String purchaseToken = null;
				// Find the purchase token of the premium SKU
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					try {
						JSONObject jo = new JSONObject(purchaseDataList.get(i));
						if (jo.getString("productId").equals(SKU_PREMIUM)) {
							purchaseToken = jo.getString("purchaseToken");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				int response = mService.consumePurchase(version, packageName, purchaseToken);
				// Only response code 0 counts as consumed; any other code reports false.
				if (response == 0) {
					ch.afterConsume(true);
					return null;
				}

				ch.afterConsume(false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Request code for the purchase flow, which handleActivityResult compares with the code it
	 * receives.
	 */
	static final int RC_REQUEST = 110;
	static final String TAG = "iap";
	private RegisterForIapHandler rfih;

}
