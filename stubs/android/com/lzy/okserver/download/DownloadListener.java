package com.lzy.okserver.download;

import java.io.File;

import com.lzy.okgo.model.Progress;

/**
 * Callbacks of a DownloadTask, all on the main thread.
 */
public abstract class DownloadListener {

    /**
     * The tag is dropped in this stub; OkGo's DownloadListener keeps it in a tag field.
     */
    public DownloadListener(Object tag) {
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
