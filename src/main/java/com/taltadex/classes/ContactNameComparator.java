/*
 * Orders contacts by name, ignoring case and surrounding spaces; both arguments must be Contact
 * objects or the cast throws.
 */
package com.taltadex.classes;

import java.util.Comparator;

public class ContactNameComparator implements Comparator {

	public int compareByName(Contact c1, Contact c2) {
		return (c1.name.trim().toLowerCase()).compareTo(c2.name.trim().toLowerCase());
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByName((Contact) arg0, (Contact) arg1);
	}
}
