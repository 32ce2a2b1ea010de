// Stand-in for the AMap map SDK's UiSettings (com.amap.api.maps): the map controls' switches, kept as set.
package com.amap.api.maps;

/**
 * Each setter only stores its flag, whereas the AMap SDK shows or hides that control on its map.
 */
public class UiSettings {
    boolean myLocationButtonEnabled;
    boolean compassEnabled;
    boolean zoomControlsEnabled = true;
    boolean allGesturesEnabled = true;
    boolean scaleControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
