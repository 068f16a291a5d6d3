/*
 * Orders MMDBean items by their sort-letter string in ascending order, with "#" placed after every
 * other value, and gives 0 for equal strings.
 */
package com.solnoro.topnew.widget;

import com.solnoro.topnew.entity.MMDBean;

import java.util.Comparator;

public class DescPinyinComparator implements Comparator<MMDBean> {

	@Override
	public int compare(MMDBean o1, MMDBean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
