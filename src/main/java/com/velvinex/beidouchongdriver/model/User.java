/*
 * Read-only, serializable user record. The application matches userid against the id saved in
 * preferences to find the logged-in driver's row.
 */
package com.velvinex.beidouchongdriver.model;

import java.io.Serializable;

/**
 * A user account: the logged-in driver as the server returns it and as it is kept in the local
 * database (plain fields; id is the primary key; token authenticates every request), and the
 * passenger of an order (ChuxingOrder.userinfo), whose smobile is the mobile's last four digits.
 */
public class User implements Serializable {

    /**
     * The database key, kept apart from userid, which is the id the application compares.
     */
    private int id;
    private int userid;
    /**
     * The application sends this token, or "" when no driver is loaded.
     */
    private String token;
    private String username;
    private String nickname;
    private String mobile;
    /**
     * Filled for an order's passenger.
     */
    private String smobile;
    private String avatar;

    public int getId() {
        return id;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmobile() {
        return smobile;
    }

    public String getAvatar() {
        return avatar;
    }
}
