/*
 * Holds download tasks, newest first, and answers lookups and counts over them. Every method
 * except size takes the instance lock, so these synchronized calls never overlap across threads.
 * The scans match DownloadTask.status codes 0 (waiting), 2 (downloading), 3 (completed) and 5
 * (idle, the value a new DownloadTask starts with). Each find method returns the first match from
 * the front of the list, which is the most recently added one.
 */
package com.quararex.recommend.model;

import java.util.ArrayList;
import java.util.List;

public final class TaskList {
    public TaskList() {
        this.tasks = new ArrayList();
    }

    private List tasks;

    public int size() {
        return this.tasks.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to size() - 1.
     */
    public synchronized DownloadTask get(int index) {
        return (DownloadTask) this.tasks.get(index);
    }

    public synchronized DownloadTask findByAppId(String appId) {
        // A null appId matches nothing, and tasks whose appId is null are never found.
        if (appId != null) {
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTask r = (DownloadTask) this.tasks.get(i);
                if (r != null && r.appId != null && r.appId.equals(appId)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * findByAppId runs while this method already holds the lock, which is fine because Java
     * monitors are reentrant. A task with a null appId is always added, since findByAppId(null)
     * returns null.
     */
    public synchronized void add(DownloadTask task) {
        // Tasks with an app already present are ignored, so each app appears at most once.
        if (task == null || this.findByAppId(task.appId) != null) {
            return;
        }
        // Inserting at index 0 makes the first-match scans below favour the newest task: adding A
        // and then B gives [B, A], so findFirstWaiting checks B first.
        this.tasks.add(0, task);
    }

    // 查找第一个等待状态的任务。
    public synchronized DownloadTask findFirstWaiting() {
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            // Returns null when no task has status 0.
            if (r != null && r.status == 0) {
                return r;
            }
        }
        return null;
    }
    
    public synchronized DownloadTask findByFilePath(String filePath){
        if(filePath == null){
          return null;
        }
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            // Paths are compared exactly and case-sensitively; tasks whose filePath is null are
            // skipped.
            if (r != null && r.filePath != null && r.filePath.equals(filePath)) {
                return r;
            }
        }
        return null;
    }

    // 查找第一个空闲的任务。
    public synchronized DownloadTask findFirstIdle() {
        for (int i = 0; i < this.tasks.size(); i++) {
            DownloadTask r = (DownloadTask) this.tasks.get(i);
            // Status 5 is the value DownloadTask's constructor sets, so a task that was never
            // started is found here.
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
            // Statuses 5 and 3 are counted together; for example, statuses [5, 3, 2, 0] give 2.
            if (r != null && (r.status == 5 || r.status == 3)) {
                count++;
            }
        }
        return count;
    }

    public synchronized void clear() {
        // Removes every task. Until add is called again, the find methods return null and the
        // counts return 0.
        this.tasks.clear();
    }

    // 根据应用ID删除任务。
    public synchronized void removeByAppId(String appId) {
        if (appId != null) {
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTask r = (DownloadTask) this.tasks.get(i);
                if (r != null && r.appId != null && r.appId.equals(appId)) {
                    // Removing at i shifts the next element into i, which the loop then skips;
                    // add() keeps apps unique, so at most one entry normally matches.
                    this.tasks.remove(i);
                }
            }
        }
    }

    public synchronized DownloadTask findByPackageName(String packageName) {
        if (packageName != null) {
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTask r = (DownloadTask) this.tasks.get(i);
                // Matching ignores case; a task whose packageName is not set yet is skipped.
                if (r != null && r.packageName != null && r.packageName.equalsIgnoreCase(packageName)) {
                    return r;
                }
            }
        }
        return null;
    }
}
