/*
 * Single-field reply that holds the URL of the driver's QR code.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * URL of the driver's QR code picture, which a passenger scans to place an order with this
 * driver.
 */
public class DriverQrcode {

    private String qr_code;

    public String getQr_code() {
        return qr_code;
    }
}
