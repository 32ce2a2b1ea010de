// Stand-in for the AMap navigation SDK's AMapNaviOnlineCarHailingType (com.amap.api.navi.enums).
package com.amap.api.navi.enums;

public enum AMapNaviOnlineCarHailingType {
    PICKUP, TRANSPORT
}
