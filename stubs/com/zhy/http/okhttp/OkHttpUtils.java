// Stand-in for okhttputils (com.zhy:okhttputils is not served by any registry): an asynchronous form POST
// on okhttp3, as OkHttpUtils.post().url(u).params(map).build().execute(callback); the callback runs on the
// main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public RequestCall build() {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * This stub only posts onResponse or onError to the main looper. Unlike okhttputils, it
         * never calls the callback's onBefore before the request or onAfter after the result. The
         * id is always 0, where okhttputils passes the id set on the builder.
         */
        public void execute(final StringCallback callback) {
            final int id = 0;
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(() -> callback.onError(call, e, id));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        final String body = response.body().string();
                        if (response.isSuccessful()) {
                            mainHandler.post(() -> callback.onResponse(body, id));
                        } else {
                            final IOException e = new IOException("HTTP " + response.code());
                            mainHandler.post(() -> callback.onError(call, e, id));
                        }
                    } catch (IOException e) {
                        mainHandler.post(() -> callback.onError(call, e, id));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
