package com.tordalia.oxygen.interf;

import com.tordalia.oxygen.bean.CarInfo;

/**
 * Told when a car is picked in the action bar's car list.
 */
public interface IActionBarCarItem {

	void actionCarItem(CarInfo carInfo);
}
