package com.dralelin.sdk;

import com.dralelin.sdk.base.AimiPayParams;

/**
 * The channel's payment, handed in by the game to startPay; it gets the placed order's params.
 */
public interface AimiIPay {
	/**
	 * In the tests this runs on the main thread, with orderid, sign and timestamp already filled
	 * in.
	 */
	void pay(AimiPayParams params);
}
