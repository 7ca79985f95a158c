/*
 * Holds one snapshot of view properties, with a flag for each that records whether it was set. The
 * setters store a value and raise its flag. interpolate blends two snapshots value by value and
 * keeps the first one's flags.
 */
package com.lanneto.animation;

public class Keyframe {

	float translationX;
	float translationY;
	float rotation;
	float scaleX;
	float scaleY;
	float alpha;
	float pivotX;
	float pivotY;

	boolean hasTranslationX;
	boolean hasTranslationY;
	boolean hasRotation;
	boolean hasScaleX;
	boolean hasScaleY;
	boolean hasAlpha;
	boolean hasPivotX;
	boolean hasPivotY;

	/**
	 * Linear blend, for example lerp(10, 20, 0.25) = 12.5; a time of 0 gives a and 1 gives b.
	 */
	public static float lerp(float a, float b, float time) {
		return a + (b - a) * time;
	}

	public static Keyframe interpolate(Keyframe f1, Keyframe f2,
			float localProgress) {
		Keyframe f = new Keyframe();
		f.translationX = lerp(f1.translationX, f2.translationX, localProgress);
		f.translationY = lerp(f1.translationY, f2.translationY, localProgress);
		f.rotation = lerp(f1.rotation, f2.rotation, localProgress);
		f.scaleX = lerp(f1.scaleX, f2.scaleX, localProgress);
		f.scaleY = lerp(f1.scaleY, f2.scaleY, localProgress);
		f.alpha = lerp(f1.alpha, f2.alpha, localProgress);
		f.pivotX = lerp(f1.pivotX, f2.pivotX, localProgress);
		f.pivotY = lerp(f1.pivotY, f2.pivotY, localProgress);

		// Flags come only from f1, so a property set only on f2 is not marked on the blend, and
		// unset values blend from 0.
		f.hasTranslationX = f1.hasTranslationX;
		f.hasTranslationY = f1.hasTranslationY;
		f.hasRotation = f1.hasRotation;
		f.hasScaleX = f1.hasScaleX;
		f.hasScaleY = f1.hasScaleY;
		f.hasAlpha = f1.hasAlpha;
		f.hasPivotX = f1.hasPivotX;
		f.hasPivotY = f1.hasPivotY;
		return f;
	}

	/**
	 * Each setter raises its flag. This class has no setter for alpha or the pivots.
	 */
	public void setTranslationX(float translationX) {
		this.translationX = translationX;
		this.hasTranslationX = true;
	}

	public void setTranslationY(float translationY) {
		this.translationY = translationY;
		this.hasTranslationY = true;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
		this.hasRotation = true;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		this.hasScaleX = true;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		this.hasScaleY = true;
	}
}
