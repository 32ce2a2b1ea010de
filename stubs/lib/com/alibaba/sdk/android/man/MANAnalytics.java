// Stand-in for Alibaba mobile analytics (com.alibaba.sdk.android.man.MANAnalytics): records the
// signed-in user account.
package com.alibaba.sdk.android.man;

public class MANAnalytics {
    private String userNick;
    private String userId;

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserId() {
        return userId;
    }
}
