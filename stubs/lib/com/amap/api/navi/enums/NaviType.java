// Stand-in for the AMap navigation SDK's NaviType (com.amap.api.navi.enums).
package com.amap.api.navi.enums;

public class NaviType {
    /** Navigation on the device's own fixes. */
    public static final int GPS = 1;
}
