/*
 * Declares an empty image item type with no members.
 */
package com.solnoro.topnew.PhotoUtil;

public class ImageItem {
}
