/*
 * Serializable address with setters, so a screen can fill one from a search result, a past order
 * or a location fix and pass it on as an extra.
 */
package com.velvinex.beidouchongdriver.model;

import java.io.Serializable;

/**
 * An address picked for a new order (a POI, a past order end, or the current location); passed
 * between screens as an Intent extra.
 */
public class OrderAddress implements Serializable {

    /**
     * province, city and district hold the region split of the place.
     */
    private String province;
    private String city;
    private String district;
    /**
     * The street address; name is the place's display name.
     */
    private String address;
    private String name;
    /**
     * lat and lng are coordinates in degrees. Left unset, both stay 0.0.
     */
    private double lat;
    private double lng;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
