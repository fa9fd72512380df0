// Written here in place of an outside wheel-picker widget library.
package com.tordalia.oxygen.xthird.wheelview;

/**
 * Wheel items minValue..maxValue, each formatted with the given format (plain number by default).
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		super(values(minValue, maxValue, format));
	}

	private static String[] values(int min, int max, String format) {
		String[] values = new String[Math.max(0, max - min + 1)];
		for (int i = 0; i < values.length; i++) {
			values[i] = format == null ? String.valueOf(min + i) : String.format(format, min + i);
		}
		return values;
	}
}
