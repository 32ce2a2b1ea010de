// Stand-in for the AMap navigation SDK's AMapModelCross (com.amap.api.navi.model). The stand-in's
// straight-line navigation has no such data, so none is ever reported.
package com.amap.api.navi.model;

public class AMapModelCross {
}
