package com.quararex.recommend.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐项列表。
 */
public final class RecommendItemList {
    public RecommendItemList() {
        this.items = new ArrayList();
    }

    private List items;

    public int size() {
        return this.items.size();
    }

    public RecommendItem get(int index) {
        return (RecommendItem) this.items.get(index);
    }

    // 通过包名查找对应的推荐项
    public RecommendItem findByPackage(String packageName) {
        // Returns the first match; items with a null package name never match.
        if (packageName == null || this.items == null) {
            return null;
        }
        for (int i = 0; i < this.items.size(); i++) {
            RecommendItem r = (RecommendItem) this.items.get(i);
            if (r != null && r.packageName != null && r.packageName.equals(packageName)) {
                return r;
            }
        }
        return null;
    }

    // 更新推荐项记录
    public void update(RecommendItem router) {
        if (router == null) {
            return;
        }
        RecommendItem r = this.findByPackage(router.packageName);
        if (r != null) {
            r.packageName = router.packageName;
            r.visible = router.visible;
            r.pinned = router.pinned;
            r.rank = router.rank;
            r.label = router.label;
            r.downloadUrl = router.downloadUrl;
            r.localPath = router.localPath;
            r.prefFile = router.prefFile;
            r.prefKey = router.prefKey;
            r.iconUrl = router.iconUrl;
            r.icon = router.icon;
            r.version = router.version;
            r.lastUpdated = router.lastUpdated;
            r.flags = router.flags;
            r.priority = router.priority;
            r.state = router.state;
            r.source = router.source;
            r.description = router.description;
            r.category = router.category;
            r.autoUpdate = router.autoUpdate;
        }                
    }

    // 转化为数组
    public ArrayList toArrayList() {
        // Returns the live backing list, so changes through it alter this list.
        return (ArrayList) this.items;
    }
    
    public void addOrUpdate(RecommendItem item){
        if(item == null){
            return;
        }
        RecommendItem existed = findByPackage(item.packageName);
        if(existed == null){
            // New items go to the front, so the newest comes first.
            items.add(0,item);
        }else{
            // An existing package keeps its position and object; only its fields change.
            update(item);
        }
    }
}
