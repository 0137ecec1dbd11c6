/*
 * Stand-in for the store's in-app billing service, which is not rebuilt here. Stub is the store
 * itself: it owns nothing for anyone and takes no payment, so every purchase ends unpaid. A bound
 * binder that already is an IInAppBillingService is used as it is.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
	int RESULT_OK = 0, RESULT_USER_CANCELED = 1, RESULT_ITEM_NOT_OWNED = 8;

	/** RESPONSE_CODE and, when paid, INAPP_PURCHASE_DATA, the purchase as JSON. */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException;

	/** RESPONSE_CODE and INAPP_PURCHASE_DATA_LIST, the owned purchases as JSON. */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder service) {
			return service instanceof IInAppBillingService ? (IInAppBillingService) service : new Stub();
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
			return b;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", RESULT_OK);
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			return b;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
			return RESULT_ITEM_NOT_OWNED;
		}
	}
}
