package com.tordalia.oxygen.network;

/**
 * Gets each parsed bean on the main thread before uiSuccess / uiError run.
 */
public interface NetProcessor {

	void processBeanSuccess(Object bean);
}
