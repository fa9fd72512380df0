/*
 * Binds points records to my_point_adapter_item rows through BaseQuickAdapter, which calls convert
 * once per bound row. setData swaps the library's backing list and redraws.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordalia.app.bean.WebPointsRecordBean;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.vdrive.R;

import java.util.List;

public class MyPointAdapter extends BaseQuickAdapter<WebPointsRecordBean.RecordList, BaseViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;

    public MyPointAdapter(@Nullable List<WebPointsRecordBean.RecordList> data, Context activity) {
        super(R.layout.my_point_adapter_item, data);
        mContext = activity;
    }

    public void setData(List<WebPointsRecordBean.RecordList> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, WebPointsRecordBean.RecordList data) {
        helper.setText(R.id.title, data.name);
        // TimeUtil re-parses the record time from the yyyy-MM-dd HH:mm pattern into the dd MMM
        // yyyy, HH:mm pattern for display.
        helper.setText(R.id.date , TimeUtil.parseTime(data.time,"yyyy-MM-dd HH:mm","dd MMM yyyy, HH:mm"));
        // Only positive values get an explicit sign: 20 shows as +20, while 0 shows as 0 and -5
        // keeps its own minus as -5.
        helper.setText(R.id.score,data.points>0? "+" + data.points:""+data.points);
    }
}
