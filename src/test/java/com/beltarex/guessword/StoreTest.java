/*
 * Drives the coin store opened from FirstPage against two billing services: the default one takes
 * no payment, and PayingStore, bound by pay(), records each buy and drops it on consume. Each test
 * clicks a package button, runs the PurchaseActivity the store starts until it finishes, then
 * checks the balance, the toast, the owned list or the puzzles. The tests expect 100 coins
 * whenever nothing is added.
 */
package com.beltarex.guessword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.android.vending.billing.IInAppBillingService;
import com.beltarex.guessword.util.Util;
import com.beltarex.guessword.util.iap.PurchaseActivity;
import com.sellevel.hadsbezan.db.Puzzle;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * A fresh store dialog, opened by openStore before each test.
	 */
	private IapDialog store;

	/** A store that takes payment, which only this test sets in place of the unpaid stand-in. */
	static class PayingStore extends IInAppBillingService.Stub {
		/**
		 * JSON of bought but unconsumed purchases. getBuyIntent adds to it, consumePurchase
		 * removes from it, and getPurchases returns a copy.
		 */
		final ArrayList<String> owned = new ArrayList<String>();

		@Override
		public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
			// The token is "t" followed by the SKU, so for SKU x the token is tx, and
			// consumePurchase finds the entry by that quoted token.
			String json = "{\"productId\": \"" + sku + "\", \"purchaseToken\": \"t" + sku + "\"}";
			owned.add(json);
			// No RESPONSE_CODE is put, so Bundle.getInt returns 0 (RESULT_OK) and the buy counts
			// as paid.
			Bundle b = new Bundle();
			b.putString("INAPP_PURCHASE_DATA", json);
			return b;
		}

		@Override
		public Bundle getPurchases(int v, String pkg, String type, String token) {
			Bundle b = new Bundle();
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned));
			return b;
		}

		@Override
		public int consumePurchase(int v, String pkg, String token) {
			// Removes every entry holding the quoted token. Consuming the same token a second time
			// finds nothing and returns RESULT_ITEM_NOT_OWNED.
			return owned.removeIf(j -> j.contains("\"" + token + "\"")) ? 0 : RESULT_ITEM_NOT_OWNED;
		}
	}

	@Before
	public void openStore() {
		Host.grantPermissions();
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		first.findViewById(R.id.coinl).performClick();
		store = Host.next(first, IapDialog.class);
	}

	/** Runs the PurchaseActivity the store started until it finishes, then stops it as Android would. */
	private void purchaseScreen() throws InterruptedException {
		// Each call takes the next started activity off the store's queue and fails if it is not
		// PurchaseActivity.
		Intent i = shadowOf(store).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), i.getComponent().getClassName());
		final ActivityController<PurchaseActivity> c = Robolectric.buildActivity(PurchaseActivity.class, i).setup();
		Host.runUntil(() -> c.get().isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void storeShowsFourPackagesAndEndsUnpaid() throws Exception {
		// Each label is a package's coin count followed by the word for coins. buy1 and buy3 read
		// indices 0 and 2.
		assertEquals(Util.buyingcoin[0] + " سکه", ((Button) store.findViewById(R.id.buy1)).getText().toString());
		assertEquals(Util.buyingcoin[2] + " سکه", ((Button) store.findViewById(R.id.buy3)).getText().toString());
		store.findViewById(R.id.buy1).performClick();
		purchaseScreen();
		assertEquals(100, Util.getCoinNumber(store));
		assertEquals("پرداخت انجام نشد", ShadowToast.getTextOfLatestToast());
		// After an unpaid purchase the store starts no further screen.
		assertTrue(shadowOf(store).peekNextStartedActivity() == null);
	}

	private PayingStore pay() {
		PayingStore paying = new PayingStore();
		// Binds PayingStore to the same action and package that IabHelper.startSetup binds.
		// Stub.asInterface then uses it as it is, because it already is an IInAppBillingService.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"), new ComponentName("com.farsitel.bazaar", "Billing"), paying);
		return paying;
	}

	@Test
	public void paidPackageAddsItsCoinsOnceAndIsConsumed() throws Exception {
		PayingStore paying = pay();
		store.findViewById(R.id.buy2).performClick();
		// The store is expected to start a second PurchaseActivity after the paid one, and both
		// must run before the balance is read.
		purchaseScreen();
		purchaseScreen();
		// The second package's coins are added exactly once, and the empty owned list shows the
		// purchase was consumed.
		assertEquals(100 + Util.buyingcoin[1], Util.getCoinNumber(store));
		assertTrue(paying.owned.isEmpty());
		assertTrue(store.isFinishing());
	}

	@Test
	public void lastPackageUnlocksAllPuzzles() throws Exception {
		pay();
		store.findViewById(R.id.buy4).performClick();
		purchaseScreen();
		purchaseScreen();
		// The fourth package adds no coins. Instead, every puzzle read with empty ContentValues
		// must have issolved set to 2.
		assertEquals(100, Util.getCoinNumber(store));
		for (Puzzle p : (Puzzle[]) new Puzzle(store).get(new ContentValues()))
			assertEquals(2, p.issolved);
	}
}
