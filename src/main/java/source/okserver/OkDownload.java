package source.okserver;

import java.io.File;

import source.okgo.request.GetRequest;
import source.okserver.download.DownloadTask;

/**
 * Makes download tasks (trimmed OkGo okserver API).
 */
public class OkDownload {

    public static DownloadTask request(String tag, GetRequest<File> request) {
        return new DownloadTask(request);
    }
}
