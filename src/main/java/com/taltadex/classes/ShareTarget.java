/*
 * Plain holder of display texts and a sort order.
 */
package com.taltadex.classes;

public class ShareTarget {
	public String title = "";
	public String subtitle = "";
	public String summary = "";
	public int sortOrder = 1;
}
