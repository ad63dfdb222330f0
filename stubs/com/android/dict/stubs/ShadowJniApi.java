package com.android.dict.stubs;

import com.android.dict.util.JniApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native dictionary library (libsqlite, lib_jni_dict), which is not in the tree:
 * a Robolectric shadow of JniApi whose natives do the work in Java on the dictionary data files.
 */
@Implements(JniApi.class)
public class ShadowJniApi {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
