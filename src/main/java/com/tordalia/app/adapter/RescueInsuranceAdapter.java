/*
 * Feeds a list of insurer entries to an AdapterView, one row per entry showing only its name; rows
 * are inflated from a dialog item layout and recycled through a ViewHolder tag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.InsuranceCorpListBean;
import com.tordalia.vdrive.R;

import java.util.List;

public class RescueInsuranceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged; null is allowed and gives an empty list.
     */
    private List<InsuranceCorpListBean.CorpInfo> datas;

    public RescueInsuranceAdapter(Context context, List<InsuranceCorpListBean.CorpInfo> data) {
        mContext = context;
        datas = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public InsuranceCorpListBean.CorpInfo getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertview;
        ViewHolder viewHolder = null;
        // A fresh row is inflated against the parent without attaching it, and its TextView is
        // cached in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertview = inflater.inflate(R.layout.item_for_information_dialog, parent, false);
            viewHolder.tvName = (TextView) convertview.findViewById(R.id.tv_name);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            convertview = convertView;
        }

        InsuranceCorpListBean.CorpInfo data = datas.get(position);
        viewHolder.tvName.setText(data.name);
        return convertview;
    }

    class ViewHolder {
        TextView tvName;
    }
}
