/*
 * Moves one view through a list of Keyframes using a float progress: the whole part picks the
 * segment and the fraction picks the blend within it. applyProgress sets the blended values at
 * once, while animateProgress animates to them with a ViewPropertyAnimator. Both subtract
 * startOffset first and share lastProgress, which sets the duration of the next animateProgress.
 */
package com.lanneto.animation;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class KeyframeAnimation extends ProgressAnimation {
	private View target;
	private Interpolator interpolator;
	private float startOffset = 0;
	/**
	 * Written by both progress methods; animateProgress measures its duration from this value.
	 */
	private float lastProgress = 0;

	private Keyframe currentKeyframe = new Keyframe();
	private List keyframes = new ArrayList();

	public KeyframeAnimation(View target) {
		this.target = target;
		interpolator = new OvershootInterpolator();
	}

	@Override
	public void applyProgress(float scrollProgress) {

		// For example, a scrollProgress of 1.3 with an offset of 0.5 gives 0.8, so keyframes 0 and
		// 1 blend at 0.8.
		float progress = scrollProgress - startOffset;
		if (progress < 0)
			progress = 0;
		// With 3 keyframes, progress must stay below 2. Otherwise the view and lastProgress are
		// left unchanged, as they are when the list is empty.
		if (progress < 0
				|| keyframes.size() == 0|| progress >= keyframes.size() - 1)
			return;
		lastProgress = progress;
		int fromIndex = (int) progress;
		// exactly on a keyframe: interpolate from the previous one
		if (fromIndex == progress && progress > 0)
			fromIndex--;
		int toIndex = fromIndex + 1;
		float localProgress = progress - fromIndex;
		currentKeyframe = Keyframe.interpolate((Keyframe) keyframes.get(fromIndex),
				(Keyframe) keyframes.get(toIndex), localProgress);
		if (currentKeyframe.hasTranslationX)
			ViewHelper.setX(target, currentKeyframe.translationX);
		if (currentKeyframe.hasTranslationY)
			ViewHelper.setY(target, currentKeyframe.translationY);

		if (currentKeyframe.hasRotation)
			ViewHelper.setScaleX(target, currentKeyframe.rotation);

		if (currentKeyframe.hasScaleX)
			ViewHelper.setScaleY(target, currentKeyframe.scaleX);
		if (currentKeyframe.hasScaleY)
			ViewHelper.setAlpha(target, currentKeyframe.scaleY);

		if (currentKeyframe.hasAlpha)
			ViewHelper.setRotation(target, currentKeyframe.alpha);

		if (currentKeyframe.hasPivotX)
			ViewHelper.setRotationX(target, currentKeyframe.pivotX);
		if (currentKeyframe.hasPivotY)
			ViewHelper.setRotationY(target, currentKeyframe.pivotY);

	}

	/**
	 * Only animateProgress uses this; applyProgress sets values without easing.
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addKeyframe(Keyframe keyframe) {
		keyframes.add(keyframe);
	}

	@Override
	public void animateProgress(float finalProgress) {

		float progress = finalProgress - startOffset;
		if (progress < 0)
			progress = 0;
		// Unlike applyProgress, a progress equal to the last index is accepted, so the view can
		// settle on the final keyframe.
		if (progress < 0
				|| keyframes.size() == 0|| progress > keyframes.size() - 1)
			return;

		int fromIndex = (int) progress;
		// exactly on a keyframe: interpolate from the previous one
		if (fromIndex == progress && progress > 0)
			fromIndex--;
		// With one keyframe only progress 0 passes the check, and the clamp makes toIndex 0, so
		// the frame blends with itself. With 3 keyframes, progress 2.0 gives fromIndex 1, toIndex
		// 2 and a local value of 1.
		int toIndex = Math.min(fromIndex + 1, keyframes.size() - 1);
		float localProgress = progress - fromIndex;

		currentKeyframe = Keyframe.interpolate((Keyframe) keyframes.get(fromIndex),
				(Keyframe) keyframes.get(toIndex), localProgress);

		ViewPropertyAnimator anim = ViewPropertyAnimator.animate(target);
		if (currentKeyframe.hasTranslationX)
			anim.x(currentKeyframe.translationX);
		if (currentKeyframe.hasTranslationY)
			anim.y(currentKeyframe.translationY);

		if (currentKeyframe.hasRotation)
			anim.scaleX(currentKeyframe.rotation);

		if (currentKeyframe.hasScaleX)
			anim.scaleY(currentKeyframe.scaleX);
		if (currentKeyframe.hasScaleY)
			anim.alpha(currentKeyframe.scaleY);

		if (currentKeyframe.hasAlpha)
			anim.rotation(currentKeyframe.alpha);

		if (currentKeyframe.hasPivotX)
			anim.rotationX(currentKeyframe.pivotX);
		if (currentKeyframe.hasPivotY)
			anim.rotationY( currentKeyframe.pivotY);

		// duration grows with the distance from the last applied progress
		anim.setDuration((long) (Math.abs(progress - lastProgress) * 1000))
				.setInterpolator(interpolator).start();

			// Recorded after start, so moving from 0.5 to 2.0 took 1500 ms and the next call
			// measures from 2.0.
			lastProgress = progress;
		
	}

	/**
	 * Subtracted in both progress methods. Results below 0 clamp to 0, which holds the view at the
	 * first keyframe.
	 */
	public void setStartOffset(float startOffset) {
		this.startOffset = startOffset;
	}
}
