/*
 * Keyword search for points of interest, opened by MapActivity with a city and a coordinate as
 * extras. It starts with an empty-keyword search near that point, then searches again after each
 * edit that leaves non-blank text. Results fill a two-line list, an empty result shows the error
 * text, and clearing the box hides both views. Tapping a result closes the screen and posts that
 * PoiItem on the default EventBus, where MapActivity.getCoord picks it up.
 */
package com.lanvetor.hxshopclient.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lanvetor.hxshopclient.R;
import com.lanvetor.hxshopclient.map.helper.POISearchHelper;
import com.lanvetor.hxshopclient.map.widght.ClearEditText;
import com.hxqc.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MapSearchActivity extends Activity implements TextWatcher, View.OnClickListener {

    private ClearEditText title_et;
    /**
     * 搜索辅助类
     */
    private POISearchHelper mKeyWordSearchHelper;
    private String city_str;
    private LatLonPoint mLatLonPoint;
    private ListView tip_lv;
    private TextView error_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapsearch);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Either extra may be null when MapActivity has no location yet; both are passed to the
        // helper as they are.
        city_str = getIntent().getStringExtra(MapActivity.CITY);

        mLatLonPoint = getIntent().getParcelableExtra(MapActivity.COORD);

        mKeyWordSearchHelper = new POISearchHelper(this);

        error_tv = findViewById(R.id.error);
        tip_lv = findViewById(R.id.tip_lv);

        title_et = findViewById(R.id.title2);

        //初始化搜索
        mKeyWordSearchHelper.startSearch("", city_str, true, mLatLonPoint, mKeyWordSearchResault);

        showKeyBoard();
        initListener();
    }

    private void initListener() {
        title_et.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box hides both views. Text made of spaces only is not empty here but trims
        // to empty in afterTextChanged, so no search runs and the earlier results stay on screen.
        if (TextUtils.isEmpty(s.toString())) {
            tip_lv.setVisibility(View.GONE);
            error_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        if (!TextUtils.isEmpty(str)) {
            // A new search starts after each non-blank edit, using the same callback object as the
            // first search.
            mKeyWordSearchHelper.startSearch(str, city_str, false, null, mKeyWordSearchResault);
        }
    }

    /**
     * 回调
     */
    private POISearchHelper.KeyWordSearchResault mKeyWordSearchResault = new POISearchHelper.KeyWordSearchResault() {

        @Override
        public void onBefore() {

        }

        @Override
        public void onSuccess(List<PoiItem> mList) {
            setTipsListview(mList);
        }

        @Override
        public void onEmpty() {
            setEmpty();
        }

        // A failure changes neither the list nor the error view, so whatever was shown before
        // stays.
        @Override
        public void onFailed() {
        }
    };


    /**
     * 无结果时调用
     */
    private void setEmpty() {
        error_tv.setVisibility(View.VISIBLE);
        tip_lv.setVisibility(View.GONE);
    }

    /**
     * 设置提示listview
     */
    private void setTipsListview(final List<PoiItem> lineItems) {
        tip_lv.setVisibility(View.VISIBLE);
        error_tv.setVisibility(View.GONE);
        List<Map<String, Object>> listString = new ArrayList<>();
        for (PoiItem poiItem : lineItems) {
            Map<String, Object> map = new HashMap<>();
            map.put("item", poiItem.toString());
            // The "item" key holds the POI text and "item2" holds the district name followed by
            // the snippet; the adapter maps these keys to R.id.item and R.id.item2 in
            // item_map_search.
            map.put("item2", poiItem.getAdName() + poiItem.getSnippet());
            listString.add(map);
        }
        SimpleAdapter aAdapter = new SimpleAdapter(this, listString, R.layout.item_map_search,
                new String[]{"item", "item2"}, new int[]{R.id.item, R.id.item2});
        tip_lv.setAdapter(aAdapter);

        // The click listener is replaced with one bound to this same list, so a clicked position
        // indexes the results the adapter is showing.
        setItemClick(lineItems);

    }

    private void setItemClick(final List<PoiItem> lineItems) {


        tip_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.i("", lineItems.get(position).toString() + "\n" + lineItems.get(position).getLatLonPoint().toString());
                finish();
                // The default EventBus delivers to subscribers on the posting thread during this
                // call, so MapActivity, still registered behind this screen, fills its address
                // fields before this activity is gone.
                EventBus.getDefault().post(lineItems.get(position));// 使用EventBus发送
            }
        });
    }

    private void showKeyBoard() {
        // The soft keyboard for the search box is requested 300 ms after init, through a runnable
        // posted on the view.
        title_et.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) title_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(title_et, 0);
            }
        }, 300);
    }

    public void goBack(View v) {
        finish();
    }
}
