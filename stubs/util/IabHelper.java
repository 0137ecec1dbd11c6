/*
 * Stand-in for the store's billing helper (the store is not rebuilt here). It binds the store's
 * billing service, which with IInAppBillingService.Stub owns nothing and takes no payment, and
 * answers each call later on the main thread, as the store would: setup succeeds, no item is
 * owned, and a purchase ends unpaid, which the store tells the player.
 */
package util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private IInAppBillingService service;
	private ServiceConnection connection;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		context.bindService(new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"), connection, Context.BIND_AUTO_CREATE);
	}

	public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				Inventory inv = new Inventory();
				try {
					ArrayList<String> owned = service.getPurchases(3, context.getPackageName(), "inapp", null)
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					for (String json : owned) {
						Purchase p = new Purchase(json);
						inv.purchases.put(p.getSku(), p);
					}
				} catch (Exception e) {
					listener.onQueryInventoryFinished(new IabResult(6, e.toString()), null);
					return;
				}
				listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener,
			final String extraData) {
		main.post(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle b = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", extraData);
					int code = b.getInt("RESPONSE_CODE");
					if (code == 0) {
						listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(b.getString("INAPP_PURCHASE_DATA")));
						return;
					}
					Toast.makeText(context, "پرداخت انجام نشد", Toast.LENGTH_LONG).show();
					listener.onIabPurchaseFinished(new IabResult(code, "Purchase not paid"), null);
				} catch (Exception e) {
					listener.onIabPurchaseFinished(new IabResult(6, e.toString()), null);
				}
			}
		});
	}

	/** No store screen is started, so no activity result is the store's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		if (connection != null)
			context.unbindService(connection);
		connection = null;
	}
}
