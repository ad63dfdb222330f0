/*
 * Category record whose display text adds a default marker when isDefault is set.
 */
package com.android.dict;

public class CategoryItem
{
	public long id = -1;
	public String name;
	public boolean isDefault;
	public String toString()
	{
		return isDefault ? name + " (默认)" : name;
	}
}
