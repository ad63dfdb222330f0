/*
 * Holds one recommended app's metadata and orders items by priority, then by rank, both ascending,
 * so lower numbers sort first.
 */
package com.quararex.recommend.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.quararex.recommend.RecommendManager;

public final class RecommendItem implements Cloneable, Comparable {
    // 应用ID
    public String appId;
    // 是否显示在推荐工区中
    public boolean visible = true;
    // 是否为新应用
    public boolean isNew = false;
    // 显示顺序，从小到大排列。
    public int rank;
    // 名称
    public String label;
    // 下载地址
    public String downloadUrl;
    // 本地路径
    public String localPath;
    // 包名
    public String packageName;
    // 版本号
    public int versionCode;
    // 是否显示在列表中
    public boolean showInList = true;
    // 图标下载地址
    public String iconUrl;
    // 图标内容
    public Bitmap icon;
    // 描述
    public String description;
    // 游戏类别
    public String category;
    // 版本
    public String version;
    // 最后更新时间
    public long lastUpdated;
    // 下载次数
    public int downloadCount = 0;
    // 安装包大小
    public String packageSize;
    // 作者
    public String author;
    // 游戏优先级，排序时优先于显示顺序
    public int priority = 3;

    /**
     * Replaces priority with the value RecommendManager.checkInstallStatus returns for this
     * package and version, which moves the item in sorted order.
     */
    public void loadPriority(Context context) {
        priority = RecommendManager.checkInstallStatus(context, this.packageName, this.versionCode);
    }

    /**
     * Makes a shallow copy: icon and the strings are shared with the original. Because the class
     * implements Cloneable, super.clone does not throw here.
     */
    public Object clone() {
        RecommendItem o = null;
        try {
            o = (RecommendItem) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * A null other compares as equal. Example: priority 1 with rank 9 against priority 2 with rank
     * 0 gives 1 - 2 = -1, so the first item sorts earlier; equal priorities fall back to the rank
     * difference.
     */
    private int compareRank(RecommendItem other) {
        if (other == null) {
            return 0;
        }
        if (this.priority == other.priority) {
            return this.rank - other.rank;
        }
        return this.priority - other.priority;
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException if other is not a RecommendItem.
        return this.compareRank((RecommendItem) other);
    }
}
