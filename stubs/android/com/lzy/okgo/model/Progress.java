package com.lzy.okgo.model;

/**
 * Download progress handed to DownloadListener.
 */
public class Progress {
    public float fraction; //已下载的比例，0 到 1
}
