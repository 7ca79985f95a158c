/*
 * Forwards applyProgress and animateProgress to every added KeyframeAnimation in the order they
 * were added, so several views follow one progress value.
 */
package com.lanneto.animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimationGroup extends ProgressAnimation {

	private List animations = new ArrayList();

	@Override
	public void applyProgress(float scrollProgress) {
		Iterator itr = animations.iterator();
		while (itr.hasNext()) {
			// The cast holds because addAnimation accepts only KeyframeAnimation and the list is
			// private.
			KeyframeAnimation element = (KeyframeAnimation) itr.next();
			element.applyProgress(scrollProgress);
		}
	}

	public void addAnimation(KeyframeAnimation keyframeAnimation) {
		animations.add(keyframeAnimation);
	}

	@Override
	public void animateProgress(float finalProgress) {
		Iterator itr = animations.iterator();
		while (itr.hasNext()) {
			KeyframeAnimation element = (KeyframeAnimation) itr.next();
			element.animateProgress(finalProgress);
		}
	}
}
