package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.lzy.okgo.model.Response;

/**
 * Parses the answer into T (the subclass's type argument) with fastjson and calls back on the main thread.
 */
public abstract class JsonCallBack<T> {

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    /**
     * Called on OkHttp's thread; raw is null when the request failed.
     */
    public void deliver(okhttp3.Response raw) {
        T body = null;
        if (raw != null) {
            try {
                if (raw.isSuccessful()) {
                    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    body = JSON.parseObject(raw.body().string(), type);
                }
            } catch (Exception e) {
                //无法解析：body 为 null，走 onError
            } finally {
                raw.close();
            }
        }
        Response<T> response = new Response<>(body);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.body() != null) {
                onSuccess(response);
            } else {
                onError(response);
            }
        });
    }
}
