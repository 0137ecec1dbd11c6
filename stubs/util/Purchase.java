/*
 * Part of the billing stand-in (the store is not rebuilt here): one purchase, read from the
 * store's JSON.
 */
package util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku;

	public Purchase(String json) throws JSONException {
		sku = new JSONObject(json).getString("productId");
	}

	public String getSku() {
		return sku;
	}
}
