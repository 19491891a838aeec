package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Form fields and files of a request; a file makes the body multipart.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    /**
     * One value per key here, unlike OkGo's lists.
     */
    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }
}
