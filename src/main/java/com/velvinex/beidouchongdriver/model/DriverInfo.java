/*
 * Read-only profile of a trip's driver taken from JSON: id, nickname, mobile, avatar URL and plate
 * number.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * The driver of a carpool trip, as sent with the trip.
 */
public class DriverInfo {

    private int id;
    private String nickname;
    private String mobile;
    private String avatar;
    /**
     * The plate number as text.
     */
    private String car_number;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCar_number() {
        return car_number;
    }
}
