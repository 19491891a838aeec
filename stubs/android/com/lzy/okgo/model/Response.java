package com.lzy.okgo.model;

/**
 * The parsed answer; body() is null when the request failed or the body could not be parsed.
 */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
