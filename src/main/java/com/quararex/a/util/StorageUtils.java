package com.quararex.a.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;

/**
 * 存储处理公共类
 * 
 * 
 */
public final class StorageUtils {

	/** noMedia路径 */
	public static final String noMediaPath = "/.nomedia";

	// To get file length.
	public static int getFileSize(Context ctx, String fileSpec, String path) {
		int fileSize = 0;

		if (path != null) {
			// Anything from the first '?' on is dropped, so "a.png?v=2" reads "a.png".
			int rindex = path.indexOf('?');
			if (rindex != -1) {
				path = path.substring(0, rindex);
				if (path == null)
					return fileSize;
			}

			FileInputStream input = StorageUtils.openReadStream(ctx,
					fileSpec, path);
			if (input != null) {
				try {
					// available() is used as the file size and is an int, so the result is 0 when
					// the stream can't be opened.
					fileSize = input.available();
				} catch (IOException e) {
				}
			}
		}
		return fileSize;
	}

	// Get internal file path; returns null if the file can't be opened.
	private static File getInternalFilePath(Context ctx, String path) {
		File result = null;

		if (path != null) {
			int rindex = path.indexOf('?');
			if (rindex != -1) {
				path = path.substring(0, rindex);
				if (path == null)
					return result;
			}

			try {
				// The file is created, and kept as it is, just to get its path.
				FileOutputStream os = ctx.openFileOutput(path,
						Context.MODE_APPEND);
				// It should not be null, but just in case.
				if (os != null) {
					os.close();
					result = ctx.getFileStreamPath(path);
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * 将流写入Sdcard
	 * 
	 * @param stream
	 *            输入流
	 * @param path
	 *            路径
	 * @return 保存的文件
	 * @throws StorageException
	 *             自定义异常
	 */
	private static File writeStreamToSdcard(InputStream stream, String path)
			throws StorageException {
		try {
			// Make sure the SD card exists and is accessible
			String state = Environment.getExternalStorageState();
			// contains, not equals, is used for the state comparison.
			if (!state.contains(Environment.MEDIA_MOUNTED)) {
				throw new StorageException("no sdcard");
			}

			// See if a directory exists to store the image files
			File dir = new File(StoragePaths.getImageDir());
			// The root, the image directory and the .nomedia marker are created only when the
			// image directory does not exist yet.
			if (!dir.exists()) {
				// Create our data directory
				new File(StoragePaths.getRootDir()).mkdir();

				// create the image directory
				new File(StoragePaths.getImageDir()).mkdir();

				// Make sure that there is a nomedia file in the image directory
				File nomedia = new File(StoragePaths.getImageDir() + noMediaPath);
				// Creation is tried twice; the exception is thrown only when both attempts return
				// false.
				if (!nomedia.createNewFile() && !nomedia.createNewFile()) {
					// Looks like the SD card is in a bad state, don't return a file
					throw new StorageException("no sdcard");
				}
			}

			// Write the input stream into the file
			File file = new File(dir, path);
			FileOutputStream savedStream = new FileOutputStream(file);
			byte[] buff = new byte[1024];
			int len;
			// A read of 0 bytes would also end the loop, not only -1.
			while ((len = stream.read(buff)) > 0) {
				savedStream.write(buff, 0, len);
			}

			// The streams are closed only on success; on an exception they stay open.
			savedStream.close();
			stream.close();
			return file;
		} catch (FileNotFoundException e) {
			// Throw this simpler exception up
			throw new StorageException(e.getMessage());
		} catch (IOException e) {
			// Anything else is probably as a result of a problem on the SD card
			// just like a FileNotFoundException
			throw new StorageException(e.getMessage());
		}
	}

	/**
	 * 打开文件输出流
	 * 
	 * @param ctx
	 *            上下文
	 * @param fileSpec
	 *            目录
	 * @param path
	 *            文件名
	 * @param append
	 *            是否添加标志
	 * @param validPath
	 *            实际使用的文件路径
	 * @return 文件输出流
	 */
	public static FileOutputStream openOutputStream(Context ctx,
			String fileSpec, String path, boolean append, StringBuffer validPath) {
		FileOutputStream result = null;

		if (path != null) {
			int rindex = path.indexOf('?');
			if (rindex != -1) {
				path = path.substring(0, rindex);
				if (path == null)
					return result;
			}

			// validPath is cleared before use and afterwards holds the path that was actually
			// opened, or stays empty.
			validPath.delete(0, validPath.length());

			// A null fileSpec means the file lives in the app's internal files directory.
			if (fileSpec == null) {
				if (ctx != null) {
					try {
						result = ctx.openFileOutput(path,
								Context.MODE_PRIVATE);
						// For now just use the internal directory.
						validPath.append(ctx.getFilesDir() + "/" + path);
					} catch (FileNotFoundException e) {
					}
				}
			} else {
				boolean exist = false;
				File file = new File(fileSpec + "/" + path);
				try {
					if (!file.exists()) {
						file.getParentFile().mkdir();
						exist = file.createNewFile();
					} else {
						exist = true;
					}
				} catch (IOException e) {
					Log.d("TYLib", e.getMessage());
				}

				// The file under fileSpec is tried first; when it can't be created or opened, the
				// internal file of the same name is used instead.
				if (exist) {// can be created
					FileOutputStream fo = null;
					try {
						if (append) {
							fo = new FileOutputStream(fileSpec + "/" + path,
									true);
						} else {
							fo = new FileOutputStream(fileSpec + "/" + path);
						}
						validPath.append(fileSpec + "/" + path);
					} catch (FileNotFoundException e) {
					}

					// return either existing, or just created
					if (fo != null)
						return fo;
				}

				// On this fallback validPath may already hold the external path if it was appended
				// before the open failed.
				if (ctx != null) {
					try {
						if (append) {
							result = ctx.openFileOutput(path,
									Context.MODE_WORLD_READABLE | Context.MODE_APPEND);
						} else {
							result = ctx.openFileOutput(path,
									Context.MODE_WORLD_READABLE);
						}
						validPath.append(ctx.getFilesDir() + "/" + path);
					} catch (FileNotFoundException e) {
					}
				}
			}
		}
		return result;
	}

	/**
	 * 文件长度格式化
	 * 
	 * @param size
	 *            待格式化的长度
	 * @return Kb Or MB
	 */
	private static String formatSize(long size) {
		// Sizes under 1024 KB show as whole KB and larger ones as MB with one decimal; for example
		// 1,572,864 bytes is 1536 KB, shown as "1.5MB", and 500 bytes is about 0.49 KB, shown as
		// "0KB".
		double kbsize = size / 1024d;
		String resultSize = "";
		if (kbsize < 1024) {
			DecimalFormat df = new DecimalFormat("####");
			resultSize = df.format(kbsize) + "KB";
		} else {
			DecimalFormat df = new DecimalFormat("####.0");
			resultSize = df.format(kbsize / 1024) + "MB";
		}
		return resultSize;
	}

	/**
	 * 过长名称省略
	 * 
	 * @param path
	 *            待处理的路径
	 * @param length
	 *            需处理的长度
	 * @return 略去后的名称
	 */
	private static String ellipsize(String path, int length) {
		if (path.length() > length) {
			// The cut is at length characters and "..." is added after it, so the result is
			// length+3 characters long.
			return path.substring(0, length) + "...";
		} else {
			return path;
		}
	}

	/**
	 * 向指定文件写入文本
	 * 
	 * @param filePathAndName
	 *            文件路径（+文件名）
	 * @param fileContent
	 *            文件内容
	 */
	private static void writeTextToFile(String filePathAndName,
			String fileContent) {
		try {
			String filePath = filePathAndName.toString();
			File myFilePath = new File(filePath);
			if (!myFilePath.exists()) {
				myFilePath.createNewFile();
			}
			// FileWriter replaces the old content; println adds a line separator at the end.
			FileWriter writerStream = new FileWriter(myFilePath);
			PrintWriter out = new PrintWriter(writerStream);
			out.println(fileContent);
			writerStream.close();
		} catch (Exception e) {
			System.out.println("新建目录操作出错");
			e.printStackTrace();

		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 *            路径（路径+文件名）
	 * @return result
	 */
	public static boolean fileExists(String path) {
		if (path == null) {
			return false;
		} else {
			return new File(path).exists();
		}
	}

	/**
	 * 获取文件可读取的字节数（长度）
	 * 
	 * @param path
	 *            路径（路径+文件名）
	 * @return 长度（字节）
	 */
	private static long getFileLength(String path) {
		long size = 0;

		if (StorageUtils.fileExists(path)) {
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(path);
				// available() is taken as the length; the stream is not closed.
				size = inputStream.available();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	/**
	 * 打开文件输入流：先在指定目录中获取（或创建）文件，失败时打开应用内部文件
	 * 
	 * @param ctx
	 *            上下文
	 * @param fileSpec
	 *            目录
	 * @param filename
	 *            文件名
	 * @return 文件输入流
	 */
	private static FileInputStream openInputStream(Context ctx,
			String fileSpec, String filename) {
		FileInputStream result = null;

		if (filename != null) {
			int rindex = filename.indexOf('?');
			if (rindex != -1) {
				filename = filename.substring(0, rindex);
				if (filename == null)
					return result;
			}

			// See if we can get an absolute path, this might be NULL.
			File file = getOrCreateFile(fileSpec, filename);
			if (file != null) {
				try {
					result = new FileInputStream(file.getAbsoluteFile());
				} catch (FileNotFoundException e) {
				}
			} else {
				try {
					result = ctx.openFileInput(filename);
				} catch (FileNotFoundException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 打开写文件流
	 * 
	 * @param ctx
	 *            上下文
	 * @param fileSpec
	 *            路径
	 * @param filename
	 *            文件名
	 * @param append
	 *            是否添加
	 * @param dirPath
	 *            文件路径
	 * @return 文件写入流
	 */
	private static FileOutputStream openFileForWrite(Context ctx,
			String fileSpec, String filename, boolean append, StringBuffer dirPath) {
		FileOutputStream stream = null;

		// See if we can get an absolute path, this might be NULL.
		File file = getOrCreateFile(fileSpec, filename);
		// A file under fileSpec is used first; the internal file is the fallback.
		if (file != null) {
			try {
				if (append)
					stream = new FileOutputStream(file, true);
				else
					stream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				return stream;
			}
			dirPath.append(file.getAbsolutePath());
			return stream;
		}

		// getInternalFilePath creates the file, keeping its content, before it is opened again below.
		file = getInternalFilePath(ctx, filename);
		if (file != null) {
			try {
				if (append) {
					stream = ctx.openFileOutput(filename, Context.MODE_PRIVATE
							| Context.MODE_APPEND);
				} else {
					stream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
				}
			} catch (FileNotFoundException e) {
				return stream;
			}
			dirPath.append(file.getAbsolutePath());
		}
		return stream;
	}

	// ==========================================================
	// 复制目录与文件管理方法
	// ==========================================================

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/test.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/test.txt
	 */
	private static void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				// Any bytes already copied stay in newPath when an exception occurs, and the
				// output stream is not closed.
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * 打开文件读取流
	 * 
	 * @param ctx
	 *            上下文
	 * @param fileSpec
	 *            文件路径
	 * @param path
	 *            文件名称
	 * @return 文件读取流
	 */
	private static FileInputStream openReadStream(Context ctx, String fileSpec,
			String path) {
		FileInputStream result = null;

		if (path != null) {
			int rindex = path.indexOf('?');
			if (rindex != -1) {
				path = path.substring(0, rindex);
				if (path == null)
					return result;
			}

			if (fileSpec == null) {
				if (ctx != null) {
					try {
						result = ctx.openFileInput(path);
					} catch (FileNotFoundException e) {
					}
				}
			} else {
				// The file under fileSpec is tried first, then the internal file of the same name.
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(fileSpec + "/" + path);
				} catch (FileNotFoundException e) {
				}

				if (fis != null) { // return it
					result = fis;
				} else {
					if (ctx != null) {
						try {
							result = ctx.openFileInput(path);
						} catch (FileNotFoundException e) {
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 新建目录
	 * 
	 * @param folderPath
	 *            路径
	 */
	private static void createDirectory(String folderPath) {
		try {
			String filePath = folderPath.toString();
			File myFilePath = new File(filePath);
			if (!myFilePath.exists()) {
				myFilePath.mkdir();
			}
		} catch (Exception e) {
			System.out.println("新建目录操作出错");
			e.printStackTrace();

		}
	}

	/**
	 * 复制整个文件夹内容
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/test
	 * @param newPath
	 *            String 复制后路径 如：f:/test/copy
	 */
	private static boolean copyDirectory(String oldPath, String newPath) {
		try {
			(new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File oldDir = new File(oldPath);
			String[] file = oldDir.list();
			File temp = null;
			// list() returns null when oldPath is not a readable directory; the exception that
			// follows is caught below.
			for (int i = 0; i < file.length; i++) {
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				if (temp.isFile()) {
					FileInputStream input = new FileInputStream(temp);
					FileOutputStream output = new FileOutputStream(newPath
							+ "/" + (temp.getName()).toString());
					byte[] buffer = new byte[1024 * 5];
					int len;
					while ((len = input.read(buffer)) != -1) {
						output.write(buffer, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				// Subdirectories are copied by recursion, joined with "/" whatever the separator.
				if (temp.isDirectory()) {// 如果是子文件夹
					if (!copyDirectory(oldPath + "/" + file[i], newPath + "/"
							+ file[i]))
						return false;
				}
			}
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 *            路径（路径+文件名称）
	 */
	private static void deleteFile(String path) {
		try {
			String filePath = path.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete();
		} catch (Exception e) {
			System.out.println("删除文件操作出错");
			e.printStackTrace();

		}
	}

	/**
	 * 移动文件到指定目录
	 * 
	 * @param oldPath
	 *            String 如：c:/test.txt
	 * @param newPath
	 *            String 如：d:/test.txt
	 */
	private static void moveFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			return;
		}

		// The source is deleted once the copy is complete, or when there was none to copy.
		try {
			String filePath = oldPath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete();
		} catch (Exception e) {
			System.out.println("删除文件操作出错");
			e.printStackTrace();

		}
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 *            路径
	 */
	private static void deleteDirectory(String folderPath) {
		try {
			deleteDirectoryContents(folderPath); // 删除完里面所有内容
			String filePath = folderPath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			System.out.println("删除文件夹操作出错");
			e.printStackTrace();

		}
	}

	/**
	 * 移动文件夹到指定目录
	 * 
	 * @param oldPath
	 *            String 如：c:/aa.
	 * @param newPath
	 *            String 如：d:/aa.
	 */
	private static void moveDirectory(String oldPath, String newPath) {
		// The source is deleted only after a complete copy.
		if (copyDirectory(oldPath, newPath))
			deleteDirectory(oldPath);
	}

	/**
	 * 删除文件夹中的所有文件和文件夹
	 * 
	 * @param path
	 *            路径
	 */
	private static void deleteDirectoryContents(String path) {

		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}

		String[] file = dir.list();
		File temp = null;
		for (int i = 0; i < file.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + file[i]);
			} else {
				temp = new File(path + File.separator + file[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Subdirectories are emptied first because File.delete only removes empty
				// directories.
				deleteDirectoryContents(path + "/" + file[i]);// 先删除文件夹里面的文件
				deleteDirectory(path + "/" + file[i]); // 再删除空文件夹
			}
		}
	}
	// ==========================================================

	/**
	 * 文件是否存在与指定目录
	 * 
	 * @param fileSpec
	 *            路径
	 * @param filename
	 *            File name
	 * @return The result
	 */
	private static boolean fileExistsIn(String fileSpec, String filename) {
		File path = new File(fileSpec);
		if (!path.exists()) {
			// Checking also creates any missing parent directories as a side effect.
			path.mkdirs();
		}
		File file = new File(path, filename);
		return file.exists();
	}

	// get or create a new file in the directory specified.
	private static File getOrCreateFile(String fileSpec, String path) {
		File result = null;

		if (path != null) {
			int rindex = path.indexOf('?');
			if (rindex != -1) {
				path = path.substring(0, rindex);
				if (path == null)
					return result;
			}

			File file = new File(fileSpec + "/" + path);
			if (file.exists())
				result = file;
			else {
				boolean exist = false;
				try {
					// Only the direct parent is created; if a higher-level directory is missing,
					// createNewFile fails and null is returned.
					file.getParentFile().mkdir();
					exist = file.createNewFile();
				} catch (IOException e) {
				}
				if (exist)
					result = file;
			}
		}
		return result;
	}

	/**
	 * 名字省略
	 * 
	 * @param name
	 *            文件名称
	 * @return 处理后的文件名
	 */
	private static String abbreviateName(String name) {
		// A name without '.' has no extension: the whole name is the base.
		int index = name.lastIndexOf('.');
		if (index == -1)
			index = name.length();
		String ext = name.substring(index);
		String base = name.substring(0, index);
		// A base name longer than 15 characters keeps its first 7 and last 5; for example
		// "abcdefghijklmnop.txt" becomes "abcdefg...lmnop.txt".
		if (base.length() > 7 + 8) {
			return base.substring(0, 7) + "..."
					+ base.substring(base.length() - 5) + ext;
		}

		return name;
	}
}
