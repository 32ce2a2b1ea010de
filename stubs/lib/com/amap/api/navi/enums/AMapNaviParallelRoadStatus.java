// Stand-in for the AMap navigation SDK's AMapNaviParallelRoadStatus (com.amap.api.navi.enums). The
// stand-in's straight-line navigation has no parallel roads, so none is ever reported.
package com.amap.api.navi.enums;

public class AMapNaviParallelRoadStatus {
}
