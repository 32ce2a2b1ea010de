// Stand-in for the AMap navigation SDK's AMapNaviLocation (com.amap.api.navi.model): a device fix seen
// by the navigation, and whether it lies on the planned route.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float accuracy;
    private final double altitude;
    private final float bearing;
    private final float speed;
    private final long time;
    private final boolean matchNaviPath;

    public AMapNaviLocation(NaviLatLng coord, float accuracy, double altitude, float bearing, float speed,
                            long time, boolean matchNaviPath) {
        this.coord = coord;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
        this.matchNaviPath = matchNaviPath;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public boolean isMatchNaviPath() {
        return matchNaviPath;
    }

    @Override
    public String toString() {
        return "AMapNaviLocation{coord=" + coord + ", accuracy=" + accuracy + ", altitude=" + altitude
                + ", bearing=" + bearing + ", speed=" + speed + ", time=" + time + ", matchNaviPath=" + matchNaviPath + "}";
    }
}
