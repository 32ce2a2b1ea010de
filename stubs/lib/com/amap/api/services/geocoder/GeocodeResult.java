// Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder). Forward
// geocoding is not offered, so none is ever delivered.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
