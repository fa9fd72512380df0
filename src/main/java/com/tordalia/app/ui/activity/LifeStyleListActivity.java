/*
 * Shows a paged, filterable list of goods for one category, with a looping banner of recommended
 * goods in the list header. onCreate sets up the adapters and refresh callbacks, then requests the
 * province/city list. Refresh and load-more send list requests built from three shared fields:
 * selectedProvince, selectedCity and priority. A refresh also requests the banner. uiSuccess sends
 * each response on by its request name. The region and sort pickers update those shared fields,
 * update both the header labels and the floating filter-bar labels, and then reload from page 0.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.LifeStyleAdapter;
import com.tordalia.app.bean.GetRecommendGoodsListBean;
import com.tordalia.app.bean.ProvinceCityListBean;
import com.tordalia.app.bean.QueryGoodsExchangeStatusBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.addresspicker.AddressPicker;
import com.tordalia.app.ui.dialog.addresspicker.City;
import com.tordalia.app.ui.dialog.addresspicker.County;
import com.tordalia.app.ui.dialog.addresspicker.Province;
import com.tordalia.app.ui.widget.LoadMoreNoEndBottomView;
import com.tordalia.app.ui.widget.LoadMoreRecycleView;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.ui.widget.PullRefreshRecycleView;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.widget.OFAlertListDialog;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LifeStyleListActivity extends BaseActivtiy implements View.OnClickListener{
    @BindView(R.id.pullrefreshRecy) PullRefreshRecycleView vRefreshLayout;
    @BindView(R.id.region_layout) View vRegionLayout;
    @BindView(R.id.priority_layout) View vPriorityLayout;
    @BindView(R.id.cover_filter_layout) View vFilterLayout;
    TextView vPriorityText;
    LoopCirclePageIndicator indicator;
    TextView vRegionText;
    
    @BindView(R.id.region_content) TextView vRealRegionText;
    @BindView(R.id.priority_content) TextView vRealPriorityText;
    
    View vViewPagerLayout;
    ViewPager viewpager;
    TextView tvNoContent;
    
    LifeStyleBannerAdapter mPagerAdapter;
    LifeStyleAdapter mAdapter;
    List<GetRecommendGoodsListBean.Goods> data = new ArrayList<GetRecommendGoodsListBean.Goods>();
    Priority priority;
    String catagoryId = "";
    String title;
    int viewPagerHeight;
    
    /**
     * Sort options built once per process from application string resources. The first entry
     * orders by time (point 0, time 1) and is the default. The second orders by points (point 1,
     * time 0).
     */
    static List<Priority> PRIORITY = new ArrayList<Priority>();
    static {
        PRIORITY.add(new Priority(MyApplication.getInstance().getString(R.string.filter_type1), 0, 1));
        PRIORITY.add(new Priority(MyApplication.getInstance().getString(R.string.filter_type2), 1, 0));
    }
    
    /**
     * The extra keys "catagoryId" and "title" must match the keys read in onCreate.
     */
    public static void gotoLiftStyleListAy(Context context, String catagoryId, String title) {
        Intent intent = new Intent(context, LifeStyleListActivity.class);
        intent.putExtra("catagoryId", catagoryId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_style_list);
        ButterKnife.bind(this);
        catagoryId = getIntent().getStringExtra("catagoryId"); 
        title = getIntent().getStringExtra("title"); 
        // A missing or empty title falls back to the rewards string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.rewards); 
        }
        setTitles(title);
        
        priority = PRIORITY.get(0);
        mAdapter = new LifeStyleAdapter(data);
        mPagerAdapter = new LifeStyleBannerAdapter();
        vRefreshLayout.setFootView(new LoadMoreNoEndBottomView());
        vRefreshLayout.setAdapter(mAdapter, true);
        // Runs after both adapters exist because it attaches the header that holds the banner
        // pager. The scroll listener it installs reads viewPagerHeight, which is only set on the
        // line below.
        initRefrehLayout();
        getRegion();
        viewPagerHeight = getResources().getDimensionPixelOffset(R.dimen.filter_banner_height);
    }
 
    /**
     * The header carries its own region and priority labels. These share ids with the floating
     * filter bar's labels bound by ButterKnife, so each label change must be written to both
     * copies.
     */
    private void initHeadView() {
        View headview = LayoutInflater.from(this).inflate(R.layout.viewpager_loop, null, false);
        viewpager = (ViewPager) headview.findViewById(R.id.view_pager);
        tvNoContent = (TextView) headview.findViewById(R.id.tv_no_content);
        vViewPagerLayout = headview.findViewById(R.id.viewPager_layout);
        indicator = (LoopCirclePageIndicator) headview.findViewById(R.id.indicator);
        vRegionText = (TextView) headview.findViewById(R.id.region_content);
        vPriorityText = (TextView) headview.findViewById(R.id.priority_content);
        viewpager.setAdapter(mPagerAdapter);
        indicator.setViewPager(viewpager);
        // Index 1 is the first real banner item, because filterData puts a copy of the last item
        // at index 0.
        viewpager.setCurrentItem(1, false);
        
        
        vRefreshLayout.addHeadView(headview);
        vRegionText.setOnClickListener(this);
        vPriorityText.setOnClickListener(this);
    }

    private void initRefrehLayout() {
        vRefreshLayout.setRefreshCallBack(new PullRefreshRecycleView.LoadMoreAndRefreshCallBack() {

            // Load-more fetches only the next page, using the current region and sort.
            @Override
            public void loadMoreData(int curPage) {
                channelGoodsList(catagoryId, curPage, selectedProvince.getAreaId(), selectedCity.getAreaId(), priority.pointDesc, priority.timeDesc);
            }

            // Refresh also reloads the banner, so an empty recommendation list can hide it again.
            @Override
            public void refreshData(int curPage) {
                channelGoodsList(catagoryId, curPage, selectedProvince.getAreaId(), selectedCity.getAreaId(), priority.pointDesc, priority.timeDesc);
                getRecommendGoodsList(catagoryId);
            }
        });
        vRefreshLayout.setmItemClick(new LoadMoreRecycleView.ListItemClick() {
            public void onItemclick(BaseQuickAdapter adapter, View view, int position) {
                // data is the list handed to LifeStyleAdapter, so the position indexes the rows
                // currently shown.
                GetRecommendGoodsListBean.Goods mData = data.get(position);
                if (mData != null) {
                    queryGoodsExchangeStatus(mData);
                }
            }
        });
        vRefreshLayout.addScrollviewListener(new PullRefreshRecycleView.ScrollviewCallBack() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // show the floating filter bar once the banner has scrolled out of view
                if (vRefreshLayout.getmManger().findFirstVisibleItemPosition() == 0) {
                    if (mAdapter.getHeaderLayout().getTop() < -viewPagerHeight && dy > 0) {
                        vFilterLayout.setVisibility(View.VISIBLE);
                    }else if (dy <= 0 && mAdapter.getHeaderLayout().getTop() >= -viewPagerHeight){
                        vFilterLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Past the header, the bar stays visible.
                    vFilterLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        
        vRefreshLayout.fourceRefresh();
        vRegionLayout.setOnClickListener(this);
        vPriorityLayout.setOnClickListener(this);
        // The header views tvNoContent, viewpager and vViewPagerLayout are only assigned here.
        // uiSuccess dereferences them for the list and banner responses.
        initHeadView();
    }
    
    /**
     * The goods item travels with the request as its message object, so the response handler knows
     * which detail page to open.
     */
    private void queryGoodsExchangeStatus(GetRecommendGoodsListBean.Goods mData) {
        String post = PackagePostData.queryGoodsExchangeStatus(mData.id);
        showProgressHUD("queryGoodsExchangeStatus");
        netPost("queryGoodsExchangeStatus", post, QueryGoodsExchangeStatusBean.class, mData);
    }

    /**
     * The request name "getMerchantList" is what uiSuccess, uiError and uiFailure match on.
     * orderBy receives the priority's pointDesc and orderByTime receives its timeDesc.
     */
    private void channelGoodsList(String catgoryId2, int curPage, String provinceId, String cityId, int orderBy, int orderByTime) {
        String post = PackagePostData.channelGoodsList(catgoryId2, curPage, provinceId, cityId, orderBy, orderByTime);
        netPost("getMerchantList", post, GetRecommendGoodsListBean.class);
    }
    
    private void getRecommendGoodsList(String catgoryId2){
        String post = PackagePostData.getRecommendGoodsList(catgoryId2);
        netPost("getRecommendGoodsList", post, GetRecommendGoodsListBean.class);
    }
    
    private void getRegion() {
        String post = PackagePostData.provinceCityList();
        netPost("cityList", post, ProvinceCityListBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Responses are told apart by request name, compared case-insensitively.
        if ("getMerchantList".equalsIgnoreCase(msg.threadName)) {
            GetRecommendGoodsListBean responsebean = (GetRecommendGoodsListBean) msg.responsebean;
            vRefreshLayout.setPageNum(responsebean.pages);
            vRefreshLayout.setTotalRecordNum(responsebean.totalRecordNum);
            // Page 0 replaces the existing rows; later pages are added after the earlier rows.
            if (responsebean.pageNo == 0) {
                mAdapter.getData().clear();
            }
            List<GetRecommendGoodsListBean.Goods> list = responsebean.detail.list;
            if (list != null) {
                // A null list leaves the no-content view as it was. Only an explicit empty list
                // shows it.
                if (list.size() == 0) {
                    tvNoContent.setVisibility(View.VISIBLE);
                }else{
                    tvNoContent.setVisibility(View.GONE);
                }
            }
            mAdapter.setRealData(list);
            vRefreshLayout.LoadComplete();
        }else if ("getRecommendGoodsList".equalsIgnoreCase(msg.threadName)) {
            GetRecommendGoodsListBean responsebean = (GetRecommendGoodsListBean) msg.responsebean;
            // Only a non-empty list is wrapped, which keeps filterData from indexing an empty
            // list. The height restored here is the threshold the scroll listener compares
            // against.
            if (responsebean.detail.list != null && !responsebean.detail.list.isEmpty()) {
                mPagerAdapter.filterData(responsebean.detail.list);
                viewpager.setCurrentItem(1, false);
                vViewPagerLayout.setVisibility(View.VISIBLE);
                viewPagerHeight = getResources().getDimensionPixelOffset(R.dimen.filter_banner_height);
            }else{
                vViewPagerLayout.setVisibility(View.GONE);
                viewPagerHeight = 0;
            }
        }
        else if ("queryGoodsExchangeStatus".equalsIgnoreCase(msg.threadName)) {
            QueryGoodsExchangeStatusBean responsebean = (QueryGoodsExchangeStatusBean) msg.responsebean;
            if (msg.object != null) {
                GetRecommendGoodsListBean.Goods goods = (GetRecommendGoodsListBean.Goods) msg.object;
                // An exchangeStatus of 1 opens the detail page with the flag true; any other value
                // gives false.
                GoodsDetailActivity.gotoDeatilAty(this, goods.name, goods.id, responsebean.detail.exchangeStatus == 1 ? true : false);  
            }
        }
        else if ("cityList".equalsIgnoreCase(msg.threadName)) {
            ProvinceCityListBean responsebean = (ProvinceCityListBean) msg.responsebean;
            flatMapData(responsebean);
        }
    }
    
    /**
     * Builds the picker data. The first entry is the default "ALL" province holding only the "ALL"
     * city, both with empty ids. This relies on selectedProvince and selectedCity still holding
     * those defaults, which holds because the region picker cannot open until provincesData is
     * filled.
     */
    private void flatMapData(ProvinceCityListBean responsebean) {
        List<City> cities = new ArrayList<City>();
        cities.add(selectedCity);
        selectedProvince.setCities(cities);
        provincesData.add(selectedProvince);
        
        // This local list hides the activity's goods list field of the same name.
        List<ProvinceCityListBean.Province> data = responsebean.detail.provinceList;
        for (ProvinceCityListBean.Province province : data) {
            Province province2 = new Province(province.provinceId, province.provinceName);
            List<City> cities2 = new ArrayList<City>();
            for (com.tordalia.app.bean.ProvinceCityListBean.City cityitem : province.cityList) {
                cities2.add(new City(cityitem.cityId, cityitem.cityName));
            } 
            // A province with no cities gets a single city with an empty id, named after the
            // province. The picker's city column is then never empty, and onAddressPicked skips
            // appending that name.
            if (cities2.isEmpty()) {
                cities2.add(new City("", province.provinceName)); 
            }
            province2.setCities(cities2);
            provincesData.add(province2);
        }
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
        // Only the goods list request needs the refresh view told that loading failed.
        if ("getMerchantList".equalsIgnoreCase(msg.threadName)) {
            vRefreshLayout.loadFail();
        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
        if ("getMerchantList".equalsIgnoreCase(msg.threadName)) {
            vRefreshLayout.loadFail();
        }
    }

    static class Priority{
        String name;
        int timeDesc;
        int pointDesc;
        
        /**
         * The parameters come in the order name, point, time, which differs from the order of the
         * fields.
         */
        public Priority(String string, int point, int time) {
            this.name = string;
            this.timeDesc = time;
            this.pointDesc = point;
        }
        
    }
    
    /**
     * Banner pages for the recommended goods, stored with a wrap-around copy at each end.
     */
    class LifeStyleBannerAdapter extends PagerAdapter {

        DisplayImageOptions option = ImageLoaderFactory.getImageOptions(R.drawable.banner_holder, R.drawable.banner_holder);
        List<GetRecommendGoodsListBean.Goods> bannerDatas = new ArrayList<>();

        // wraps the list with its last and first item for looping
        public void filterData(List<GetRecommendGoodsListBean.Goods> datas) {
            bannerDatas.clear();
            bannerDatas.add(datas.get(datas.size() - 1));
            bannerDatas.addAll(datas);
            bannerDatas.add(datas.get(0));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bannerDatas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated anew and shows the item's listImg, using the banner
            // placeholder while loading or on error.
            View pager = LayoutInflater.from(LifeStyleListActivity.this.getBaseContext()).inflate(R.layout.item_for_news_pager, null);
            ImageView pic = (ImageView) pager.findViewById(R.id.new_pic);
            ImageLoader.getInstance().displayImage(bannerDatas.get(position).listImg, pic, option);
            pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click handler captures the page index, so it opens the goods item stored
                    // at that index in the wrapped list.
                    GetRecommendGoodsListBean.Goods mData = bannerDatas.get(position);
                    if (mData != null) {
                        queryGoodsExchangeStatus(mData);
                    }
                }
            });
            container.addView(pager);
            return pager;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
    
    /**
     * The picker data filled by flatMapData, and the current region filter. The defaults send
     * empty province and city ids.
     */
    ArrayList<Province> provincesData = new ArrayList<Province>();
    Province selectedProvince = new Province("", "ALL");
    City selectedCity = new City("", "ALL");
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.priority_content || v.getId() == R.id.priority_layout) {
            OFAlertListDialog alertDialog = new OFAlertListDialog(this);
            alertDialog.setTitles(R.string.sortby);
            // The dialog shows one column with one row per sort option, in PRIORITY order.
            String[] adapterList = new String[PRIORITY.size()];
            for (int i = 0; i < PRIORITY.size(); i++) {
                adapterList[i] = PRIORITY.get(i).name;
            }
            alertDialog.setAdapterData(new String[][]{
                 adapterList   
            });
            alertDialog.setOnListItemClickListener(new OFAlertListDialog.OnListItemClickListener() {
                @Override
                public void onItemClick(String[] item) {
                    if (item.length > 0) {
                        vPriorityText.setText(item[0]);
                        vRealPriorityText.setText(item[0]);
                        // The picked row is mapped back to a Priority by display name. If no name
                        // matches, the previous priority is kept.
                        for (Priority pt : PRIORITY) {
                            if (pt.name.equalsIgnoreCase(item[0])) {
                                priority = pt;
                                break;
                            }
                        }
                        // Filter changes reload from page 0 with the new sort.
                        vRefreshLayout.resetCurPage();
                        channelGoodsList(catagoryId, 0, selectedProvince.getAreaId(), selectedCity.getAreaId(), priority.pointDesc, priority.timeDesc); 
                        return;
                    }
                    
                }
            });
            alertDialog.show();
        }else if ((v.getId() == R.id.region_content || v.getId() == R.id.region_layout)) {
            // Until the city list response arrives there is nothing to pick, so the tap is
            // ignored.
            if (provincesData.isEmpty()) {
                return;
            }
            AddressPicker picker = new AddressPicker(this, provincesData);
            picker.setHideProvince(false);
            picker.setHideCounty(true);
            picker.setColumnWeight(0.8f, 1);
            // Opens the picker on the current selection, with the county column hidden.
            picker.setSelectedItem(selectedProvince, selectedCity, null);
            picker.setOnAddressPickListener(pickListener);
            picker.show();
        }
    }
    
    private AddressPicker.OnAddressPickListener pickListener = new AddressPicker.OnAddressPickListener() {

        @Override
        public void onAddressPicked(Province province, City city, County county) {
            selectedProvince = province;
            selectedCity = city;
            vRegionText.setText(province.getAreaName());
            vRealRegionText.setText(province.getAreaName());
            // A city with an empty id is a placeholder, so only the province name is shown. For a
            // province "X" without cities, the label reads "X" rather than "X X".
            if (!TextUtils.isEmpty(selectedCity.getAreaId())) {
                vRegionText.append(" "+city.getAreaName());
                vRealRegionText.append(" "+city.getAreaName());
            }
            // Unlike a sort change, a region change shows a progress HUD before reloading.
            showProgressHUD("getMerchantList");
            vRefreshLayout.resetCurPage();
            channelGoodsList(catagoryId, 0, selectedProvince.getAreaId(), selectedCity.getAreaId(), priority.pointDesc, priority.timeDesc);
        }
    };
}
