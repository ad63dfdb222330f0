package com.quararex.recommend.model;

//文件更新记录
public final class FileRecord {
  // 键
  public String key;
  // 值
  public String value;
  // 过期时刻
  public long expire;
}
