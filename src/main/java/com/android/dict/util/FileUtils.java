/*
 * Static helpers for the dictionary app's storage: measuring free space and folder sizes,
 * downloading files with progress, unpacking them into storage, expiring old media files, and
 * fetching images into a disk file and the shared WebImageView.imageCache. downloadAndVerify
 * chains downloadWithProgress, unzipFile and optionally truncateFile. Every internal removal goes
 * through deleteFile, which calls deleteOldFiles with a negative age. unzipFile and deleteOldFiles
 * share the MediaUtils.loading and MediaUtils.currentUuid state: unpacking mcr.bin sets both, and
 * expiring mcr.bin clears both.
 */
package com.android.dict.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.dict.R;
import com.android.dict.core.DictDownloadTask;
import com.android.dict.download.LocalChannelManager;
import com.android.dict.ui.WebImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class FileUtils
{
    private static final String TAG = "FileHandler";

    public FileUtils()
    {
    }

    public static long getFreeSpace()
    {
        File file = new File(MediaUtils.getStorageRoot());
        Class fileClass = File.class;
        long freeSpace;

        try
        {
            //通过反射调用File.getFreeSpace
            Method method = fileClass.getMethod("getFreeSpace", new Class[0]);
            // Yields the free bytes of the partition holding the storage root; every reflection
            // failure ends in -1, which formatSize turns into the localized unknown-size text.
            freeSpace = ((Long) method.invoke(file, new Object[0])).longValue();
            return freeSpace;
        }
        catch (SecurityException securityexception)
        {
            securityexception.printStackTrace();
            return -1L;
        }
        catch (NoSuchMethodException nosuchmethodexception)
        {
            nosuchmethodexception.printStackTrace();
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            illegalargumentexception.printStackTrace();
        }
        catch (IllegalAccessException illegalaccessexception)
        {
            illegalaccessexception.printStackTrace();
        }
        catch (InvocationTargetException invocationtargetexception)
        {
            invocationtargetexception.printStackTrace();
        }
        return -1L;
    }

    public static long getFolderSize(File file)
    {
        long totalSize = 0L;
        // A null or missing path counts as 0 bytes rather than an error.
        if (file == null || !file.exists())
            return 0L;
        if (file.isFile())
            return totalSize + file.length();
        // Sums regular files recursively, e.g. a folder with files of 100 and 200 bytes plus a
        // subfolder holding 50 bytes gives 350.
        if (file.isDirectory())
        {
            File fileArr[] = file.listFiles();
            int i = 0;
            while (i < fileArr.length)
            {
                totalSize += getFolderSize(fileArr[i]);
                i++;
            }
        }
        return totalSize;
    }

    private static void saveBitmap(Bitmap bitmap, String path, boolean deleteOnError)
    {
        try
        {
            File file = new File(path);
            // A failed createNewFile is only logged; the FileOutputStream below then throws and
            // the catch handles it.
            if (!file.exists())
                try
                {
                    file.createNewFile();
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileoutputstream);
            closeQuietly(fileoutputstream);
        }
        catch (Exception exception)
        {
            // Removes the partly written file so a later decodeBitmapFile does not read a broken
            // image.
            if (deleteOnError)
                deleteFile(path);
        }
    }

    private static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
            try
            {
                closeable.close();
                return;
            }
            catch (IOException ioexception)
            {
                return;
            }
    }

    private static void cacheBitmap(String key, Bitmap bitmap)
    {
        WebImageView.imageCache.put(key, bitmap);
    }

    /**
     * Expires files under <storage root>/ciku/media older than maxAge milliseconds; returns true
     * only when the whole media folder was removed.
     */
    public static boolean cleanMediaCache(long maxAge)
    {
        String mediaPath = MediaUtils.getStorageRoot() + "/ciku/media";
        return deleteOldFiles(new File(mediaPath), maxAge);
    }

    /**
     * 下载文件并报告进度；appId与secret都不为空时先对URL签名。
     * 下载不完整或被取消时删除目标文件。
     */
    public static boolean downloadWithProgress(DictDownloadTask dictDownloadTask, String downloadUrl, String fileName, String appId, String secret)
    {
        int i = 0;
        int j = 0;
        String url = null;

        //下载结果
        boolean downloadRes = false;

        try
        {
            //获取下载用URL
            if (appId != null && secret != null)
                url = JniApi.signWebAPIUrl(downloadUrl, appId, secret);
            else
                url = downloadUrl;

            URL fileUrl = new URL(url);
            URLConnection conn = fileUrl.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            //i为文档总大小
            i = conn.getContentLength();

            // A zero or unknown (-1) length, or a missing stream, returns false; for -1 the target
            // file is also deleted.
            if (i > 0 && is != null)
            {
                OutputStream oss = new FileOutputStream(fileName);
                byte buf[] = new byte[1024];

                do
                {
                    //检测下载是否结束
                    int k = is.read(buf);
                    // k is -1 at end of stream, and that case falls through to close the streams
                    // and stop.
                    if (k != -1)
                    {
                        //将buf写到文件
                        oss.write(buf, 0, k);
                        //记录下已下载的大小
                        j += k;
                        // Without a task the loop keeps reading and reports no progress.
                        if (dictDownloadTask == null)
                            continue;
                        if (!dictDownloadTask.cancelled)
                        {
                            // Percent of the total received, e.g. with i = 2048 and j = 1024 after
                            // the first full buffer, progress is 50.
                            float progress = j * 100F / i;
                            dictDownloadTask.reportProgress((int) progress);
                            continue;
                        }
                    }
                    //下载结束或被取消
                    try
                    {
                        is.close();
                        oss.close();
                    }
                    catch (Exception ex)
                    {
                    }
                    break;
                } while (true);
            }
            else
            {
                if (i != 0)
                    deleteFile(fileName);
                return downloadRes;
            }
        }
        catch (IOException ex)
        {
            // A read error after all bytes were counted still returns false but keeps the file.
            if (j != i)
                deleteFile(fileName);
            return downloadRes;
        }
        catch (Throwable throwable)
        {
            // Any other failure propagates to the caller if the byte count already matched;
            // otherwise the partial file is removed.
            if (j == i)
                throw throwable;
            deleteFile(fileName);
            return downloadRes;
        }

        // Cancellation stops the loop with j below i, so a cancelled download is deleted here and
        // reported as false.
        if (j != i)
        {
            deleteFile(fileName);
            return downloadRes;
        }
        return true;
    }

    /**
     * 下载并解压文件，truncateAfterUnzip为true时解压后清空下载的文件。
     */
    public static boolean downloadAndVerify(DictDownloadTask dictDownloadTask, String downloadUrl, String fileName, String appId, String secret,
            boolean truncateAfterUnzip)
    {
        try
        {
            // Returns true only when both the download and the unpacking succeed; the truncation
            // leaves an empty file at fileName instead of removing it.
            if (downloadWithProgress(dictDownloadTask, downloadUrl, fileName, appId, secret))
                if (unzipFile(fileName))
                {
                    if (truncateAfterUnzip)
                        truncateFile(new File(fileName));
                    return true;
                }
        }
        catch (Exception ex)
        {
            // An unchecked failure in either step removes whatever was written at fileName.
            deleteFile(fileName);
            return false;
        }
        return false;
    }

    /**
     * 删除过期文件
     * 
     * @param file 文件或目录
     * @param maxAge 过期时长（毫秒）
     * @return 是否已全部删除
     */
    public static boolean deleteOldFiles(File file, long maxAge)
    {
        boolean filesValidity = false;

        // True for a path ending in "media", such as <storage root>/ciku/media, which enables the
        // channel bookkeeping below.
        boolean isDictPath = file != null && file.getAbsolutePath().endsWith("media");

        if (file != null && file.exists())
        {
            //file为普通文件
            if (file.isFile())
            {
                // Age is measured from the last modification, e.g. with maxAge 86400000 (one day)
                // a file last changed two days ago qualifies; with maxAge -1 any file not dated in
                // the future qualifies.
                if (System.currentTimeMillis() - file.lastModified() > maxAge)
                {
                    // An expired mcr.bin is kept but its time is reset to 0 and the media loading
                    // state is cleared; returning false also keeps every parent directory.
                    if (file.getName().equalsIgnoreCase("mcr.bin"))
                    {
                        file.setLastModified(0L);
                        MediaUtils.loading = false;
                        MediaUtils.currentUuid = null;
                    }
                    else
                    {
                        file.delete();
                        filesValidity = true;
                    }
                }
            }
            else if (file.isDirectory())
            {
                File fileList[] = file.listFiles();
                // A directory counts as removed only if every child was removed; one surviving
                // child makes the result false.
                filesValidity = true;
                for (int i = 0; i < fileList.length; i++)
                {
                    String subFileName = fileList[i].getName();
                    boolean isMedia = false;
                    // Subdirectories with names longer than 15 characters are treated as media
                    // content, and their channel entry is dropped once they are fully removed from
                    // the media folder.
                    if (fileList[i].isDirectory() && subFileName.length() > 15)
                        isMedia = true;

                    if (!deleteOldFiles(fileList[i], maxAge))
                        filesValidity = false;
                    else if (isDictPath && isMedia)
                        LocalChannelManager.removeContent(subFileName);
                }

            }
            else
            {
                // A path that exists but is neither a file nor a directory is treated as
                // removable.
                filesValidity = true;
            }

            // For a directory this runs only after all children are gone, so the delete acts on an
            // empty folder.
            if (filesValidity)
                file.delete();

            // The channel list is saved after each pass over the media folder, even when nothing
            // was removed.
            if (isDictPath)
                LocalChannelManager.saveChannels();
        }

        return filesValidity;
    }

    /**
     * 解压词典文件
     * 
     * @param fileName 压缩文件路径
     * @return 是否解压成功
     */
    public static boolean unzipFile(String fileName)
    {
        boolean unzipFileResult = false;
        //媒体资源包
        if (fileName.endsWith("mcr.bin"))
        {
            // The media package is unpacked by native code straight into the media folder.
            unzipFileResult = JniApi.unZipFile(fileName, MediaUtils.getStorageRoot() + "/ciku/media", "", true);

            if (unzipFileResult)
            {
                String uuidFile = MediaUtils.getStorageRoot() + "/ciku/media/inner-min.js";
                // inner-min.js carries the package id; readFileText appends a newline after each
                // line, so the stored id ends with one.
                MediaUtils.currentUuid = readFileText(uuidFile);
                deleteFile(uuidFile);
                MediaUtils.loading = true;
            }
        }
        else
        {
            //词典解压操作
            String dictFilePathname = fileName.substring(0, fileName.lastIndexOf("/"));
            // 打开词典压缩文件
            ZipFile zipFile = null;
            //解压条目
            ZipEntry entry = null;

            try
            {
                zipFile = new ZipFile(fileName);
                Enumeration entryEnumeration = zipFile.entries();
                byte buf[] = new byte[1024];
                //逐个条目解压
                while (entryEnumeration.hasMoreElements())
                {
                    //获取每个item名备用
                    entry = (ZipEntry) entryEnumeration.nextElement();
                    // An entry such as "../x" resolves outside the target folder, and the
                    // IOException it raises deletes the zip and returns false.
                    if (!isInsideDirectory(new File(dictFilePathname), entry.getName()))
                        throw new IOException("Zip entry outside target directory: " + entry.getName());
                    //获得存储根目录
                    String dictDownloadPath = MediaUtils.getStorageRoot() + File.separator;
                    //获得文件File
                    File file = MediaUtils.getStorageFile(
                            dictFilePathname.substring(dictDownloadPath.length()) + File.separator
                                    + entry.getName(), true);
                    // A non-empty existing file is emptied before it is written again.
                    if (file.length() > 0L)
                        truncateFile(file);
                    //解压输出
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    int readCount;
                    //输入解压流
                    InputStream bufIs = new BufferedInputStream(zipFile.getInputStream(entry));

                    do
                    {
                        //每次最多缓冲1K
                        readCount = bufIs.read(buf, 0, 1024);
                        //检测流是否结束
                        if (readCount == -1)
                            break;
                        //写到文件
                        outputStream.write(buf, 0, readCount);
                    } while (true);
                    //关闭流
                    bufIs.close();
                    outputStream.close();
                }
                //关闭压缩文件
                zipFile.close();
                unzipFileResult = true;
            }
            catch (FileNotFoundException ex)
            {
                // FileNotFoundException is caught before its parent IOException, so it returns
                // false without deleting the zip.
                return unzipFileResult;
            }
            catch (IOException ioexception)
            {
                deleteFile(fileName);
                return unzipFileResult;
            }
        }
        return unzipFileResult;
    }

    public static boolean downloadBitmap(String url, String filePath)
    {
        InputStream inputstream = null;
        HttpEntity httpentity = null;
        boolean flag = true;
        try
        {
            // An entry already in the cache, or a file already on disk, returns true without any
            // network access.
            if (WebImageView.imageCache.get(url) != null)
                return flag;
            Bitmap bitmap = decodeBitmapFile(filePath);
            if (bitmap != null)
            {
                cacheBitmap(url, bitmap);
                return flag;
            }
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpparams = httpclient.getParams();
            // The connection must open within 10 seconds and each read must arrive within 20
            // seconds.
            HttpConnectionParams.setConnectionTimeout(httpparams, 10000);
            HttpConnectionParams.setSoTimeout(httpparams, 20000);
            HttpResponse httpresponse = httpclient.execute(new HttpGet(url));
            httpentity = httpresponse.getEntity();
            // Any status other than 200 returns true without saving or caching anything; only an
            // undecodable body or an exception gives false.
            if (httpresponse.getStatusLine().getStatusCode() != 200)
                return flag;
            inputstream = httpentity.getContent();
            Bitmap bitmap2 = BitmapFactory.decodeStream(new SkipFullyInputStream(inputstream));
            if (bitmap2 == null)
            {
                flag = false;
                return flag;
            }
            // The image is saved and cached with the frame added by MediaUtils.addFrame, so later
            // disk reads return the framed version.
            bitmap2 = MediaUtils.addFrame(bitmap2);
            saveBitmap(bitmap2, filePath, true);
            cacheBitmap(url, bitmap2);
        }
        catch (Exception exception)
        {
            flag = false;
        }
        finally
        {
            // The entity is consumed and the stream closed on every path, including the early
            // returns.
            if (httpentity != null)
                try
                {
                    httpentity.consumeContent();
                }
                catch (Exception exception1)
                {
                }
            closeQuietly(inputstream);
        }
        return flag;
    }

    /**
     * Size of the media folder, or 0 if it does not exist.
     */
    private static long getMediaFolderSize()
    {
        String mediaPath = MediaUtils.getStorageRoot() + "/ciku/media";
        return getFolderSize(new File(mediaPath));
    }

    public static String formatSize(long size)
    {
        if (size < 0L)
            return JniApi.appcontext.getString(R.string.dict_unknown_size);
        DecimalFormat decimalformat = new DecimalFormat("0.00");
        // 0x40000000 is 1 GiB; e.g. 1610612736 gives "1.50G", 5242880 gives "5.00M", and 524288
        // gives "0.50M".
        if (size / 0x40000000L > 0L)
        {
            double d = (double) size;
            return decimalformat.format(d * 1.0D / 1024D / 1024D / 1024D) + "G";
        }
        else
        {
            double d = (double) size;
            return decimalformat.format(d * 1.0D / 1024D / 1024D) + "M";
        }
    }

    private static String readFileText(String filePathname)
    {
        // Each line is followed by "\n"; a missing or unreadable file yields the text read so far,
        // possibly "".
        StringBuffer buffer = new StringBuffer();
        try
        {
            FileInputStream fis = new FileInputStream(filePathname);
            BufferedReader bufRdr = new BufferedReader(new InputStreamReader(fis));

            String lineStr = bufRdr.readLine();

            while (lineStr != null)
            {
                buffer.append(lineStr);
                buffer.append("\n");
                lineStr = bufRdr.readLine();
            }

            fis.close();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }

        return buffer.toString();
    }

    private static void truncateFile(File file)
    {
        FileOutputStream fos = null;
        try
        {
            // Opening without append already cuts the file to zero length, and writing the empty
            // byte array adds nothing.
            fos = new FileOutputStream(file);
            fos.write("".getBytes());
            fos.close();
        }
        catch (FileNotFoundException filenotfoundexception1)
        {
        }
        catch (IOException ioexception)
        {
        }
    }

    private static boolean isInsideDirectory(File dir, String entryName) throws IOException
    {
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String base = dir.getCanonicalPath();
        String target = new File(dir, entryName).getCanonicalPath();
        // The trailing separator stops a sibling such as "/a/dict2" from matching base "/a/dict";
        // an entry that resolves to the base folder itself also fails.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private static boolean deleteFile(String path)
    {
        // A negative age marks every existing file as expired; mcr.bin is reset rather than
        // removed, and the return value is true only if the whole path is gone.
        return deleteOldFiles(new File(path), -1L);
    }

    private static void truncateFilePath(String path)
    {
        truncateFile(new File(path));
    }

    private static Bitmap decodeBitmapFile(String path)
    {
        File file = null;
        FileInputStream inputstream = null;
        Bitmap bitmap = null;
        try
        {
            file = new File(path);
            // Returns null when the file is missing, cannot be decoded or any exception occurs.
            if (file.exists())
            {
                inputstream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(inputstream));
                closeQuietly(inputstream);
            }
        }
        catch (Exception filenotfoundexception)
        {
        }

        return bitmap;
    }

    private static Bitmap getCachedBitmap(String key)
    {
        return WebImageView.imageCache.get(key);
    }
}
