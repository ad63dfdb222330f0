/*
 * Parcelable creator that rebuilds DicInfo objects through their Parcel constructor and creates
 * DicInfo arrays of the requested length, all slots null.
 */
package com.android.dict;

import android.os.Parcel;

final class DicInfoCreator
    implements android.os.Parcelable.Creator
{

	private static DicInfo fromParcel(Parcel parcel)
	{
		return (new DicInfo(parcel));
	}

	private static DicInfo[] newTypedArray(int i)
	{
		return (new DicInfo[i]);
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return (new DicInfo(parcel));
	}

	public final Object[] newArray(int i)
	{
		return (new DicInfo[i]);
	}
}
