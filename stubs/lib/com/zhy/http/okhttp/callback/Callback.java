// Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback): the result of a request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on OkHttp's thread; onError and onResponse run on the main looper.
 * id is the one given to the request builder.
 */
public abstract class Callback<T> {
    /** Used for a request sent without a callback: the answer is read and dropped. */
    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    /**
     * okhttputils' Callback also has onBefore, onAfter and inProgress hooks, which this stub
     * neither declares nor calls.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
