/*
 * Single-method callback: callers invoke perform with no arguments and get no result.
 */
package com.taltadex.managers;

public interface Refreshable {

    public void perform();
}
