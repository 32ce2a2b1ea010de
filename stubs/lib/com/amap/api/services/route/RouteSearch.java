// Stand-in for the AMap search SDK's RouteSearch (com.amap.api.services.route): a driving route is one
// DrivePath, a straight line from start to end (haversine distance, duration at 40 km/h, one step
// with the two points). Result code 1000, posted on the main looper; a start or end without
// coordinates (0, 0) gives no result and code 1901, as AMap answers an invalid parameter.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiTable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** Metres per second at 40 km/h. */
    private static final double SPEED = 40 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** Mode, through points, avoid areas and avoid road are kept but do not bend the straight line. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidpolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidpolygons = avoidpolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return avoidpolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is ignored here, while the real SDK uses it to reach AMap's service with the
     * app's key.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint from = query.getFromAndTo().getFrom();
                LatLonPoint to = query.getFromAndTo().getTo();
                if (from.getLatitude() == 0 && from.getLongitude() == 0 || to.getLatitude() == 0 && to.getLongitude() == 0) {
                    if (listener != null) {
                        listener.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    }
                    return;
                }
                float distance = (float) PoiTable.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
                // Real durations come from AMap's road routing; here a fixed 40 km/h is used, so
                // 1000 m gives 1000 / 11.11 ≈ 90 s, and the path stores that rounded to whole
                // seconds.
                float duration = (float) (distance / SPEED);
                DriveStep step = new DriveStep(Arrays.asList(from, to), distance, duration);
                DrivePath path = new DrivePath(distance, Math.round(duration), Collections.singletonList(step));
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(query, Collections.singletonList(path)),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
