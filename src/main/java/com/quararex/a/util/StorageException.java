package com.quararex.a.util;

/**
 * 自定义存储异常
 * 
 */
public class StorageException extends Exception {

	private static final long serialVersionUID = 1L;
	/** 类名 */
	private static final String className = StorageException.class.getName();

	/**
	 * 构造函数
	 * 
	 * @param detailMessage
	 *            具体消息
	 */
	public StorageException(String detailMessage) {
		// The class name is put in front of the message, for example
		// "com.quararex.a.util.StorageException : no sdcard".
		super(className + " : " + detailMessage);
	}
}
