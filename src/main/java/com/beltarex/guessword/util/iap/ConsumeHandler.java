/*
 * Callback that receives whether consuming a purchase succeeded.
 */
package com.beltarex.guessword.util.iap;

public interface ConsumeHandler {
	void afterConsume(boolean responce);
}
