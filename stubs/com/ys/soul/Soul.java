// Stand-in for the HTTP GET helper library, written from its callers in this project:
// a GET with query parameters over OkHttp, parsed with Gson, answered on the main thread.
package com.ys.soul;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Builds a GET from a URL plus query parameters and runs it on OkHttp's threads. It parses the
 * body with Gson into the callback's type and posts onSuccess or onError to the main thread. A
 * failed call, a non-2xx status, a parse failure or an empty body all go to onError.
 */
public final class Soul {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private Soul() {
    }

    // System property xy.portal.url, when set, replaces the url's scheme, host and port.
    public static Request loopGet(String url) {
        HttpUrl u = HttpUrl.get(url);
        String base = System.getProperty("xy.portal.url");
        if (base != null && !base.isEmpty()) {
            HttpUrl b = HttpUrl.get(base);
            u = u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
        }
        return new Request(u.newBuilder());
    }

    public static final class Request {
        private final HttpUrl.Builder url;

        Request(HttpUrl.Builder url) {
            this.url = url;
        }

        public Request params(String key, String value) {
            url.addQueryParameter(key, value == null ? "" : value);
            return this;
        }

        public <T> void execute(final JsonCallback<T> callback) {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url.build()).build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, null, e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                        }
                        T parsed = GSON.fromJson(body.charStream(), callback.getType());
                        if (parsed == null) {
                            throw new IOException("empty body from " + call.request().url());
                        }
                        deliver(callback, parsed, null);
                    } catch (Exception e) {
                        deliver(callback, null, e);
                    }
                }
            });
        }
    }

    private static <T> void deliver(final JsonCallback<T> callback, T body, Throwable error) {
        final Response<T> response = new Response<>(body, error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
