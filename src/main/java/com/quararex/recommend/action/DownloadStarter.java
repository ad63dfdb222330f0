package com.quararex.recommend.action;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task2.FileDownloadTask;
import com.quararex.recommend.task2.SilentDownloadTask;

import java.io.File;

/**
 * 负责开始下载文件
 */
public final class DownloadStarter {
    public static void startDownload(final DownloadTask task, ResultCallback listener,
            boolean continueDownload, boolean silent) {
        if (task == null)
            return;
        task.status = 0;

        final String url = task.url;
        final int srcId = task.id;
        final String savePath = task.sourceId;
        FileDownloadTask newTask;
        if (!silent) {
            newTask = new FileDownloadTask(RecommendConfig.getInstance().getContext(), listener);
        } else {
            newTask = new SilentDownloadTask(RecommendConfig.getInstance().getContext(),
                    listener);
        }
        newTask.setUrl(url);
        if (savePath.lastIndexOf(".apk") == -1) {
            newTask.setSaveDir(savePath);
        } else {
            newTask.setSaveDir(new File(savePath).getParent());
        }
        newTask.setAppInfo(task.packageName, task.label);
        if (continueDownload) {
            if (srcId != 0) {
                if (silent) {
                    task.paused = true;
                }
                RequestQueue.enqueueWithId(srcId, newTask);
            } else {
                task.id = RequestQueue.enqueue(newTask, null, false);
            }
        } else {
            newTask.reset();
            task.id = RequestQueue.enqueue(newTask, null, false);
        }
    }
}
