package com.a.a;

import com.nineoldandroids.animation.Animator;

/**
 * Thin class: NineOldAndroids 2.4.0 Animator.AnimatorListener under its shrunk name.
 * a = onAnimationStart, b = onAnimationRepeat, c = onAnimationEnd, d = onAnimationCancel
 * (the app's listeners do their work in c). It is a real AnimatorListener, so it is handed to the
 * library as it is.
 */
public interface b_2 extends Animator.AnimatorListener {
	void a(a_2 animator);

	void b(a_2 animator);

	void c(a_2 animator);

	void d(a_2 animator);

	@Override
	default void onAnimationStart(Animator animator) {
		a(new a_2(animator));
	}

	@Override
	default void onAnimationRepeat(Animator animator) {
		b(new a_2(animator));
	}

	@Override
	default void onAnimationEnd(Animator animator) {
		c(new a_2(animator));
	}

	@Override
	default void onAnimationCancel(Animator animator) {
		d(new a_2(animator));
	}
}
