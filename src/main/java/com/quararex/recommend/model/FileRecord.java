package com.quararex.recommend.model;

//文件更新记录
public final class FileRecord {
  // URL路径
  public String url;
  // 本地路径
  public String path;
  // 记录创建时间
  public long timestamp;
}
