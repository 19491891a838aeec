package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

/**
 * Downloads the request's url to folder/fileName, reporting to the listener on the main thread.
 */
public class DownloadTask {
    private final GetRequest<File> request;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String fileName;
    private String folder;
    private DownloadListener listener;

    public DownloadTask(GetRequest<File> request) {
        this.request = request;
    }

    public DownloadTask save() {
        return this; //任务只保存在内存中
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        main.post(() -> listener.onStart(progress(0)));
        // Each start downloads from byte 0 with no Range header and overwrites the file, whereas
        // OkGo's download task can resume a partly downloaded file.
        OkGo.getOkHttpClient().newCall(new Request.Builder().url(request.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(progress(0)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file name must have been set through fileName(); OkGo, when none is set,
                // takes a name from the response or the url.
                File file = new File(folder, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int percent = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && done * 100 / total > percent) { //每多 1% 报一次
                                percent = (int) (done * 100 / total);
                                Progress p = progress((float) done / total);
                                main.post(() -> listener.onProgress(p));
                            }
                        }
                    }
                    main.post(() -> listener.onFinish(file, progress(1)));
                } catch (IOException e) {
                    main.post(() -> listener.onError(progress(0)));
                }
            }
        });
    }

    private static Progress progress(float fraction) {
        Progress p = new Progress();
        p.fraction = fraction;
        return p;
    }
}
