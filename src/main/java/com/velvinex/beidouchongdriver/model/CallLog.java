/*
 * Serializable call-log entry with setters, so a screen can build one from the phone's log or from
 * a typed number.
 */
package com.velvinex.beidouchongdriver.model;

import java.io.Serializable;

/**
 * One entry of the phone's call log (or a number typed in), passed between screens as an extra.
 */
public class CallLog implements Serializable {

    private String username;
    private String number;
    private String calltime;
    /**
     * A length in seconds; the call-log adapter prints it followed by 秒.
     */
    private int duration;
    /**
     * Holds the CallLog.Calls type codes that the adapter turns into labels.
     */
    private int calltype;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCalltime() {
        return calltime;
    }

    public void setCalltime(String calltime) {
        this.calltime = calltime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCalltype() {
        return calltype;
    }

    public void setCalltype(int calltype) {
        this.calltype = calltype;
    }
}
