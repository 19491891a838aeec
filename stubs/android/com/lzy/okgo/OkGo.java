package com.lzy.okgo;

import okhttp3.OkHttpClient;
import com.lzy.okgo.request.PostRequest;

/**
 * Entry point of this trimmed OkGo 3.x API; requests run on one shared OkHttp client.
 */
public class OkGo {
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
