/*
 * Shows recommended goods as rows with a points price, a name and a list image. BaseQuickAdapter
 * holds the data, setRealData adds more items to it, and convert binds each row.
 */
package com.tordalia.app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordalia.app.bean.GetRecommendGoodsListBean;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LifeStyleAdapter extends BaseQuickAdapter<GetRecommendGoodsListBean.Goods, BaseViewHolder> {
    /**
     * Keeps the list given to the constructor. setRealData adds through addData and does not
     * replace this field.
     */
    List<GetRecommendGoodsListBean.Goods> realData;

    /**
     * Appends the given goods to the current data rather than replacing it.
     */
    public void setRealData(List<GetRecommendGoodsListBean.Goods> realData) {
        addData(realData);
    }

    DisplayImageOptions displayImageOptions;

    public LifeStyleAdapter(List<GetRecommendGoodsListBean.Goods> realData) {
        super(R.layout.lifestyle_layout, realData);
        this.realData = realData;
        // The same placeholder drawable is passed for both image options.
        displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image,
                R.drawable.hnlt_list_car_default_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRecommendGoodsListBean.Goods item) {
        // A points value of 200 shows "200 Points". The suffix is fixed English text, not a string
        // resource.
        helper.setText(R.id.title, item.points + " Points");
        helper.setText(R.id.introduce, item.name);
        ImageView icon=helper.getView(R.id.icon);
        ImageLoader.getInstance().displayImage(item.listImg, icon, displayImageOptions);
    }
}
