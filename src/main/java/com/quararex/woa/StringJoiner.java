/*
 * Joins the string forms of a collection's elements with a separator and skips blank entries; a
 * null collection gives an empty string.
 */
package com.quararex.woa;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class StringJoiner
{
  public static String joinList(List list, String separator)
  {
    StringBuffer buffer = new StringBuffer("");

    if (list == null) {
      return buffer.toString();
    }

    int count = 0;
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      Object item = iterator.next();
      // Blank entries add no separator, so ["a", " ", "b"] with "," gives "a,b"; a null element
      // throws from toString.
      if ((item.toString() == null) || ("".equals(item.toString().trim()))) {
        continue;
      }
      if (count > 0) {
        buffer.append(separator);
      }
      buffer.append(item.toString());
      count++;
    }

    return buffer.toString();
  }

  public static String joinSet(Set set, String separator)
  {
    StringBuffer buffer = new StringBuffer("");

    if (set == null) {
      return buffer.toString();
    }

    int count = 0;
    // Output order follows the set's iterator, so it depends on the set implementation.
    Iterator iterator = set.iterator();
    while (iterator.hasNext()) {
      Object item = iterator.next();
      if ((item.toString() == null) || ("".equals(item.toString().trim()))) {
        continue;
      }
      if (count > 0) {
        buffer.append(separator);
      }
      buffer.append(item.toString());
      count++;
    }

    return buffer.toString();
  }
}
