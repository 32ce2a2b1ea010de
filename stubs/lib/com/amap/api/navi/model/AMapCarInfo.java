// Stand-in for the AMap navigation SDK's AMapCarInfo (com.amap.api.navi.model).
package com.amap.api.navi.model;

/**
 * Only the plate number is kept; the SDK class also describes the vehicle.
 */
public class AMapCarInfo {
    private String carNumber;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
