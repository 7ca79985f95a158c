package com.a.c;

import android.view.View;
import android.view.animation.Interpolator;

import com.a.a.b_2;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Thin class: NineOldAndroids 2.4.0 ViewPropertyAnimator under its shrunk name, handing each call on
 * to the real one. a(long)/b(long) are setDuration/setStartDelay, a(float)/b(float) are x/xBy.
 */
public class c {
	private final ViewPropertyAnimator animator;

	private c(ViewPropertyAnimator animator) {
		this.animator = animator;
	}

	public static c a(View view) {
		return new c(ViewPropertyAnimator.animate(view));
	}

	public c a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public c b(long delay) {
		animator.setStartDelay(delay);
		return this;
	}

	public c a(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
		return this;
	}

	public c setInterpolator(Interpolator interpolator) {
		return a(interpolator);
	}

	public c a(b_2 listener) {
		animator.setListener(listener);
		return this;
	}

	public void a() {
		animator.start();
	}

	public c a(float value) {
		animator.x(value);
		return this;
	}

	public c b(float value) {
		animator.xBy(value);
		return this;
	}

	public c c(float value) {
		animator.y(value);
		return this;
	}

	public c d(float value) {
		animator.yBy(value);
		return this;
	}

	public c e(float value) {
		animator.rotation(value);
		return this;
	}

	public c f(float value) {
		animator.rotationX(value);
		return this;
	}

	public c g(float value) {
		animator.rotationY(value);
		return this;
	}

	public c h(float value) {
		animator.translationX(value);
		return this;
	}

	public c i(float value) {
		animator.translationY(value);
		return this;
	}

	public c j(float value) {
		animator.scaleX(value);
		return this;
	}

	public c k(float value) {
		animator.scaleY(value);
		return this;
	}

	public c l(float value) {
		animator.alpha(value);
		return this;
	}
}
