// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): the entry point of the form POSTs.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Hands out request builders and holds the OkHttpClient that every request runs on.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    /** Sets the client used by all later requests. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        // Each call replaces the instance here; in okhttputils only the first call takes effect
        // and later clients are ignored.
        instance = new OkHttpUtils(client);
        return instance;
    }

    /** The instance given by initClient, or one over a default OkHttpClient. */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            initClient(new OkHttpClient());
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
