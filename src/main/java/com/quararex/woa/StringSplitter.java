/*
 * Splits strings on a regular-expression delimiter and drops parts that are blank after trimming;
 * each kept part stays untrimmed. The list forms keep order, splitDistinct also removes exact
 * repeats after the first, and splitToLinkedSet collects parts in first-seen order. A null input
 * gives an empty collection.
 */
package com.quararex.woa;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 字符串分隔工具类
 */
public final class StringSplitter {

	public static List split(String content, String delimiter) {
		List parts = new ArrayList();
		if(content != null) {
			String[] list = content.split(delimiter);
			for(int i = 0; i < list.length; i++) {
				if(list[i] != null && !list[i].trim().equals("")) {
					parts.add(list[i]);
				}
			}
		}
		return parts;
	}

	public static Set splitToLinkedSet(String str, String delimiter) {
		Set parts = new LinkedHashSet();
		if(str != null) {
			String[] ss = str.split(delimiter);
			for(int i = 0; i < ss.length; i++) {
				if(ss[i] != null && !"".equals(ss[i].trim())
						&& !parts.contains(ss[i].trim())) {
					parts.add(ss[i]);
				}
			}
		}
		return parts;
	}

	public static List splitDistinct(String str, String delimiter) {
		// Example: "a#b#a" split on "\\#" gives [a, b, a], and the loop below removes the second
		// a, leaving [a, b].
		List ret = split(str, delimiter);
		if(ret == null) {
			ret = new ArrayList(0);
		} else {
			Set set = new HashSet(0);
			Iterator iter = ret.iterator();
			while(iter.hasNext()) {
				String s = (String)iter.next();
				if(set.contains(s)) {
					iter.remove();
				} else {
					set.add(s);
				}
			}
		}
		return ret;
	}

}
