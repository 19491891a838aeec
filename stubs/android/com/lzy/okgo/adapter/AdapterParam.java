package com.lzy.okgo.adapter;

/**
 * Options for CallAdapter.adapt; requests stay asynchronous unless isAsync is set false.
 */
public class AdapterParam {
    public boolean isAsync = true; //是否是异步请求
}
