/*
 * Parcelable creator that rebuilds CustomizeListItem objects through their Parcel constructor and
 * supplies typed arrays for unmarshalling.
 */
package com.android.dict;

import android.os.Parcel;

final class CustomizeListItemCreator
    implements android.os.Parcelable.Creator
{

	private static CustomizeListItem fromParcel(Parcel parcel)
	{
		return (new CustomizeListItem(parcel));
	}

	private static CustomizeListItem[] newTypedArray(int i)
	{
		return (new CustomizeListItem[i]);
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return (new CustomizeListItem(parcel));
	}

	/**
	 * The returned array holds i null slots for the caller to fill.
	 */
	public final Object[] newArray(int i)
	{
		return (new CustomizeListItem[i]);
	}
}
