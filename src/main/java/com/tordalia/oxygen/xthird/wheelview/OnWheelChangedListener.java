// Written here in place of an outside wheel-picker widget library.
package com.tordalia.oxygen.xthird.wheelview;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
