package com.quararex.woa;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class StringJoiner
{
  /**
   * Joins non-blank items with the separator; a null list gives "". Example: ["a", " ", "b"] with
   * "," gives "a,b".
   */
  public static String joinList(List paramList, String paramString)
  {
    StringBuffer localStringBuffer = new StringBuffer("");

    if (paramList == null) {
      String str2 = localStringBuffer.toString();
      return str2;
    }

    int i = 0;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      Object localObject = localIterator.next();
      // A null element throws here, since toString is called on it.
      if ((localObject.toString() == null) || ("".equals(localObject.toString().trim()))) {
        continue;
      }
      if (i > 0) {
        localStringBuffer.append(paramString);
      }
      localStringBuffer.append(localObject.toString());
      i++;
    }

    String str1 = localStringBuffer.toString();
    return str1;
  }

  /**
   * Same as joinList; the order follows the set's iterator.
   */
  public static String joinSet(Set paramSet, String paramString)
  {
    StringBuffer localStringBuffer = new StringBuffer("");

    if (paramSet == null) {
      String str2 = localStringBuffer.toString();
      return str2;
    }

    int i = 0;
    Iterator localIterator = paramSet.iterator();
    while (localIterator.hasNext()) {
      Object localObject = localIterator.next();
      if ((localObject.toString() == null) || ("".equals(localObject.toString().trim()))) {
        continue;
      }
      if (i > 0) {
        localStringBuffer.append(paramString);
      }
      localStringBuffer.append(localObject.toString());
      i++;
    }

    String str1 = localStringBuffer.toString();
    return str1;
  }
}
