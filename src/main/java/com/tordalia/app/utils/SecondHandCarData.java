package com.tordalia.app.utils;

import com.tordalia.app.bean.SecondHandCarBean;

/** The host activity holds the second-hand car that its fragments show. */
public interface SecondHandCarData {

	SecondHandCarBean getSecondHandCarData();

	void setSecondHandCarData(SecondHandCarBean data);
}
