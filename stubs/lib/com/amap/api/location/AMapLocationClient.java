// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location): reports the
// device's last known fix (LastFix) as an AMapLocation with the address of the nearest POI of the
// search stand-in's data file (its name only within 1 km of the POI), on the main looper; error code
// 12 without a fix or permission.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

public class AMapLocationClient {
    private static final double NEAR_POI_METRES = 1000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            // The listener may have stopped the client.
            if (started && !option.onceLocation) {
                handler.postDelayed(this, option.interval);
            } else {
                started = false;
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (!LastFix.permitted(context)) {
            return failure("缺少定位权限");
        }
        Location fix = LastFix.get(context);
        if (fix == null) {
            // With no fix this stub still gives error code 12. AMap uses 12 for a missing location
            // permission and has other codes for a failed locate.
            return failure("定位失败，没有可用的位置");
        }
        AMapLocation result = new AMapLocation(fix);
        result.errorCode = 0;
        PoiItem poi = PoiTable.nearest(fix.getLatitude(), fix.getLongitude());
        if (poi != null && option.needAddress) {
            result.province = poi.getProvinceName();
            result.city = poi.getCityName();
            result.district = poi.getAdName();
            result.address = PoiTable.formatAddress(poi);
            // a fix names a POI only when it is at one; far from any it has an address but no name
            if (PoiTable.distance(fix.getLatitude(), fix.getLongitude(), poi.getLatLonPoint().getLatitude(),
                    poi.getLatLonPoint().getLongitude()) <= NEAR_POI_METRES) {
                result.poiName = poi.getTitle();
                result.aoiName = poi.getTitle();
            }
        }
        return result;
    }

    private static AMapLocation failure(String info) {
        AMapLocation result = new AMapLocation("lbs");
        result.errorCode = 12;
        result.errorInfo = info;
        return result;
    }
}
