/*
 * Read-only driver service settings from JSON. The list of cancel reasons can be null if the reply
 * leaves it out.
 */
package com.velvinex.beidouchongdriver.model;

import java.util.List;

/**
 * Service settings for drivers: the reasons offered when cancelling an order and the service
 * phone number.
 */
public class ChuxingConfig {

    private List<String> ordercancelreason;
    private String servicephone;

    public List<String> getOrdercancelreason() {
        return ordercancelreason;
    }

    public String getServicephone() {
        return servicephone;
    }
}
