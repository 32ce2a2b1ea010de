/*
 * Read-only model filled from JSON, with getters only. It pairs each passenger of a carpool trip
 * with the status, the payment state and the start and end places of their order.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * One passenger's order within a carpool trip. index is the passenger's number in the trip
 * (shown as "1#"); saddress/eaddress are the place names and startaddress/endaddress the street
 * addresses; order_qrcode is the URL of the code the passenger scans to pay.
 */
public class CarpoolingOrder {

    private int id;
    private int index;
    /**
     * Order number as text, kept apart from the numeric id.
     */
    private String sn;
    /**
     * The money value is kept as the server's text, so it is shown without any arithmetic.
     */
    private String amount;
    private int pay_status;
    /**
     * Numeric status. format_status holds its ready-to-show label, which the list prints instead
     * of this number.
     */
    private int status;
    private String format_status;
    private String passenger_name;
    private String passenger_mobile;
    /**
     * The number of seats taken by this order, not the trip's total.
     */
    private int passenger_count;
    private String saddress;
    private String startaddress;
    /**
     * sprovince, scity and sdistrict break the start place into regions, next to its coordinates
     * slat and slng.
     */
    private String sprovince;
    private String scity;
    private String sdistrict;
    private double slat;
    private double slng;
    private String eaddress;
    private String endaddress;
    /**
     * The end place uses the same split as the start: eprovince, ecity, edistrict, elat and elng.
     */
    private String eprovince;
    private String ecity;
    private String edistrict;
    private double elat;
    private double elng;
    private String order_qrcode;
    private String addtime;

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getSn() {
        return sn;
    }

    public String getAmount() {
        return amount;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getStatus() {
        return status;
    }

    public String getFormat_status() {
        return format_status;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public String getPassenger_mobile() {
        return passenger_mobile;
    }

    public int getPassenger_count() {
        return passenger_count;
    }

    public String getSaddress() {
        return saddress;
    }

    public String getStartaddress() {
        return startaddress;
    }

    public String getSprovince() {
        return sprovince;
    }

    public String getScity() {
        return scity;
    }

    public String getSdistrict() {
        return sdistrict;
    }

    public double getSlat() {
        return slat;
    }

    public double getSlng() {
        return slng;
    }

    public String getEaddress() {
        return eaddress;
    }

    public String getEndaddress() {
        return endaddress;
    }

    public String getEprovince() {
        return eprovince;
    }

    public String getEcity() {
        return ecity;
    }

    public String getEdistrict() {
        return edistrict;
    }

    public double getElat() {
        return elat;
    }

    public double getElng() {
        return elng;
    }

    public String getOrder_qrcode() {
        return order_qrcode;
    }

    public String getAddtime() {
        return addtime;
    }
}
