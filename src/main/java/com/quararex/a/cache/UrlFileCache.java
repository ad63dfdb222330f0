/*
 * Maps a URL to a cache file under a base directory and fetches it there on first use. The name
 * comes from the string Md5Utils.md5 returns for the URL: its first character names a
 * subdirectory, and the whole string plus the URL's text from its last '.' names the file.
 * openStream calls fetchToFile, which goes to the network only when that file is absent, and then
 * opens the file for reading.
 */
package com.quararex.a.cache;

import com.quararex.a.util.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Contains cache-related operations
 * 
 */
public final class UrlFileCache {
  /**
   * The subdirectory character is appended with no separator, so a directory passed in should end
   * with '/', as this default does.
   */
  private String cacheDir = "/sdcard/snlib/";
  private String url;

  /**
   * 
   * @param url Url connect to cache
   * @param cacheDir abstract filesystem dir for cache path
   */
  public UrlFileCache ( String url , final String cacheDir ) {
    this.url = url;
    this.cacheDir = cacheDir ;
  }

  /**
   * Generate abstract filesystem path for cache position
   */
  private String getCachePath() {
    String urlHash = Md5Utils.md5(this.url);
    String subDirHash = urlHash.substring(0, 1);
    String cachePath = this.cacheDir + subDirHash;
    File dir = new File(cachePath);
    if ( !dir.exists() ) {
      dir.mkdirs();
    }

    // If the URL has no '.', lastIndexOf gives -1 and substring throws
    // StringIndexOutOfBoundsException.
    int lastindex = this.url.lastIndexOf('.');
    String suffix = this.url.substring(lastindex);
    return cachePath + "/" + urlHash + suffix;
  }

  /**
   * Returns the cache file whether or not it exists; when it already exists, no request is made.
   */
  private File fetchToFile() {
    String urlHash = Md5Utils.md5(this.url);
    String subDirHash = urlHash.substring(0, 1);
    String cachePath = this.cacheDir + subDirHash;
    File dir = new File(cachePath);
    if ( !dir.exists() ) {
      dir.mkdirs();
    }

    int lastindex = this.url.lastIndexOf('.');
    String suffix = this.url.substring(lastindex);
    String targetPath = cachePath + "/" + urlHash + suffix;
    File file = new File(targetPath);
    if ( !file.exists() ) {
      InputStream instream = null;
      try {
        URL connect = new URL(this.url);
        instream = (InputStream) connect.getContent();
      } catch ( Exception e ) {
        e.printStackTrace();
      }
      // A null stream means the fetch failed, so the missing file is returned and openStream
      // yields null.
      if ( instream != null && !file.exists() ) {
        try {
          file.createNewFile();

          OutputStream out = new FileOutputStream(file);
          byte[] buf = new byte[1024];
          int len;
          while ( (len = instream.read(buf)) > 0 ) {
            out.write(buf, 0, len);
          }
          out.close();
          instream.close();
        } catch ( IOException e ) {
          e.printStackTrace();
          // Deletes the partly written file so that a later call retries the download instead of
          // serving it.
          file.delete();
        }
      }
    }
    return file;
  }

  public final InputStream openStream() {

    File file = fetchToFile();
    if ( file != null && file.exists() ) {
      FileInputStream ins = null;
      try {
        ins = new FileInputStream(file);
      } catch ( FileNotFoundException e ) {
      }
      return ins;
    }
    return null;
  }
}
