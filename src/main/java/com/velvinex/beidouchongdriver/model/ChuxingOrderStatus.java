/*
 * Read-only snapshot of one order's progress, read again on each poll. It carries the order id,
 * the order status, the payment status and the online-payment send flag.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * The state of an order as polled while it runs (status codes as in ChuxingOrder).
 */
public class ChuxingOrderStatus {

    private int id;
    private int status;
    private int pay_status;
    /**
     * An int flag that goes with pay_status.
     */
    private int send_online_pay;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getSend_online_pay() {
        return send_online_pay;
    }
}
