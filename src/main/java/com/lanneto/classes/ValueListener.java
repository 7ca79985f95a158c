/*
 * Listener with a single callback that carries a new float value.
 */
package com.lanneto.classes;

public interface ValueListener {
	public void onValueChanged(float value);
}
