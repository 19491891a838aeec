package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {

    /**
     * Turns a Call producing T into R; param carries options such as isAsync.
     */
    R adapt(Call<T> call, AdapterParam param);
}
