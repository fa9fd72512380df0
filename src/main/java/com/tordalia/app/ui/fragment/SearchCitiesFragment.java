/*
 * Searches a city list and returns the chosen city to the calling activity. onCreate flattens the
 * provinces passed as the "citiesList" argument into allCities and registers on the default
 * EventBus. Each FilterCities event refilters into filterCities, the same list the adapter
 * displays. Tapping a city posts an "isSupportGuiZhouService" request for its id. On success the
 * answer is stored in the init preferences as "1" or "0" and the activity finishes with result
 * code 1999. On failure it finishes with 1000, and both cases return the city name and province
 * id.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalia.app.adapter.SearchCitiesListAdapter;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.IsSupportServiceBean;
import com.tordalia.app.event.FilterCities;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CharacterParser;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchCitiesFragment  extends BaseFragment {

    ListView  listView;
    private List<CityTreeByCurrentCityBean.CityInfo>  allCities;
    private ArrayList<CityTreeByCurrentCityBean.CityInfo> filterCities;
    private SearchCitiesListAdapter adapter;
    private CharacterParser characterParser;

    /**
     * Name and province id of the tapped city, kept so the later network callbacks can return them
     * to the caller.
     */
    String cityName = "";
    String provinceId="";

    private void handlerIntent() {
        // The arguments bundle is dereferenced without a check, so the fragment must be given
        // arguments before onCreate.
        Bundle arguments = getArguments();
        allCities=new ArrayList<>();
        List<CityTreeByCurrentCityBean.ProvinceInfo> citiesList = (List<CityTreeByCurrentCityBean.ProvinceInfo>) arguments.getSerializable("citiesList");
        // A missing or empty list, or provinces with no cities, leave allCities empty, and every
        // search then shows nothing.
        if (citiesList!=null && citiesList.size()>0) {
            for (CityTreeByCurrentCityBean.ProvinceInfo province : citiesList) {
                    if (province.cityList!=null && province.cityList.size()>0) {
                       allCities.addAll(province.cityList);
                    }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handlerIntent();
        // filterCities is created once and passed to the adapter, then cleared and refilled in
        // place, so the adapter and click handler always see the same list.
        filterCities=new ArrayList<>();
        characterParser = CharacterParser.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_cities, container, false);
        listView = (ListView) root.findViewById(R.id.lv_filter_cities);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SearchCitiesListAdapter(getActivity(), filterCities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes filterCities directly, which matches the rows because the
                // adapter was given that list.
                CityTreeByCurrentCityBean.CityInfo cityInfo = filterCities.get(i);
                if (cityInfo != null) {
                    cityName = cityInfo.cityName;
                    provinceId = cityInfo.provinceId;
                    String param = PackagePostData.isSupportGuiZhouService(cityInfo.cityId);
                    netPost("isSupportGuiZhouService",param, IsSupportServiceBean.class);
                }
            }
        });
    }

    /**
     * Runs on the main thread for every posted FilterCities event, so each keystroke in the search
     * box rebuilds the result list.
     */
    public void onEventMainThread(FilterCities filterCity){
        if (filterCity!=null) {
            String inputContent = filterCity.getInputContent();
            filterData(inputContent);
        }
    }

    private void filterData(String filterStr) {
        filterCities.clear();
        // Empty input leaves the result list empty instead of showing all cities.
        if (!filterStr.equals("")) {
            // 根据输入值循环遍历查询符合条件的数据
            for (CityTreeByCurrentCityBean.CityInfo info : allCities) {
                String name = info.cityName;
                String sortString = name.toLowerCase();
                // A city matches when its name starts with the input as typed, case-sensitive;
                // otherwise it matches when the getSelling result for the name or the lower-cased
                // name starts with the input.
                if (name.indexOf(filterStr) != -1
                        && name.startsWith(filterStr)) {
                    filterCities.add(info);
                } else if (characterParser.getSelling(name).startsWith(
                        filterStr.toString())
                        || characterParser.getSelling(sortString)
                        .startsWith(filterStr.toString())) {
                    filterCities.add(info);
                }
            }
        }
        // Called even when nothing matches, so the list view is emptied.
        adapter.updateAdapter(filterCities,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("isSupportGuiZhouService".equals(netMessage.threadName)) {
            IsSupportServiceBean serviceBean = (IsSupportServiceBean) netMessage.responsebean;
            SharedPreferences viewId = InitPrefenrence.getSharedPreferences(getActivity());
            SharedPreferences.Editor edit = viewId.edit();
            if (serviceBean != null && serviceBean.detail != null) {
                // Any value other than "1", including null, is stored as "0"; if the bean or its
                // detail is null, nothing is stored but the city is still returned.
                if (serviceBean.detail.isSupportGuiZhouService != null && serviceBean.detail.isSupportGuiZhouService.equals("1")) {
                    edit.putString("isSupportGuiZhouService", "1");
                    edit.commit();
                } else {
                    edit.putString("isSupportGuiZhouService", "0");
                    edit.commit();
                }
            }
            // The activity's own launch intent is reused as the result data, with the city name
            // and province id added.
            Intent i = getActivity().getIntent();
            i.putExtra("city", cityName);
            i.putExtra("provinceId",provinceId);
            getActivity().setResult(1999, i);
            getActivity().finish();
        }
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
        if ("isSupportGuiZhouService".equals(netMessage.threadName)) {
            //关掉当前页
            Intent i = getActivity().getIntent();
            i.putExtra("city", cityName);
            i.putExtra("provinceId",provinceId);
            getActivity().setResult(1000, i);
            getActivity().finish();
        }
    }
}
