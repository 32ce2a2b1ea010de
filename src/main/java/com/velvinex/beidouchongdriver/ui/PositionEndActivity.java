/*
 * Lets the user search places by keyword within the city of the last stored location, and returns
 * the tapped place to the caller. The search button starts an asynchronous search. onPoiSearched
 * replaces both the backing list pois and the displayed rows, keeping them at the same indexes, so
 * a tap on row n reads pois.get(n). The result carries province, city, district, address, name and
 * coordinates, all as String extras; latitude and longitude are converted with String.valueOf.
 * Subclasses change only the top bar title, through getTopTitle.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;

import java.util.ArrayList;

/**
 * Picks a place by keyword and returns it as the pos_* String extras.
 */
public class PositionEndActivity extends BaseNewActivity implements PoiSearch.OnPoiSearchListener {
    private EditText keyword;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept parallel to mAdapter: row i shows item i's title and snippet on two lines.
     */
    private ArrayList<PoiItem> pois = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);
        initTopBar(getTopTitle());

        keyword = findViewById(R.id.keyword);
        ListView list = findViewById(R.id.list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);

        findViewById(R.id.search).setOnClickListener(v -> {
            HideKeyboard(keyword);
            // With no stored location the query is given an empty city.
            String city = BeidouchongdriverApplication.getmChuxingLocation() == null ? "" : BeidouchongdriverApplication.getmChuxingLocation().getCity();
            // A new search object is made per tap; every reply goes to onPoiSearched, which
            // replaces the list.
            PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword.getText().toString(), "", city));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            PoiItem item = pois.get(position);
            Intent data = new Intent();
            data.putExtra("pos_province", item.getProvinceName());
            data.putExtra("pos_city", item.getCityName());
            data.putExtra("pos_district", item.getAdName());
            data.putExtra("pos_address", item.getSnippet());
            data.putExtra("pos_lat", String.valueOf(item.getLatLonPoint().getLatitude()));
            data.putExtra("pos_lng", String.valueOf(item.getLatLonPoint().getLongitude()));
            data.putExtra("pos_name", item.getTitle());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    protected String getTopTitle() {
        return "选择下车地点";
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any non-success code is treated as no results, so the list empties and the not-found
        // toast appears.
        pois = rCode == AMapException.CODE_AMAP_SUCCESS ? poiResult.getPois() : new ArrayList<>();
        mAdapter.clear();
        for (PoiItem item : pois) {
            mAdapter.add(item.getTitle() + "\n" + item.getSnippet());
        }
        if (pois.isEmpty()) {
            showToast("没有找到相关地点");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
