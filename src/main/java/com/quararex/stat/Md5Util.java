/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if MD5 is unavailable; the input text is logged first.
 */
package com.quararex.stat;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5util  
 *
 */
public final class Md5Util {
	
	public static String md5Hex(String text)  
	{  
	    char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};  
	      
	    String md5Str = null;
	    
	    Log.i("GenerateMD5String", text);  
	   
	    try  
	    {  
	        //产生消息摘要对象，参数必须是MD5.  
	        MessageDigest md = MessageDigest.getInstance("MD5");  
	        
	        //关联参数text字节数组，产生消息摘要对象  
	        md.update(text.getBytes());  
	        
	        //取得最终的消息摘要散列值16Bytes  
	        byte dataMd5[] = md.digest();  
	          
	        //将散列值转换成16进制的32个字符的文本  
	        int len = dataMd5.length;  
	        char tempArr[] = new char[len * 2];  
	        int k = 0;   
	        for (int i = 0; i < len; i++) {   
	            byte value = dataMd5[i];   
	            // The shift runs before the mask, and the mask drops sign-extended bits: byte 0xA7
	            // is -89, -89 >> 4 is -6, -6 & 0xf is 10, giving 'a'; then -89 & 0xf is 7, giving
	            // '7'.
	            tempArr[k++] = hexDigits[value >> 4 & 0xf];   
	            tempArr[k++] = hexDigits[value & 0xf];     
	        }  
	  
	        md5Str = new String(tempArr);    
	           
	    } catch (NoSuchAlgorithmException e) {  
	        e.printStackTrace();  
	    }  
	      
	    return md5Str;
	    
	}  

}
