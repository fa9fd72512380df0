/*
 * Deprecated holder that keeps tickets as a top-level list rather than under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

@Deprecated
public class PeccResultsBean extends OFBaseBean {
    public ArrayList<TicketsBean> tickets;

    public static class TicketsBean {
        /**
         * This is the only constructor, so there is no no-arg one. It sets when, where and why,
         * and leaves the other fields null.
         */
        public TicketsBean(String when, String where, String why) {
            this.when = when;
            this.where = where;
            this.why = why;
        }

        public String apiId;
        public String when;
        public String where;

        public String why;

        public String code;

        public String fines;

        public String points;

        public String ticketNo;
    }
}
