/*
 * Orders Fans by their sort-letter string in ascending order, with "#" placed after every other
 * value, and gives 0 for equal strings.
 */
package com.solnoro.topnew.widget;

import com.solnoro.topnew.entity.Fans;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Fans> {

	@Override
	public int compare(Fans o1, Fans o2) {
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
