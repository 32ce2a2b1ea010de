/*
 * Groups a list of CarpoolingOrder objects with one DriverInfo, a group serial string and three
 * int fields, all held as mutable state behind plain getters and setters.
 */
package com.velvinex.beidouchongdriver.model;

import java.util.ArrayList;

public class CarpoolingOrderInfo {

    private int duser_id;
    /**
     * Set independently of orders; nothing keeps it equal to orders.size(), so the two can
     * disagree.
     */
    private int order_count;
    private String order_group_sn;
    /**
     * Stored as an int with no range check, so an unset instance reads 0 and any other int is
     * accepted as given.
     */
    private int is_finish;
    private DriverInfo driver;
    private ArrayList<CarpoolingOrder> orders;

    public int getDuser_id() {
        return duser_id;
    }

    public void setDuser_id(int duser_id) {
        this.duser_id = duser_id;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getOrder_group_sn() {
        return order_group_sn;
    }

    public void setOrder_group_sn(String order_group_sn) {
        this.order_group_sn = order_group_sn;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public ArrayList<CarpoolingOrder> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<CarpoolingOrder> orders) {
        this.orders = orders;
    }
}
