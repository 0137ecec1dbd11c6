/*
 * Part of the billing stand-in (the store is not rebuilt here): the purchases the store says are
 * owned.
 */
package util;

import java.util.HashMap;

public class Inventory {
	final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
