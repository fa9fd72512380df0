/*
 * Adds no fields, so it carries only what OFBaseBean itself defines.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class TrafficCar extends OFBaseBean {
}
