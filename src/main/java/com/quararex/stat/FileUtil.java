/*
 * Offers static helpers for reading and writing text files, turning an input stream into a string,
 * and copying, moving and deleting files and directory trees. The stream and text readers decode
 * bytes as UTF-8, while readLines uses FileReader's platform default. Writers go through
 * writeText, which replaces a file's content, and the tree operations recurse into subdirectories,
 * with moveDirectory copying the whole tree before deleting the source.
 */
package com.quararex.stat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作
 *
 */
public final class FileUtil {
	
	/** 将流转化成字符串 */
	public static String readStream(InputStream stream) {
		// Null stays the result for a null stream or an I/O error; otherwise each line read gets
		// '\n' appended, so "a\r\nb" comes back as "a\nb\n".
		String result=null;
		if(null!=stream){
			try{
				StringBuilder buffer = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf8"));
				String line;
		        while((line = reader.readLine())!=null) {
		        	buffer.append(line);
		        	buffer.append( '\n' );
		        }
		        reader.close();
		        result = buffer.toString();
			}
			catch ( final FileNotFoundException e ) {
	    		e.printStackTrace();
			}
			catch ( final IOException e ) {
				e.printStackTrace();
			}
			
		}

		return result;
	}
	
	/**
	 * Read the given text file, and return its contents as a list of Strings, one element for each line.
	 */
	private static List readLines( final File aFile ) throws IOException	{
		// Lines come back without their terminators, as Strings in an untyped list.
		final FileReader fReader = new FileReader( aFile );
		final BufferedReader reader = new BufferedReader( fReader );
		final List lines = new ArrayList();
		String ln;
		while ( (ln = reader.readLine()) != null ){
			lines.add( ln );
		}
		reader.close();
		fReader.close();
		return lines;
	}

	public static void writeText( final File aFile, final String data ) throws IOException{
		// FileWriter opened this way truncates an existing file and creates a missing one, so the
		// data replaces any previous content.
		final FileWriter out = new FileWriter( aFile );
		out.write( data );
		out.close();
	}
	
	private static void writeTextCreatingDirs(String pathname, String data) throws IOException{		
		// Missing parent directories and an empty file are created first, so an empty data string
		// still leaves an empty file on disk.
		File file = new File(pathname);	
		String parentPathname  =  file.getParent();
		
		File dir = new File(parentPathname);		
		if (!dir.exists()){
			dir.mkdirs();
		}
		
		if (!file.exists()){
			file.createNewFile();
		}
		
		if (!data.equals("")) {
			writeText(file, data);
		}		
	}
	
	/**
	 * 删除文件
	 */
	public static boolean deleteFile( final String filePathAndName ) {
		boolean success = false;
		final File file = new File( filePathAndName );
		// File.delete returns false when the path is missing or cannot be removed, such as a
		// non-empty directory.
		success = file.delete();
		return success;
	}
	

	/**
	 *  读取文本文件
	 * @param pathname
	 * @return
	 * @throws IOException
	 */
	public static String readText(String pathname ) throws IOException {
	    // A missing file gives null rather than an exception, while read failures on an existing
	    // file propagate as IOException.
	    File file = new File(pathname);
	    if (file.exists()){
	    	InputStream stream = new FileInputStream(file);
		    // Reads in 1024-char chunks and appends only the count actually read, so the text,
		    // line endings included, is copied exactly, unlike readStream.
		    char[] ch = new char[1024];
			StringBuilder buf = new StringBuilder();
		   
		    BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"utf8"));
		    int count;
		    while((count = reader.read(ch)) != -1){
		        buf.append(ch, 0, count);
		    }
		    
		    stream.close();
		    reader.close();
		    return buf.toString();
	    }else {
	    	return null;
	    }	
	}
	
	private static void appendText( final File aFile, final String data ) throws IOException{
		final FileWriter out = new FileWriter(aFile);
		out.append(data);
		out.close();
	}
	
	private static void createAndWriteText(String pathname, String data ) throws IOException{
		// Unlike writeTextCreatingDirs, no parent directories are made, so a missing parent makes
		// createNewFile throw IOException.
		File file = new File(pathname);	
		if (!file.exists()){
			file.createNewFile();
		}
		
		if (!data.equals("")) {
			writeText(file, data);
		}		
	}
	
	
	public static List readLinesFromPath(String path) throws IOException{
		File file = new File(path);
		return readLines(file);
	}
	
	private static void writeTextToPath(String path, String content) throws IOException{
		File file = new File(path);
		writeText(file,content);
	}
	
	private static void appendTextToPath(String path, String content) throws IOException{
		File file = new File(path);
		FileWriter out = new FileWriter(file);
		out.append(content);
		out.close();
	}
	
	private static boolean makeDirs( final String path) {
		boolean success = false;
		final File dir = new File( path );
		// Returns true only when this call created the directory; an existing directory gives
		// false.
		if ( !dir.exists() ) {
			success = dir.mkdirs();
		}
		return success;
	}
	
	 /**
	    * 复制单个文件
	    * @param oldPath String 原文件路径
	    * @param newPath String 复制后路径
	    */
	 private static void copyFile(String oldPath, String newPath)
	       throws IOException {
		      
		      File file = new File(oldPath);
		      if (file.exists()){
		          InputStream inStream = new FileInputStream(oldPath); 
		          FileOutputStream fs = new FileOutputStream(newPath);
		          // Copies in 1444-byte blocks and prints the running byte total after each block;
		          // nothing happens when the source is missing.
		          byte[] buffer = new byte[1444];
		          int length;
		          int byteSum = 0;
		          while ( (length = inStream.read(buffer)) != -1) {
		                  byteSum += length;
		                  System.out.println(byteSum);
		                  fs.write(buffer, 0, length);
		          }
		         inStream.close();
		        }
		      
	 }
	 
	 private static boolean deleteDirectory(String pathname) {
			deleteContents(pathname);	
			File f = new File(pathname);			
			return f.delete();
	 }
	 
	 private static void deleteContents(String pathname){
	    File dirFile = new File(pathname);

	    if ( (!dirFile.exists()) || (!dirFile.isDirectory())) {
	        return ;
	    }
	    String[] files = dirFile.list();
	    for (int i = 0; i < files.length; i++) {
	    	File file;
	        // The separator is added only when the path lacks a trailing one, so "dir/" and "dir"
	        // both yield "dir/name".
	        if (pathname.endsWith(File.separator)) {
	            file = new File(pathname+files[i]);
	        }else{
	            file = new File(pathname+File.separator+files[i]);
	        }
	        if (file.isFile()) {
	            file.delete();
	        }
	        if (file.isDirectory()) {
	        	// Subdirectories are emptied first because File.delete cannot remove a non-empty
	        	// directory; deleteDirectory then removes the emptied folder.
	        	deleteContents(pathname+File.separator+files[i]);
	        	deleteDirectory(pathname+File.separator+files[i]);
	        }
	    }
	}
	 
	 private static void copyDirectory(String oldPath, String newPath) throws IOException {
		 	File newDir = new File(newPath);
		 	// The target directory is created up front so the per-file output streams have a place
		 	// to write into.
		 	newDir.mkdirs();

		    File a=new File(oldPath);
		    String[] file=a.list();
		    File temp = null;
		    for (int i = 0; i < file.length; i++) {
		    	if(oldPath.endsWith(File.separator)){
		    		temp=new File(oldPath+file[i]);
		    	}else{
		    		temp=new File(oldPath+File.separator+file[i]);
		    	}

		        if(temp.isFile()){
		        	FileInputStream input = new FileInputStream(temp);
		        	
		        	FileOutputStream output = new FileOutputStream(newPath + File.separator +
		        			(temp.getName()).toString());
		        	byte[] b = new byte[1024 * 5];
		            int len ;
		            while ( (len = input.read(b)) != -1) {
		              output.write(b, 0, len);
		            }
		            output.flush();
		            output.close();
		            input.close();
		        }
		        if(temp.isDirectory()){//如果是子文件夹 
		            copyDirectory(oldPath+File.separator+file[i],newPath+File.separator+file[i]);
		        }
		    }
		}
	 
	private static void moveFile(String oldPath, String newPath) throws IOException {

		      //复制文件
		  File file = new File(oldPath);
		  if (file.exists()){
		      // Copies the bytes, then deletes the source; the delete runs even when the source
		      // did not exist, where it simply returns false.
		      InputStream inStream = new FileInputStream(oldPath); 
		      FileOutputStream fs = new FileOutputStream(newPath);
		      byte[] buffer = new byte[1444];
		      int length;
		      int byteSum = 0;
		      while ( (length = inStream.read(buffer)) != -1) {
		              byteSum += length;
		              System.out.println(byteSum);
		              fs.write(buffer, 0, length);
		      }
		      
		      inStream.close();
		  }
		  
		  //删除文件
		  deleteFile(oldPath);
		      
    }
	
	private static void moveDirectory(String oldPath, String newPath) throws IOException {

		// If copying throws, the exception leaves before deleteDirectory runs, so the source tree
		// stays in place.
		copyDirectory(oldPath, newPath);
		deleteDirectory(oldPath);
	
	}

	 
}
