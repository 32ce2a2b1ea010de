/*
 * Read-only settlement bill from JSON. The amounts and the status stay as the server's text.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * A settlement bill of the driver. status is text: "0" unpaid, "1" paid; status_format is its
 * label.
 */
public class OrderSettlement {

    private int id;
    private String title;
    /**
     * A string compare must be used here, for example "1".equals(status), not a number compare.
     */
    private String status;
    private String status_format;
    /**
     * The amount due and the amount paid are separate text values; nothing here computes the
     * difference.
     */
    private String payable_amount;
    private String paid_amount;
    private String addtime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_format() {
        return status_format;
    }

    public String getPayable_amount() {
        return payable_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getAddtime() {
        return addtime;
    }
}
