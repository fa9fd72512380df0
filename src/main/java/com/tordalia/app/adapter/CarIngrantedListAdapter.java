/*
 * Lists granted vehicles with the same row layout, holder, and phone and distance handling as the
 * public-vehicle list. Its inflater inherits view binding from CarForPublicListItemInflater. It
 * only maps the GrantedVehicle fields to those views, with distance stored as text.
 */
package com.tordalia.app.adapter;

import android.content.Context;

import com.tordalia.app.bean.GrantedVehicleListBean;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;

import java.text.DecimalFormat;

public class CarIngrantedListAdapter extends AbstractPathLikeListAdapter<GrantedVehicleListBean.GrantedVehicle> {
    protected static final DecimalFormat INT_FORMAT    = new DecimalFormat("#");
     public CarIngrantedListAdapter(Context context, int direction) {
        // Uses the same public_car_list_item layout as CarForPublicListAdapter, which the
        // inherited view binding requires.
        super(context, direction, R.layout.public_car_list_item);
    }
    @Override
    ItemInflater initItemInflater(Context context) {
        return new CarIngrantedListItemInflater(context);
    }
    
    /**
     * Item数据填充
     */
    public static class CarIngrantedListItemInflater extends CarForPublicListAdapter.CarForPublicListItemInflater {
        public CarIngrantedListItemInflater(Context context){
            super(context);
        }
        @Override
        void fillData(int position, Object dbean, ListItem dataHolder) {
            GrantedVehicleListBean.GrantedVehicle bean = (GrantedVehicleListBean.GrantedVehicle) dbean;
            // This cast holds because the inherited initViewHolder builds a CarListItem.
            CarForPublicListAdapter.CarListItem vh = (CarForPublicListAdapter.CarListItem) dataHolder;
            vh.iconView.setImageResource(R.drawable.cxz_location_icon_overt_vehicles);
            vh.ownerView.setText(bean.curUser);
            vh.lpnoView.setText(bean.lpno);
            vh.phoneView.setText( bean.curUserPhone );
            vh.descView.setText( bean.serviceTypeDesc);
            // When AndroidUtils.isStringEmpty reports the distance as empty, 0m is shown.
            // Otherwise the text is parsed and truncated to whole metres: 1234.9 becomes 1234,
            // which getDistanceRepresentation turns into 1.234 before formatting it as km. A
            // non-numeric string makes parseDouble throw NumberFormatException, which is not
            // caught here.
            if(AndroidUtils.isStringEmpty(bean.distance)){
                vh.markView.setText(getDistanceRepresentation(0));
            }else{
                double d = Double.parseDouble(bean.distance);
                vh.markView.setText(getDistanceRepresentation((int)d));
            }
            //将电话号码字段的颜色改变，并设置可点击事件
            changePhoneView(vh.phoneView);
            displayRemoteImage(bean.picture, vh.brandView);
        }

        
    }
    
}
