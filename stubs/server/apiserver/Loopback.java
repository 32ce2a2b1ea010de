// Stand-in for the network route to the ride-hailing backend: sends every app request to the API
// server stand-in on this machine (system property api.server as host:port, default the given port
// on 127.0.0.1), whatever host the app's URL names.
package apiserver;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class Loopback {
    private Loopback() {
    }

    public static OkHttpClient client(int port) {
        HttpUrl to = HttpUrl.parse("http://" + System.getProperty("api.server", "127.0.0.1:" + port) + "/");
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // The scheme becomes http too, so https requests skip TLS, unlike normal OkHttp.
            HttpUrl url = request.url().newBuilder().scheme("http").host(to.host()).port(to.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
    }
}
