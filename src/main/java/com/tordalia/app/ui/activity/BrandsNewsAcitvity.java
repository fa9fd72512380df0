/*
 * Reuses the parent's marketing-activity list to show brand news under menu group "1". It loads
 * for the default car's authId, or for the operator department id when there is no car or the
 * authId is empty. The right button opens a brand list, and picking a brand clears the list and
 * reloads it filtered by that brand's id.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.ui.dialog.BrandlistDialog;
import com.tordalia.vdrive.R;

/**
 * 品牌动态
 */
public class BrandsNewsAcitvity extends ActivityInfoActivity {

    BrandlistDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles(R.string.brandsnews_title);

        search_title.setText(R.string.title_all);
        search_rigth_btn.setText(getString(R.string.change_brandsnews));

        String autiId;
        if (MyApplication.getDefaultCar() != null) {
            autiId = MyApplication.getDefaultCar().authId;
        } else {
            autiId = MyApplication.getPref().operatorDeptId;
        }
        // An empty authId falls back to operatorDeptId. The empty second argument means no brand
        // filter.
        getMarketingActivity("".equals(autiId) ? MyApplication.getPref().operatorDeptId : autiId, "");

    }

    @Override
    public String getMenuGroupId() {
        return "1";
    }


    @Override
    public void showSearch() {
        // The dialog and its listener are created once and reused on later taps.
        if (mDialog == null) {
            mDialog = new BrandlistDialog(this);

            mDialog.setItemClickListener(new BrandlistDialog.onItemOnclickListener() {

                @Override
                public void onItemClick(BrandBean.BrandInfo brand) {
                    // clear() runs before the filtered request, so the new brand's results start
                    // from an empty list; the title then shows the brand name.
                    clear();
                    String autiId;
                    if (MyApplication.getDefaultCar() != null) {
                        autiId = MyApplication.getDefaultCar().authId;
                    } else {
                        autiId = MyApplication.getPref().operatorDeptId;
                    }
                    getMarketingActivity("".equals(autiId) ? MyApplication.getPref().operatorDeptId : autiId, brand.id);
                    search_title.setText(brand.name);
                }
            });

        }
        mDialog.show();
    }
}
