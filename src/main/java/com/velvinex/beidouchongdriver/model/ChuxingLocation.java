/*
 * Mutable location holder. The application keeps one shared instance, so setting a field on that
 * object changes what every screen reads.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * The driver's current (or a picked) location, sent along with order actions.
 */
public class ChuxingLocation {

    /**
     * Latitude and longitude in degrees, kept as doubles.
     */
    private double lat;
    private double lng;
    /**
     * province, city and district hold the place split into regions, next to the street address
     * and the place name.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private String name;
    /**
     * accuracy, altitude, bearing and speed are copied as read from a fix. Three of them are
     * floats, while altitude is a double.
     */
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    /**
     * istrace and gpsaccuracystatus are kept as the int values they were set to, with nothing in
     * this class reading them.
     */
    private int istrace;
    private int gpsaccuracystatus;
    /**
     * A long timestamp, stored as given.
     */
    private long time;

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

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getIstrace() {
        return istrace;
    }

    public void setIstrace(int istrace) {
        this.istrace = istrace;
    }

    public int getGpsaccuracystatus() {
        return gpsaccuracystatus;
    }

    public void setGpsaccuracystatus(int gpsaccuracystatus) {
        this.gpsaccuracystatus = gpsaccuracystatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
