/*
 * Two-field reply of creating a passenger's carpool order: the new order's id and the group number
 * of its trip.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * Reply of creating a carpool order for a passenger: the new order and the trip it joined.
 */
public class CarpoolingOrderResult {

    private int id;
    private String order_group_sn;

    public int getId() {
        return id;
    }

    public String getOrder_group_sn() {
        return order_group_sn;
    }
}
