package com.lzy.okgo.adapter;

/**
 * A request that yields T; only named by CallAdapter.
 */
public interface Call<T> {
}
