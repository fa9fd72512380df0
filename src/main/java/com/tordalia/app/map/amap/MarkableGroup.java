package com.tordalia.app.map.amap;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Several marks shown as one marker; a click hands the whole set to the group listener.
 */
public abstract class MarkableGroup<T extends Markable> extends Markable {
	private final Set<T> mMarkables = new LinkedHashSet<T>();

	public Set<T> getMarkableSet() {
		return mMarkables;
	}

	public int getMarkSize() {
		return mMarkables.size();
	}
}
