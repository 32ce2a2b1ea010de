/*
 * Wraps a single AgooConstantsMsg2 body behind a plain getter and setter.
 */
package com.velvinex.beidouchongdriver.model;

public class AgooConstantsMsg {

    private AgooConstantsMsg2 body;

    public AgooConstantsMsg2 getBody() {
        return body;
    }

    public void setBody(AgooConstantsMsg2 body) {
        this.body = body;
    }
}
