// Written here in place of an outside wheel-picker widget library.
package com.tordalia.oxygen.xthird.wheelview;

/**
 * Wheel items from an array, shown as their text.
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
