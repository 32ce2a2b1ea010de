/*
 * Read-only main-screen summary from JSON. Only the online flag and the order count are numbers;
 * the time online and the income stay as the server's text.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * The driver's state for the main screen: bound plate (car_number, empty if none), is_online 1/0
 * with its label online_text, and today's figures (time online with its unit, order count,
 * income).
 */
public class DriverStatus {

    private String car_number;
    /**
     * The raw flag. online_text is the label to show for it.
     */
    private int is_online;
    private String online_text;
    /**
     * A value and its unit arrive separately, for example "3" and a unit label, and are joined for
     * display.
     */
    private String online_duration;
    private String online_duration_unit;
    private int order_count;
    private String income_amount;

    public String getCar_number() {
        return car_number;
    }

    public int getIs_online() {
        return is_online;
    }

    public String getOnline_text() {
        return online_text;
    }

    public String getOnline_duration() {
        return online_duration;
    }

    public String getOnline_duration_unit() {
        return online_duration_unit;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getIncome_amount() {
        return income_amount;
    }
}
