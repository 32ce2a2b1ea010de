// Part of the AMap search SDK stand-in (com.amap.api.services): the POI data file
// "/amap-pois.tsv" on the class path (tab-separated: name, address, province, city, district, lat,
// lng; '#' starts a comment line), nearest-POI lookup and haversine distances.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiTable {
    private static List<PoiItem> pois;

    private PoiTable() {
    }

    public static synchronized List<PoiItem> all() {
        if (pois == null) {
            List<PoiItem> list = new ArrayList<>();
            try (InputStream in = PoiTable.class.getResourceAsStream("/amap-pois.tsv")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    PoiItem poi = new PoiItem(new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6])), f[0], f[1]);
                    poi.setProvinceName(f[2]);
                    poi.setCityName(f[3]);
                    poi.setAdName(f[4]);
                    list.add(poi);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read /amap-pois.tsv", e);
            }
            pois = Collections.unmodifiableList(list);
        }
        return pois;
    }

    /** The POI closest to the point, or null when the file holds none. */
    public static PoiItem nearest(double lat, double lng) {
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiItem poi : all()) {
            double d = distance(lat, lng, poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
            if (d < bestDistance) {
                best = poi;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Province, city, district and street address as one line, e.g. "安徽省合肥市庐阳区寿春路15号". */
    public static String formatAddress(PoiItem poi) {
        return poi.getProvinceName() + poi.getCityName() + poi.getAdName() + poi.getSnippet();
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
