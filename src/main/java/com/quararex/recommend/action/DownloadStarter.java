/*
 * Turns a DownloadTask into a request task and places it on the RequestQueue. A silent start
 * builds a ProgressTask and any other start builds a RecommendTask, both with the configured
 * context and the given callback. The task's id links it to its queue entry: a nonzero id is
 * reused when continuing, and in every other case the id returned by the queue is written back
 * into the task.
 */
package com.quararex.recommend.action;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task.ProgressTask;
import com.quararex.recommend.task.RecommendTask;

import java.io.File;

/**
 * 负责开始下载文件
 */
public final class DownloadStarter {
    public static void startDownload(final DownloadTask task, ResultCallback listener,
            boolean continueDownload, boolean silent) {
        if (task == null)
            return;
        // The status is reset to 0 on every start, before any branch below runs.
        task.status = 0;

        final String url = task.url;
        final int srcId = task.id;
        final String savePath = task.filePath;
        RecommendTask newTask;
        if (!silent) {
            newTask = new RecommendTask(RecommendConfig.getInstance().getContext(), listener);
        } else {
            newTask = new ProgressTask(RecommendConfig.getInstance().getContext(),
                    listener);
        }
        newTask.setUrl(url);
        // A path containing ".apk" is treated as a file and its parent directory is used, so
        // "/sdcard/x/a.apk" becomes "/sdcard/x". Any other path is passed on unchanged as the save
        // directory.
        if (savePath.lastIndexOf(".apk") == -1) {
            newTask.setSavePath(savePath);
        } else {
            newTask.setSavePath(new File(savePath).getParent());
        }
        newTask.setAppInfo(task.appId, task.label);
        if (continueDownload) {
            // A nonzero id means the queue already knows this task, so it is re-enqueued under the
            // same id. Id 0 gets a fresh id from enqueue.
            if (srcId != 0) {
                if (silent) {
                    task.paused = true;
                }
                RequestQueue.enqueueWithId(srcId, newTask);
            } else {
                task.id = RequestQueue.enqueue(newTask, null, false);
            }
        } else {
            // A new, non-continued download turns off the cache and always takes a new id.
            newTask.disableCache();
            task.id = RequestQueue.enqueue(newTask, null, false);
        }
    }
}
