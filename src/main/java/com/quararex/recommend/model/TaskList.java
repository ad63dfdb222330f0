package com.quararex.recommend.model;

import java.util.ArrayList;
import java.util.List;

public final class TaskList {
    public TaskList() {
        this.tasks = new ArrayList();
    }

    private List tasks;

    /**
     * Not synchronized, unlike the other methods.
     */
    public int size() {
        return this.tasks.size();
    }

    public synchronized DownloadTask get(int index) {
        return (DownloadTask) this.tasks.get(index);
    }

    public synchronized DownloadTask findByPackage(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTask r = (DownloadTask) this.tasks.get(i);
                if (r != null && r.packageName != null && r.packageName.equals(packageName)) {
                    return r;
                }
            }
        }
        return null;
    }

    public synchronized void add(DownloadTask task) {
        // Tasks with a package already present are ignored, so each package appears at most once.
        if (task == null || this.findByPackage(task.packageName) != null) {
            return;
        }
        // Newest task goes first, so the finder methods see recent tasks before older ones.
        this.tasks.add(0, task);
    }

    // 查找第一个等待状态的任务。
    public synchronized DownloadTask findFirstWaiting() {
        // Scans from the front, so the most recently added waiting task (status 0) is returned.
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            if (r != null && r.status == 0) {
                return r;
            }
        }
        return null;
    }
    
    public synchronized DownloadTask findBySourceId(String sourceId){
        if(sourceId == null){
          return null;
        }
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            if (r != null && r.sourceId != null && r.sourceId.equals(sourceId)) {
                return r;
            }
        }
        return null;
    }

    // 查找第一个空闲的任务。
    public synchronized DownloadTask findFirstIdle() {
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            // Idle means status 5, the constructor default.
            if (r != null && r.status == 5) {
                return r;
            }
        }
        return null;
    }

    // 统计下载中的任务。
    public synchronized int countDownloading() {
        int count = 0;
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            // Only status 2 counts as downloading.
            if (r != null && r.status == 2) {
                count++;
            }
        }
        return count;
    }

    // 统计等待状态的任务。
    public synchronized int countWaiting() {
        int count = 0;
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            if (r != null && r.status == 0) {
                count++;
            }
        }
        return count;
    }

    // 统计已完成的任务
    public synchronized int countCompleted() {
        int count = 0;
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            if (r != null && r.status == 3) {
                count++;
            }
        }
        return count;
    }

    // 统计空闲或已完成的任务。
    public synchronized int countFinishedOrFailed() {
        int count = 0;
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            // Counts statuses 5 and 3 together.
            if (r != null && (r.status == 5 || r.status == 3)) {
                count++;
            }
        }
        return count;
    }

    public synchronized void clear() {
        this.tasks.clear();
    }

    // 根据包名删除任务。
    public synchronized void removeByPackage(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTask r = (DownloadTask) this.tasks.get(i);
                if (r != null && r.packageName != null && r.packageName.equals(packageName)) {
                    // Removing at i shifts the next element into i, which the loop then skips;
                    // add() keeps packages unique, so at most one entry normally matches.
                    this.tasks.remove(i);
                }
            }
        }
    }

    public synchronized DownloadTask findByFileName(String fileName) {
        if (fileName != null) {
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTask r = (DownloadTask) this.tasks.get(i);
                // Matching ignores case; a task whose fileName is not set yet is skipped.
                if (r != null && r.fileName != null && r.fileName.equalsIgnoreCase(fileName)) {
                    return r;
                }
            }
        }
        return null;
    }
}
