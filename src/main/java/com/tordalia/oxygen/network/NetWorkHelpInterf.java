package com.tordalia.oxygen.network;

/**
 * Callbacks of one request, run on the main thread: one of uiSuccess / uiError / uiFailure, then
 * uiFinish. InterruptNet is called when the user cancels the progress HUD of a thread name.
 */
public interface NetWorkHelpInterf {

	void uiSuccess(OFNetMessage msg);

	void uiError(OFNetMessage msg);

	void uiFailure(OFNetMessage msg);

	void uiFinish(OFNetMessage msg);

	void InterruptNet(String threadName);
}
