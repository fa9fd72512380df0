/*
 * Binds reward grid items through BaseQuickAdapter, which calls convert once per visible cell with
 * that cell's holder and data; each cell shows the item name and one image.
 */
package com.tordalia.app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordalia.app.bean.DisplayColumnBean;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RewardGridAdapter extends BaseQuickAdapter<DisplayColumnBean.ColumnData, BaseViewHolder> {

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so every instance shares one set of image options built from the same default
     * drawable.
     */
    protected static DisplayImageOptions options = ImageLoaderFactory.getImageOptions(R.drawable.imagedefault,
            R.drawable.imagedefault);

    public RewardGridAdapter(List<DisplayColumnBean.ColumnData> data) {
        super(R.layout.reward_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisplayColumnBean.ColumnData data) {
        helper.setText(R.id.item_for_text, data.name);
        // pictureUrl wins over imgUrl when both are set; with neither, null is still passed so the
        // loader handles the empty case for a recycled cell instead of leaving its old image.
        if (data.pictureUrl != null) {
            imageLoader.displayImage(data.pictureUrl, (ImageView) helper.getView(R.id.item_img), options);
        } else if (data.imgUrl != null) {
            imageLoader.displayImage(data.imgUrl, (ImageView) helper.getView(R.id.item_img), options);

        } else {
            imageLoader.displayImage(null, (ImageView) helper.getView(R.id.item_img), options);
        }

    }

}
