package com.velvinex.beidouchongdriver.ui.view;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on an AMap: the path's points as one polyline, with start and end markers.
 */
public class DriveRouteColorfulOverLay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<LatLonPoint> throughPoints;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;
    private boolean throughPointIconVisible = true;
    private Polyline polyline;
    private final List<Marker> markers = new ArrayList<>();

    public DriveRouteColorfulOverLay(AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                                     List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** Colours by traffic in the real overlay; here it picks green over blue for the line. */
    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    public void addToMap() {
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points())
                .color(isColorfulline ? Color.rgb(0x53, 0xc3, 0x5b) : Color.rgb(0x53, 0x7e, 0xdc)));
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(start)).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(end)).title("终点")));
        if (throughPointIconVisible && throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(p)).title("途经点")));
            }
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera to show the whole route. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points()) {
            builder.include(p);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /** Start, every step's points, end, without repeating a point. */
    private List<LatLng> points() {
        List<LatLonPoint> all = new ArrayList<>();
        all.add(start);
        for (DriveStep step : drivePath.getSteps()) {
            all.addAll(step.getPolyline());
        }
        all.add(end);
        List<LatLng> points = new ArrayList<>();
        LatLonPoint last = null;
        for (LatLonPoint p : all) {
            if (last == null || p.getLatitude() != last.getLatitude() || p.getLongitude() != last.getLongitude()) {
                points.add(toLatLng(p));
            }
            last = p;
        }
        return points;
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
