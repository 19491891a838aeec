package com.lzy.okserver;

import java.io.File;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

/**
 * Makes download tasks (trimmed OkGo okserver API).
 */
public class OkDownload {

    public static DownloadTask request(String tag, GetRequest<File> request) {
        return new DownloadTask(request);
    }
}
