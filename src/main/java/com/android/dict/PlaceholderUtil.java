/*
 * Final class with one private static method whose body is empty.
 */
package com.android.dict;

public final class PlaceholderUtil
{


	private static void doNothing()
	{

	}
}
