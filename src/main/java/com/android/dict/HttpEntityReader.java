/*
 * Reads an HTTP entity's whole body as UTF-8 text into a StringBuilder, in chunks of 1024
 * characters.
 */
package com.android.dict;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

public final class HttpEntityReader
{

	private static StringBuilder readEntity(HttpEntity httpentity) throws IOException
	{
		StringBuilder stringbuilder;
		InputStream inputstream;
	    stringbuilder = new StringBuilder();
		if(httpentity == null)
			throw new IllegalArgumentException("HTTP entity may not be null");
		inputstream = httpentity.getContent();
		// A null content stream yields an empty builder rather than an error.
		if(inputstream != null)
		{
	        // An unknown length is reported as -1 and passes this check.
	        if(httpentity.getContentLength() > Integer.MAX_VALUE)
	            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
	        InputStreamReader inputstreamreader;
	        inputstreamreader = new InputStreamReader(inputstream, "UTF-8");
	        try
	        {
	        	char ac[] = new char[1024];
	        	// read returns -1 at the end of the stream; each pass appends only the k
	        	// characters just read.
	        	for(int k = inputstreamreader.read(ac); k != -1; k = inputstreamreader.read(ac))
	        		stringbuilder.append(ac, 0, k);
	        } finally
	        {
	        	// Closing the reader also closes the entity's input stream.
	        	inputstreamreader.close();
	        }
		}
		return stringbuilder;
	}
}
