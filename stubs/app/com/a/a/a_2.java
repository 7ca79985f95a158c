package com.a.a;

import com.nineoldandroids.animation.Animator;

/**
 * Thin class: NineOldAndroids 2.4.0 Animator under its shrunk name. The app only receives it in the
 * b_2 callbacks, so it just carries the real animator.
 */
public class a_2 {
	public final Animator animator;

	a_2(Animator animator) {
		this.animator = animator;
	}
}
