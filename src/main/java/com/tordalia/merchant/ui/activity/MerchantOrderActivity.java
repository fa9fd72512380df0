/*
 * Shows the merchant's order records in three tabs, All, Not and Already, with a TabLayout tied to
 * a ViewPager. Each tab is a MerchantOrderFragment created with a status filter: "" for all, "101"
 * for orders the detail screen labels UNDONE, and "200" for those it labels DONE.
 */
package com.tordalia.merchant.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.merchant.ui.fragment.MerchantOrderFragment;
import com.tordalia.vdrive.R;

public class MerchantOrderActivity extends BaseActivtiy {
    TabLayout tabLayout;
    ViewPager viewPager;
    OrderPagerAdapter orderPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_merchant_order);

        setTitles("ORDER RECORD");
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(orderPagerAdapter);
        // Called after setAdapter so the tabs are created from the adapter's page titles and
        // count.
        tabLayout.setupWithViewPager(viewPager);

    }

    public class OrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * Title order must match the branches in getItem: index 0 all, 1 status 101, 2 status 200.
         */
        private final int[] CONTENT = new int[] { R.string.merchant_order_all, R.string.merchant_order_not, R.string.merchant_order_already, };

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(CONTENT[position]);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when it has no fragment for the position, so a new
            // fragment with its filter is built then.
            if (position == 0) {
                return MerchantOrderFragment.newInstance("");
            } else if (position == 1) {
                return MerchantOrderFragment.newInstance("101");
            } else {
                // Also catches any index above 2, though getCount limits the pages to three.
                return MerchantOrderFragment.newInstance("200");
            }
        }

        /**
         * POSITION_NONE makes the pager rebuild every page when the adapter is notified of a
         * change.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
