/*
 * Selects which JSON layout the typed UserAccount constructor reads.
 */
package com.lanneto.classes;

public enum UserListType
{
	profile,
	liker,
	searched,
	follow
}
