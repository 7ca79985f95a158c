/*
 * Lifecycle of a comment in the list. The adapter shows the retry view for error and relabels and
 * disables the delete control for deleting.
 */
package com.lanneto.classes;

public enum CommentState {
	none,
	uploading,
	error,
	deleting
}
