/*
 * Keeps recommended items in one list. Newly added apps go to the front, and apps already present
 * are changed in place. appId is the identity for every lookup, and both update and addOrUpdate
 * find their target through findByAppId.
 */
package com.quararex.recommend.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐项列表。
 */
public final class RecommendItemList {
    public RecommendItemList() {
        // The list is created as an ArrayList, which the cast in toArrayList depends on.
        this.items = new ArrayList();
    }

    private List items;

    public int size() {
        return this.items.size();
    }

    public RecommendItem get(int index) {
        return (RecommendItem) this.items.get(index);
    }

    // 通过应用ID查找对应的推荐项
    public RecommendItem findByAppId(String appId) {
        // Returns the first match; items with a null app id never match.
        if (appId == null || this.items == null) {
            return null;
        }
        for (int i = 0; i < this.items.size(); i++) {
            RecommendItem r = (RecommendItem) this.items.get(i);
            if (r != null && r.appId != null && r.appId.equals(appId)) {
                return r;
            }
        }
        return null;
    }

    // 更新推荐项记录
    public void update(RecommendItem other) {
        if (other == null) {
            return;
        }
        // When no item has other's appId, nothing happens; adding a new app is the job of
        // addOrUpdate.
        RecommendItem r = this.findByAppId(other.appId);
        if (r != null) {
            // Every RecommendItem field is copied. icon is shared by reference, and appId is
            // already equal to other's.
            r.appId = other.appId;
            r.visible = other.visible;
            r.isNew = other.isNew;
            r.rank = other.rank;
            r.label = other.label;
            r.downloadUrl = other.downloadUrl;
            r.localPath = other.localPath;
            r.packageName = other.packageName;
            r.versionCode = other.versionCode;
            r.iconUrl = other.iconUrl;
            r.icon = other.icon;
            r.version = other.version;
            r.lastUpdated = other.lastUpdated;
            r.downloadCount = other.downloadCount;
            r.priority = other.priority;
            r.packageSize = other.packageSize;
            r.author = other.author;
            r.description = other.description;
            r.category = other.category;
            r.showInList = other.showInList;
        }                
    }

    // 转化为数组
    public ArrayList toArrayList() {
        // Returns the backing list itself rather than a copy, so any change made through it
        // changes this list.
        return (ArrayList) this.items;
    }
    
    public void addOrUpdate(RecommendItem item){
        if(item == null){
            return;
        }
        RecommendItem existed = findByAppId(item.appId);
        if(existed == null){
            // Inserting at index 0 keeps the newest app first: adding A and then B gives [B, A].
            items.add(0,item);
        }else{
            // An existing app keeps its position and object; only its fields change.
            update(item);
        }
    }
}
