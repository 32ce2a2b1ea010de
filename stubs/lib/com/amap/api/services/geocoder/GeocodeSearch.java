// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): reverse
// geocoding over the POI data file. The address is the nearest POI's; the POI list holds those
// within the query radius, nearest first (none when no POI lies that near). Result code 1000, posted
// on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored in this stub.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The answer comes from the local POI file and always carries code 1000. The SDK sends the
     * query to the AMap web service and can report a failure code instead.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = regeocode(query);
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeResult regeocode(RegeocodeQuery query) {
        final LatLonPoint p = query.getPoint();
        List<PoiItem> near = new ArrayList<>();
        for (PoiItem poi : PoiTable.all()) {
            if (distance(p, poi) <= query.getRadius()) {
                near.add(poi);
            }
        }
        Collections.sort(near, (a, b) -> Double.compare(distance(p, a), distance(p, b)));
        PoiItem nearest = PoiTable.nearest(p.getLatitude(), p.getLongitude());
        RegeocodeAddress address = new RegeocodeAddress(PoiTable.formatAddress(nearest), nearest.getProvinceName(),
                nearest.getCityName(), nearest.getAdName(), near);
        return new RegeocodeResult(query, address);
    }

    private static double distance(LatLonPoint p, PoiItem poi) {
        return PoiTable.distance(p.getLatitude(), p.getLongitude(),
                poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
    }
}
