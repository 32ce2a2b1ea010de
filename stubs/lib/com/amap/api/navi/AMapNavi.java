// Stand-in for the AMap navigation SDK's AMapNavi (com.amap.api.navi): one shared instance whose
// listeners get onInitNaviSuccess once added; calculateDriveRoute plans a straight line from the given
// start (or the device's fix) to the last end point; startNavi then reports every second, from the
// device's current fix (LastFix), onLocationChange, onNaviInfoUpdate with the straight-line distance
// left (time at 40 km/h, also shown on the created AMapNaviViews) and, when it changes, a guidance text,
// until under 30 m are left: onArriveDestination ends it. Everything is reported on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LastFix;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** Metres per second at 40 km/h. */
    private static final double SPEED = 40 / 3.6;
    /** Metres left at which the destination counts as reached. */
    private static final double ARRIVED = 30;
    /** Metres from the planned line within which a fix matches the route. */
    private static final double ON_ROUTE = 50;
    /** Error codes of a failed plan: no start, no end. */
    private static final int START_ERROR = 3;
    private static final int END_ERROR = 6;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final List<ParallelRoadListener> parallelRoadListeners = new ArrayList<>();
    private final List<AMapNaviView> views = new ArrayList<>();
    private final NaviSetting naviSetting = new NaviSetting();
    private boolean useInnerVoice = true;
    private boolean callBackText;
    private AMapNaviOnlineCarHailingType onlineCarHailingType;
    private AMapCarInfo carInfo;
    private NaviLatLng start;
    private NaviLatLng end;
    private int routeId;
    private boolean navigating;
    private String lastText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (navigating) {
                report();
            }
        }
    };

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One instance per application (a new application, as in a new test, gets a new one). */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    /** Stops navigation and drops the listeners; the next getInstance makes a new instance. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.listeners.clear();
            instance.parallelRoadListeners.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    void addView(AMapNaviView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    void removeView(AMapNaviView view) {
        views.remove(view);
    }

    /** A straight line has no parallel roads, so these listeners are never called. */
    public void addParallelRoadListener(ParallelRoadListener listener) {
        parallelRoadListeners.add(listener);
    }

    /** Guidance texts go to onGetNavigationText only with isCallBackText (there is no built-in voice). */
    public void setUseInnerVoice(boolean isUseInnerVoice, boolean isCallBackText) {
        useInnerVoice = isUseInnerVoice;
        callBackText = isCallBackText;
    }

    /** Guidance is never paused, so there is nothing to resume. */
    public void startSpeak() {
    }

    public void setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType type) {
        onlineCarHailingType = type;
    }

    public NaviSetting getNaviSetting() {
        return naviSetting;
    }

    /**
     * This is only stored. AMap uses the car info, such as the plate, for restrictions when it
     * plans a route; the straight line here ignores it.
     */
    public void setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /** The preferences as bit flags; the straight-line planner does not use them. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        // AMap returns its own strategy codes from this method. These bit sums do not match those
        // codes, so they mean something only to this stub.
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Plans from the first start point (the device's fix when from is null or empty) to the last end
     * point; way points and strategy do not bend the straight line. Returns whether a plan was made.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        NaviLatLng s = null;
        if (from != null && !from.isEmpty()) {
            s = from.get(0);
        } else {
            Location fix = LastFix.get(context);
            if (fix != null) {
                s = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
            }
        }
        NaviLatLng e = to != null && !to.isEmpty() ? to.get(to.size() - 1) : null;
        if (s == null || e == null) {
            final int code = s == null ? START_ERROR : END_ERROR;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : new ArrayList<>(listeners)) {
                        l.onCalculateRouteFailure(code);
                        l.onCalculateRouteFailure(new AMapCalcRouteResult(code, new int[0]));
                    }
                }
            });
            return false;
        }
        start = s;
        end = e;
        final int[] ids = {++routeId};
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult(0, ids));
                    l.onCalculateRouteSuccess(ids);
                }
            }
        });
        return true;
    }

    /** Starts reporting along the planned route; false without one. */
    public boolean startNavi(final int naviType) {
        // naviType only goes to onStartNavi. In AMap the emulator type drives a simulated car
        // along the route; here every type follows the device's fix.
        if (end == null) {
            return false;
        }
        handler.removeCallbacks(tick);
        navigating = true;
        lastText = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onStartNavi(naviType);
                }
            }
        });
        handler.post(tick);
        return true;
    }

    public void stopNavi() {
        navigating = false;
        handler.removeCallbacks(tick);
    }

    /** One navigation step; without a device fix the position is taken to be the route's start. */
    private void report() {
        List<AMapNaviListener> ls = new ArrayList<>(listeners);
        Location fix = LastFix.get(context);
        NaviLatLng here = start;
        if (fix != null) {
            here = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
            AMapNaviLocation location = new AMapNaviLocation(here, fix.getAccuracy(), fix.getAltitude(),
                    fix.getBearing(), fix.getSpeed(), fix.getTime(), offRoute(here) <= ON_ROUTE);
            for (AMapNaviListener l : ls) {
                l.onLocationChange(location);
            }
        }
        double left = distance(here, end);
        PoiItem near = PoiTable.nearest(here.getLatitude(), here.getLongitude());
        NaviInfo info = new NaviInfo((int) Math.round(left), (int) Math.round(left / SPEED),
                near == null ? "" : near.getSnippet());
        for (AMapNaviListener l : ls) {
            l.onNaviInfoUpdate(info);
        }
        for (AMapNaviView v : new ArrayList<>(views)) {
            v.showNaviInfo(info);
        }
        if (left < ARRIVED) {
            navigating = false;
            for (AMapNaviListener l : ls) {
                l.onArriveDestination();
            }
            return;
        }
        // Said again only when the rounded distance changes.
        int m = (int) Math.ceil(left / 100) * 100;
        String text = "前方直行，剩余" + (m < 1000 ? m + "米" : String.format("%.1f公里", m / 1000f));
        if (callBackText && !text.equals(lastText)) {
            lastText = text;
            for (AMapNaviListener l : ls) {
                l.onGetNavigationText(1, text);
            }
        }
        handler.postDelayed(tick, 1000);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return PoiTable.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** Metres from p to the planned line start-end (flat projection around the start). */
    private double offRoute(NaviLatLng p) {
        double k = Math.cos(Math.toRadians(start.getLatitude()));
        double bx = (end.getLongitude() - start.getLongitude()) * k;
        double by = end.getLatitude() - start.getLatitude();
        double px = (p.getLongitude() - start.getLongitude()) * k;
        double py = p.getLatitude() - start.getLatitude();
        double len = bx * bx + by * by;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len));
        double dx = px - t * bx;
        double dy = py - t * by;
        return Math.toRadians(Math.sqrt(dx * dx + dy * dy)) * 6371000;
    }
}
