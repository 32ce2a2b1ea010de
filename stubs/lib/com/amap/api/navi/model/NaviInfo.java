// Stand-in for the AMap navigation SDK's NaviInfo (com.amap.api.navi.model): progress of a navigation.
package com.amap.api.navi.model;

/**
 * Only three values are kept, far fewer than the SDK's navigation info.
 */
public class NaviInfo {
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final String currentRoadName;

    public NaviInfo(int pathRetainDistance, int pathRetainTime, String currentRoadName) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.currentRoadName = currentRoadName;
    }

    /** Metres left. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    /** Seconds left. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }
}
