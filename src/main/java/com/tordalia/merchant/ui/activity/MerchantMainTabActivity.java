/*
 * Merchant home screen with three swipeable pages: home, messages and profile. A CustomViewPager
 * is paired with a QMUITabSegment tab bar. TabAdapter creates the three fragments in its
 * constructor and stores them in the shared datas array. instantiateItem then overwrites each slot
 * with the fragment the FragmentManager actually attaches, which may be one it restored. When the
 * messages page (index 1) is selected, the listener reads datas[1] and refreshes that fragment's
 * title, but only if it is attached. Network callbacks do nothing here beyond the base error
 * handling.
 */
package com.tordalia.merchant.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.merchant.ui.fragment.MerchantMainFragment;
import com.tordalia.merchant.ui.fragment.MerchantMessageFragment;
import com.tordalia.merchant.ui.fragment.MerchantMineFragment;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.Tab.QMUITabSegment;
import com.tordalia.vdrive.R;

public class MerchantMainTabActivity extends BaseActivtiy {

    /**
     * Tab bar; its tab order must match the fragment order in datas.
     */
    QMUITabSegment mIndicator = null;
    CustomViewPager mPager = null;
    FragmentPagerAdapter adapter;

    /**
     * Filled in the TabAdapter constructor and updated in instantiateItem, so onPageSelected can reach a
     * page's fragment by index.
     */
    private Fragment[] datas = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_main_tabs);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        // 初始化
        adapter = new TabAdapter(getSupportFragmentManager());
        mPager = (CustomViewPager) findViewById(R.id.pager);
        mIndicator = (QMUITabSegment) findViewById(R.id.indicator);

        // 配置颜色
        mIndicator.setDefaultNormalColor(getResources().getColor(R.color.white));
        mIndicator.setDefaultSelectedColor(getResources().getColor(R.color.white));
        mIndicator.setIndicatorColor(getResources().getColor(R.color.yellow_custom));

        // Shows an indicator sized to the tab content, with tabs in fixed mode so the three tabs
        // share the bar width.
        mIndicator.setHasIndicator(true);
        mIndicator.setIndicatorPosition(true);
        mIndicator.setIndicatorWidthAdjustContent(true);
        mIndicator.setMode(QMUITabSegment.MODE_FIXED);

        // 配置数据
        QMUITabSegment.Tab mHomeTab = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.drawable.tab_home), ContextCompat.getDrawable(this, R.drawable.tab_home), getResources()
                .getString(R.string.menu_firstpage), false);
        mHomeTab.setTextSize((int) getResources().getDimension(R.dimen.text_size_12));

        QMUITabSegment.Tab mMessagesTab = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.drawable.tab_messages), ContextCompat.getDrawable(this, R.drawable.tab_messages), getResources()
                .getString(R.string.menu_message), false);
        mMessagesTab.setTextSize((int) getResources().getDimension(R.dimen.text_size_12));

        QMUITabSegment.Tab mMeTab = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.drawable.tab_me), ContextCompat.getDrawable(this, R.drawable.tab_me), getResources().getString(
                R.string.main_profile), false);
        mMeTab.setTextSize((int) getResources().getDimension(R.dimen.text_size_12));

        // Insertion order sets tab indices 0, 1 and 2, which must line up with datas[0..2].
        mIndicator.addTab(mHomeTab).addTab(mMessagesTab).addTab(mMeTab);

        // A limit of 3 with only three pages keeps every page alive, so fragments in datas are not
        // destroyed by swiping.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(adapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is the messages page, and the cast relies on datas[1] being a
                // MerchantMessageFragment.
                if (position == 1) {
                    MerchantMessageFragment messageFragment = (MerchantMessageFragment) datas[position];
                    // The slot may be empty or hold a fragment not yet attached; initTitle is
                    // skipped in either case.
                    if (messageFragment != null && messageFragment.isAdded()) {
                        messageFragment.initTitle();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mIndicator.setupWithViewPager(mPager, false);
    }

    class TabAdapter extends FragmentPagerAdapter {
        /**
         * Page titles come from merchant_tab_name. getCount uses its length, so it must not list
         * more than the three slots datas holds.
         */
        private String CONTENT[] = getResources().getStringArray(R.array.merchant_tab_name);

        public TabAdapter(FragmentManager fm) {
            super(fm);

            datas[0] = new MerchantMainFragment();
            datas[1] = new MerchantMessageFragment();
            datas[2] = new MerchantMineFragment();

        }

        @Override
        public String getPageTitle(int position) {
            return CONTENT[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment prebuilt in the constructor; the pager calls this only when the
            // FragmentManager has no fragment for the position.
            return datas[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return an existing fragment restored by the FragmentManager
            // instead of the one from getItem. Storing it keeps datas pointing at the live
            // instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            datas[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        /**
         * POSITION_NONE marks every page as changed whenever the adapter is notified, so the pager
         * re-resolves all items.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {

    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
    }

    private void initData() {

    }

    private void setListener() {

    }
}
