/*
 * Shows a city picker as a sticky-header list grouped by letter, with a current-location row
 * pinned on top. Tapping a city hands its name and province id back to the hosting activity and
 * closes it. The city tree comes from the hosting CitiesActivity's detail when it already has one.
 * Otherwise it comes from a "cityList" network request built from the device's longitude and
 * latitude, and a successful response is also cached as JSON in shared preferences. updatas
 * flattens the letter groups into data, and the adapter's notifyDataSetChanged then rebuilds the
 * section table that fast scroll uses.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.CityTreeByCurrentCityBean.CityInfo;
import com.tordalia.app.bean.CityTreeByCurrentCityBean.ProvinceInfo;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.CitiesActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CitiesListFragment extends BaseFragment {

    IndexerHeadersListView mListview;
    StoreAdapter           mAdapter;
    LocManager             locManager;
    String                 posLongitude = "";
    String                 posLatitude  = "";
    /**
     * cityName and provinceId are filled by the click handler just before they are put into the
     * result intent.
     */
    String                 cityName     = "";
    String                 provinceId   = "";
    /**
     * Location city name from LocManager, read once in onActivityCreated; updatas falls back on it
     * when the response has no currentCity.
     */
    String                 currentCity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_cities_list, container, false);
        mListview = (IndexerHeadersListView) mContentView.findViewById(R.id.stickylistview);
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new StoreAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setFastScrollEnabled(true);
        mListview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the current-location row that updatas inserts; the rest are cities
                // in group order.
                CityTreeFirstLetterInfo clickItem = mAdapter.getItem(position);
                if (clickItem != null) {
                    // A row showing the seek_failed text is not selectable, so the tap is ignored
                    // and the activity stays open.
                    if (clickItem.cityName.equals(getString(R.string.seek_failed))) {
                        return;
                    }
                    // Rows built with the current_ prefix have that prefix removed here, so only
                    // the bare city name is returned.
                    if (clickItem.cityName.contains(CitiesListFragment.this.getString(R.string.current))) {
                        cityName = clickItem.cityName.replace(getString(R.string.current_), "");
                        provinceId = clickItem.provinceId;
                    } else {
                        cityName = clickItem.cityName;
                        provinceId = clickItem.provinceId;
                    }
                    // Reuses the activity's own launch intent as the result data, returns it with
                    // result code 1999 and closes the picker.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("city", cityName);
                    intent.putExtra("provinceId", provinceId);
                    getActivity().setResult(1999, intent);
                    getActivity().finish();
                }

            }

        });

        currentCity = LocManager.getInstance().getCityName();
        // When the host activity already holds a city tree, no request is made. The cast assumes
        // the host is a CitiesActivity.
        if (getActivity() != null && ((CitiesActivity) getActivity()).detail != null) {
            detail = ((CitiesActivity) getActivity()).detail;
            updatas();
        } else {
            getStorelist();
        }

    }

    /**
     * Reads the coordinates from LocManager as doubles and turns them into strings with
     * String.valueOf for the request.
     */
    private void getStorelist() {
        String lng = String.valueOf(LocManager.getInstance().getMyLongitude());
        String lat = String.valueOf(LocManager.getInstance().getMyLatitude());
        getCitieslist(lng, lat);
    }

    /**
     * Finds the group whose letter equals the name's pinyin head char (ignoring case), then an
     * exact name match inside it. This method never returns null. With no tree or no match it
     * returns an empty CityInfo whose cityId is unset, which updatas treats as a failed lookup.
     */
    public CityInfo getIdFromName(String cityname) {
        String firstLetter = Utils.getPinYinHeadChar(cityname);
        CityInfo info = new CityInfo();
        if (detail == null || detail.letterList == null || detail.letterList.size() <= 0) {
            return info;
        }
        for (ProvinceInfo city : detail.letterList) {
            if (city != null && city.letter != null && firstLetter.equalsIgnoreCase(city.letter)) {
                if (city.cityList != null && city.cityList.size() > 0) {
                    for (CityInfo cityinfo : city.cityList) {
                        if (cityinfo != null && cityinfo.cityName != null && cityinfo.cityName.equals(cityname)) {
                            // The name is copied from the currentCity field rather than the
                            // argument; updatas passes that same field, so the two agree there.
                            info.cityName = currentCity;
                            info.cityId = cityinfo.cityId;
                            info.provinceId = cityinfo.provinceId;
                            return info;
                        }
                    }
                }
            }

        }

        return info;
    }

    /**
     * The "cityList" tag is what uiSuccess matches to recognise this response; the third argument
     * is sent empty.
     */
    public void getCitieslist(String lng, String lat) {
        String datapath = PackagePostData.cityTreeByCurrentCity(lng, lat, "");
        netPost("cityList", datapath, CityTreeByCurrentCityBean.class);
    }

    /**
     * City tree shared by the click path, getIdFromName and updatas; it must be set before updatas
     * runs.
     */
    public CityTreeByCurrentCityBean.Detail detail;

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("cityList".equals(netMessage.threadName)) {
            // Caches the whole response as JSON under "key" in the private "citylist" preferences.
            // commit writes it synchronously before the list is rebuilt.
            SharedPreferences preferences = getActivity().getSharedPreferences("citylist", 0);
            Editor editor = preferences.edit();
            editor.putString("key", OFJsonUtil.getJsonFromObject(netMessage.responsebean));
            editor.commit();
            detail = ((CityTreeByCurrentCityBean) netMessage.responsebean).detail;
            updatas();
        }
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
    }

    /**
     * One list row. count holds the index of the row's group in letterList, not a count of items.
     */
    public class CityTreeFirstLetterInfo { // 首字母
        public String letter;
        public String provinceId;
        public String cityId;
        public String cityName;
        public String displayOrder;
        public int    count;

    }

    public interface onItemOnclickListener {
        void onItemClick(CityTreeFirstLetterInfo item);
    }

    /**
     * Flattened rows that the adapter reads directly; updatas rebuilds the list from scratch on
     * each call.
     */
    private ArrayList<CityTreeFirstLetterInfo> data = new ArrayList<CityTreeFirstLetterInfo>();

    /**
     * Expects detail, its letterList, every cityList and every letter to be non-null, since each
     * is dereferenced without a check.
     */
    private void updatas() {
        data.clear();
        List<ProvinceInfo> provinceList = detail.letterList;
        for (int i = 0; i < provinceList.size(); i++) {
            ProvinceInfo provinceinfo = provinceList.get(i);
            String letter = provinceinfo.letter;
            List<CityInfo> citylist = provinceinfo.cityList;
            for (int j = 0; j < citylist.size(); j++) {
                CityInfo cityinfo = citylist.get(j);
                CityTreeFirstLetterInfo item = new CityTreeFirstLetterInfo();
                item.letter = letter;
                item.cityId = cityinfo.cityId;
                item.count = i;
                item.cityName = cityinfo.cityName;
                item.provinceId = cityinfo.provinceId;
                // A blank or "0" group letter becomes "#". That maps to section 0, and
                // getHeaderView labels it with the hotCity text.
                if ("".equals(item.letter.trim()) || "0".equals(item.letter.trim())) {
                    item.letter = "#";
                }
                data.add(item);
            }
        }
        // The current row's letter is the gps_current_city label. getHeaderView hides that header,
        // and getSectionIndex maps it to section 0 because it is not in mSections.
        CityTreeFirstLetterInfo current = new CityTreeFirstLetterInfo();
        current.letter = getString(R.string.gps_current_city);
        // A server-sent current city wins and gets the current_ prefix. Failing that, a known
        // location name is checked against the city stored through Utils, then looked up in the
        // tree. With no location name the row shows seek_failed.
        if (detail.currentCity != null && detail.currentCity.cityName != null) {
            CityInfo currentCity2 = detail.currentCity;
            current.cityId = currentCity2.cityId;
            current.cityName = getString(R.string.current_) + currentCity2.cityName;
            current.provinceId = currentCity2.provinceId;

        } else {
            if (!CheckUtil.isStringEmpty(currentCity)) {
                CityInfo getcurentCity = Utils.getCurrentCityInfo(getActivity());
                CityInfo getIdFromName = null;
                if (getcurentCity != null) {
                    // A match with the stored city reuses its ids and name without the current_
                    // prefix, and getIdFromName stays null, so nothing is stored again.
                    if (getcurentCity.cityName.equals(currentCity)) {
                        current.cityId = getcurentCity.cityId;
                        current.cityName = getcurentCity.cityName;
                        current.provinceId = getcurentCity.provinceId;
                    } else {
                        getIdFromName = getIdFromName(currentCity);

                    }
                } else {
                    getIdFromName = getIdFromName(currentCity);
                }
                if (getIdFromName != null) {
                    // A tree hit is saved through Utils.setCurrentCityInfo for the next visit; a
                    // miss leaves an empty cityId and shows seek_failed.
                    if (!CheckUtil.isStringEmpty(getIdFromName.cityId)) {
                        Utils.setCurrentCityInfo(getIdFromName, getActivity());
                        current.cityId = getIdFromName.cityId;
                        current.cityName = getString(R.string.current_) + getIdFromName.cityName;
                        current.provinceId = getIdFromName.provinceId;
                    } else {
                        current.cityName = getString(R.string.seek_failed);

                    }
                }
            } else {
                current.cityName = getString(R.string.seek_failed);
            }
        }
        // Inserted at index 0 after the groups are added, so it is always the first row.
        // notifyDataSetChanged then recomputes the section positions.
        data.add(0, current);
        mAdapter.notifyDataSetChanged();
    }

    public class StoreAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

        private LayoutInflater      inflater;
        /**
         * Section index equals array index: "#" is 0, "A" is 1, and so on up to "Z" at 26, 27
         * entries in all.
         */
        private final String[]      mSections = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
        /**
         * First data position of each section, or the nearest earlier section's position; it stays
         * null until notifyDataSetChanged first runs.
         */
        private int[]               mPositions;

        public StoreAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CityTreeFirstLetterInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * First pass: record each section's first row. Rows: 0 current, 1 "#", 2–4 "A", 5 "C" give
         * [0]=0, [1]=2, [3]=5. Second pass: fill gaps from the left, so B gets 2 and D..Z get 5.
         * With empty data every entry stays -1.
         */
        @Override
        public void notifyDataSetChanged() {
            final int sectionsNumber = mSections.length;
            mPositions = new int[sectionsNumber];
            Arrays.fill(mPositions, -1);
            int i = 0;
            for (CityTreeFirstLetterInfo phrase : data) {
                // Any letter not in mSections, such as lowercase or the current-city label, falls
                // into section 0.
                int sectionPosition = getSectionIndex(phrase.letter);

                if (mPositions[sectionPosition] == -1) {
                    mPositions[sectionPosition] = i;
                }
                ++i;
            }

            int lastPosition = -1;
            for (int s = 0; s < sectionsNumber; ++s) {
                if (mPositions[s] == -1) {
                    mPositions[s] = lastPosition;
                }
                lastPosition = mPositions[s];
            }

            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView holder;
            // The row's TextView is kept as the view tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
                holder = (TextView) convertView.findViewById(R.id.txt_name);
                convertView.setTag(holder);
            } else {
                holder = (TextView) convertView.getTag();
            }
            CityTreeFirstLetterInfo info = getItem(position);
            if (info.cityName != null) {
                // Rows whose name contains the current string are drawn bold; all others use
                // normal weight.
                if (info.cityName.contains(getString(R.string.current))) {
                    holder.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                } else {
                    holder.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                }
                holder.setText(info.cityName);
            } else {
                holder.setText(getString(R.string.seek_failed));

            }
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView header;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
                header = (TextView) convertView.findViewById(R.id.headtext);
                convertView.setTag(header);
            } else
                header = (TextView) convertView.getTag();
            CityTreeFirstLetterInfo headerInfo = getItem(position);

            // The "#" group shows the hotCity label as its header; other groups show their letter.
            header.setText("#".equals(headerInfo.letter) ? getString(R.string.hotCity) : headerInfo.letter);
            if (headerInfo.letter.equals(getString(R.string.gps_current_city))) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Consecutive rows share one sticky header when their letters start with the same
            // char; "#" gets id 35.
            return getItem(position).letter.charAt(0);
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        /**
         * Linear, case-sensitive search; an unmatched letter returns 0, the same index as "#".
         */
        public int getSectionIndex(String letter) {
            int len = mSections.length;
            for (int i = 0; i < len; i++) {
                if (mSections[i].equals(letter)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {

            // Out-of-range section indexes return -1 instead of indexing mPositions.
            if (sectionIndex < 0 || sectionIndex >= mSections.length) {
                return -1;
            }

            return mPositions[sectionIndex];
        }

        /**
         * Every position maps to section 0, so only getPositionForSection carries real data.
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

}
