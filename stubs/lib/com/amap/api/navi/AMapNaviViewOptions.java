// Stand-in for the AMap navigation SDK's AMapNaviViewOptions (com.amap.api.navi): the navigation view's
// display options, kept as set (the stand-in view renders no map).
package com.amap.api.navi;

import android.graphics.Bitmap;

/**
 * Each setter only stores its value and nothing here reads it, whereas the AMap SDK applies these
 * options to how its navigation view draws.
 */
public class AMapNaviViewOptions {
    boolean autoLockCar = true;
    boolean autoDisplayOverview;
    long lockMapDelayed;
    boolean settingMenuEnabled;
    boolean realCrossDisplayShow = true;
    boolean modeCrossDisplayShow = true;
    boolean routeListButtonShow;
    boolean afterRouteAutoGray;
    boolean autoChangeZoom;
    boolean autoDrawRoute = true;
    Bitmap carBitmap;
    boolean compassEnabled = true;
    Bitmap endPointBitmap;
    Bitmap fourCornersBitmap;
    boolean laneInfoShow = true;
    boolean layoutVisible = true;
    boolean naviArrowVisible = true;
    double pointToCenterX;
    double pointToCenterY;
    Bitmap startPointBitmap;
    int tilt;
    boolean trafficBarEnabled = true;
    boolean trafficLayerEnabled = true;
    boolean trafficLine = true;
    Bitmap wayPointBitmap;

    public void setAutoLockCar(boolean autoLockCar) {
        this.autoLockCar = autoLockCar;
    }

    public void setAutoDisplayOverview(boolean autoDisplayOverview) {
        this.autoDisplayOverview = autoDisplayOverview;
    }

    public void setLockMapDelayed(long lockMapDelayed) {
        this.lockMapDelayed = lockMapDelayed;
    }

    public void setSettingMenuEnabled(boolean settingMenuEnabled) {
        this.settingMenuEnabled = settingMenuEnabled;
    }

    public void setRealCrossDisplayShow(boolean realCrossDisplayShow) {
        this.realCrossDisplayShow = realCrossDisplayShow;
    }

    public void setModeCrossDisplayShow(boolean modeCrossDisplayShow) {
        this.modeCrossDisplayShow = modeCrossDisplayShow;
    }

    public void setRouteListButtonShow(boolean routeListButtonShow) {
        this.routeListButtonShow = routeListButtonShow;
    }

    public void setAfterRouteAutoGray(boolean afterRouteAutoGray) {
        this.afterRouteAutoGray = afterRouteAutoGray;
    }

    public void setAutoChangeZoom(boolean autoChangeZoom) {
        this.autoChangeZoom = autoChangeZoom;
    }

    public void setAutoDrawRoute(boolean autoDrawRoute) {
        this.autoDrawRoute = autoDrawRoute;
    }

    public void setCarBitmap(Bitmap carBitmap) {
        this.carBitmap = carBitmap;
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public void setEndPointBitmap(Bitmap endPointBitmap) {
        this.endPointBitmap = endPointBitmap;
    }

    public void setFourCornersBitmap(Bitmap fourCornersBitmap) {
        this.fourCornersBitmap = fourCornersBitmap;
    }

    public void setLaneInfoShow(boolean laneInfoShow) {
        this.laneInfoShow = laneInfoShow;
    }

    public void setLayoutVisible(boolean layoutVisible) {
        this.layoutVisible = layoutVisible;
    }

    public void setNaviArrowVisible(boolean naviArrowVisible) {
        this.naviArrowVisible = naviArrowVisible;
    }

    public void setPointToCenter(double x, double y) {
        this.pointToCenterX = x;
        this.pointToCenterY = y;
    }

    public void setStartPointBitmap(Bitmap startPointBitmap) {
        this.startPointBitmap = startPointBitmap;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }

    public void setTrafficBarEnabled(boolean trafficBarEnabled) {
        this.trafficBarEnabled = trafficBarEnabled;
    }

    public void setTrafficLayerEnabled(boolean trafficLayerEnabled) {
        this.trafficLayerEnabled = trafficLayerEnabled;
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void setWayPointBitmap(Bitmap wayPointBitmap) {
        this.wayPointBitmap = wayPointBitmap;
    }
}
