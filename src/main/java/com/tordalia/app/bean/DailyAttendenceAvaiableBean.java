package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/** Whether the daily sign-in is still open: only the result code is read. */
public class DailyAttendenceAvaiableBean extends OFBaseBean {
}
