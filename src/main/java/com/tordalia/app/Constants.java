package com.tordalia.app;

/**
 * Server configurations. The address of each comes from a system property: "vdrive.server.dev",
 * "vdrive.server.beta", else "vdrive.server" (default http://localhost:8080).
 */
public class Constants {

	// Positions in AddressSettingActivity's list, kept as MyApplication.CONFIG.
	public static final int DEV = 0;
	public static final int BETA = 1;
	public static final int RELEASE = 2;

	/** Item of a configuration: the server base URL. */
	public static final int ITEM_BASE_URL = 0;

	public static final String CompanyPhone = "+1 202 555 0100";

	/** Page size of paged lists. */
	public static final int PageNum = 10;

	public static String getConfig(int config, int item) {
		if (item != ITEM_BASE_URL) {
			throw new IllegalArgumentException("unknown config item " + item);
		}
		String server = System.getProperty("vdrive.server", "http://localhost:8080");
		if (config == DEV) {
			return System.getProperty("vdrive.server.dev", server);
		} else if (config == BETA) {
			return System.getProperty("vdrive.server.beta", server);
		}
		return server;
	}
}
