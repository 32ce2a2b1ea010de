// Stand-in for the AMap search SDK's RideRouteResult (com.amap.api.services.route). Only driving routes are
// planned by this stand-in, so none is ever delivered.
package com.amap.api.services.route;

public class RideRouteResult {
}
