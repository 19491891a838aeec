package com.lzy.okgo.request;

/**
 * A GET of url; used for downloads through OkDownload.
 */
public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
