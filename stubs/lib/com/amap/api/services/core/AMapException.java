// Stand-in for the AMap search SDK's AMapException (com.amap.api.services.core): the result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** A request parameter is missing or invalid (e.g. a point without coordinates). */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
