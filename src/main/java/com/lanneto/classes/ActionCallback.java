/*
 * Single-method callback interface invoked once some action has completed.
 */
package com.lanneto.classes;

public interface ActionCallback
{
	void onComplete();
}
