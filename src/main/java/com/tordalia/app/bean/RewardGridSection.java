package com.tordalia.app.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class RewardGridSection extends SectionEntity<DisplayColumnBean.ColumnData> {
    public String columType;


    /**
     * Header rows leave columType null; only the item constructor sets it.
     */
    public RewardGridSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public RewardGridSection(DisplayColumnBean.ColumnData t,String columType) {
        super(t);
        this.columType=columType;
    }
}
