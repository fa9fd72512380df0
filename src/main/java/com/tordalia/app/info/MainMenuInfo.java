package com.tordalia.app.info;

/** One entry of the main menu grid: icon, title and whether it can be used. */
public class MainMenuInfo {
	private final int iconId;
	private final String title;
	private final boolean enable;

	public MainMenuInfo(int iconId, String title, boolean enable) {
		this.iconId = iconId;
		this.title = title;
		this.enable = enable;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isenable() {
		return enable;
	}
}
