// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch): keyword search over
// the POI data file (the keyword is a substring of the name or the address; a non-empty city must
// match the POI's city, "合肥" or "合肥市"). Result code 1000, posted on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;

        /** type (a POI category) is not used by this stand-in. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The real SDK asks AMap's online service for one page of results, with paging and
                // network error codes; here the whole local table is filtered at once and the code
                // is always success.
                PoiResult result = new PoiResult(search(query));
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query) {
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        String city = query.city == null ? "" : query.city.trim();
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : PoiTable.all()) {
            boolean inCity = city.isEmpty() || poi.getCityName().startsWith(city) || city.startsWith(poi.getCityName());
            if (inCity && (poi.getTitle().contains(keyword) || poi.getSnippet().contains(keyword))) {
                found.add(poi);
            }
        }
        return found;
    }
}
