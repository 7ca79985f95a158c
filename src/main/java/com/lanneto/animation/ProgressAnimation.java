/*
 * Base type whose two progress hooks do nothing until a subclass overrides them.
 */
package com.lanneto.animation;

public class ProgressAnimation {
	public void applyProgress(float scrollProgress) {}

	public void animateProgress(float finalProgress) {}
}
