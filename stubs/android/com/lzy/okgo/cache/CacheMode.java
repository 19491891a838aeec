package com.lzy.okgo.cache;

/**
 * Declaration order fixes each constant's ordinal; reordering changes ordinal() results.
 */
public enum  CacheMode {
    DEFAULT,

    /**
     * 不使用缓存，只使用网络请求数据
     */
    NO_CACHE,
    /**
     * 先请求网络，如果请求网络失败，则读取缓存
     */
    REQUEST_FAILED_READ_CACHE,

    /**
     * 如果缓存不存在才请求网络，否则使用缓存
     */
    IF_NONE_CACHE_REQUEST,
    /**
     * 先使用缓存，不管是否存在，仍然请求网络
     */
    FIRST_CACHE_THEN_REQUEST
}
