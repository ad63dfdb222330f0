/*
 * Parcelable creator that rebuilds DBIndex objects through their Parcel constructor and creates
 * DBIndex arrays of the requested length, all slots null.
 */
package com.android.dict;

import android.os.Parcel;

final class DBIndexCreator
    implements android.os.Parcelable.Creator
{

	private static DBIndex fromParcel(Parcel parcel)
	{
		return (new DBIndex(parcel));
	}

	private static DBIndex[] newTypedArray(int i)
	{
		return (new DBIndex[i]);
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return (new DBIndex(parcel));
	}

	public final Object[] newArray(int i)
	{
		return (new DBIndex[i]);
	}
}
