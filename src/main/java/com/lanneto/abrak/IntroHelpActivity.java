/*
 * Runs an animated walkthrough screen. onCreate inflates the layout. layoutViews then finds every
 * view field and places the bubbles and clouds using factors scaled from a 720×1280 design.
 * setupAnimations registers keyframe animations for the phone, clouds and six captions on one
 * AnimationGroup and draws progress 0. The touch layer gets an IntroHelpTouchListener holding this
 * activity, which gives it access to the package-visible progress field, setInseptorFrame and the
 * show and hide methods. Their flags make each pop-in or pop-out run once until its opposite runs,
 * and GetStarted closes the screen only once progress is exactly 5.
 */
package com.lanneto.abrak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.managers.FontManager;
import com.lanneto.animation.AnimationGroup;
import com.lanneto.animation.Keyframe;
import com.lanneto.animation.KeyframeAnimation;

public class IntroHelpActivity extends Activity {

	// Store a reference to all our views
	View phone, phonePost, cloud, cloudDown, inseptor;
	
	/**
	 * Speech bubbles popped in by the show methods; layoutViews sizes each one and leaves it
	 * shrunk (0.5 or 0.6 scale) and at alpha 0.
	 */
	View likeBulb, shareBulb, commentBulb, newPostBulb, fieldBulb, fields;	
	/**
	 * layoutViews fades both to alpha 0, and only showSmallPhone brings their alpha back to 1.
	 */
	View smallPhone, smallPhoneText;
	
	/**
	 * Each caption slides horizontally through its own KeyframeAnimation; applyFonts looks t0 to
	 * t4 up again by id to set their typeface.
	 */
	View caption0, caption1, caption2, caption3, caption4, caption5;
	
	// Timeline that drives all keyframe animations from a single progress value.
	AnimationGroup timeline = new AnimationGroup();
	
	// Current timeline progress; GetStarted only finishes at 5
	float progress = 0;

	/**
	 * Guard flags: each show method acts only when its flag is false and then sets it true, and
	 * each hide method does the reverse, so repeated calls never restart an animation.
	 */
	boolean likeShown = false;
	boolean newPostShown = false;
	boolean fieldShown = false;
	boolean fieldsShown = false;
	/**
	 * Starts true; hideSmallPhone acts only while it is true and then clears it, and
	 * showSmallPhone acts only while it is false and sets it back, so the two alternate starting
	 * with a hide.
	 */
	boolean smallPhoneHidden = true;

	/**
	 * Ratios of the screen to a 720×1280 design; e.g. a 1080×1920 display gives 1.5 for both, so a
	 * 270 design offset becomes 405 px.
	 */
	private float scaleX = 1, scaleY = 1;
	/**
	 * translationY values captured by hideSmallPhone so that showSmallPhone can return both views
	 * to where they were before they dropped.
	 */
	private float savedPhoneY = 0, savedTextY = 0;

	/**
	 * Display size in pixels, read in layoutViews; setupAnimations needs it for its translation
	 * targets, so it must run afterwards.
	 */
	int screenWidth, screenHeight;
	/**
	 * Design-pixel gap between cloudDown's resting top and the screen bottom, set to 100 in
	 * setupAnimations and multiplied by scaleY there.
	 */
	int baseOffset;

	/**
	 * Filled in onCreate; applyFonts fetches its own local typeface rather than reading this
	 * field.
	 */
	Typeface typeface;
	/**
	 * Set to this in onCreate before FontManager is asked for the typeface.
	 */
	public Context context;

	/**
	 * Swaps the background drawable for steps 0 to 5; any other value leaves the current drawable
	 * in place.
	 */
	final void setInseptorFrame(int frame){
		switch (frame) {
		case 0:
			inseptor.setBackgroundResource(R.drawable.i_0);
			break;
		case 1:
			inseptor.setBackgroundResource(R.drawable.i_1);
			break;
		case 2:
			inseptor.setBackgroundResource(R.drawable.i_2);
			break;
		case 3:
			inseptor.setBackgroundResource(R.drawable.i_3);
			break;
		case 4:
			inseptor.setBackgroundResource(R.drawable.i_4);
			break;
		case 5:
			inseptor.setBackgroundResource(R.drawable.i_5);
			break;
		}

	}
	
	/**
	 * The touch view receives the gestures, and the listener is given this activity so it can
	 * reach the package-visible state and methods.
	 */
	private void bindTouchListener() {
		findViewById(R.id.touch).setOnTouchListener(new IntroHelpTouchListener(this));
	}
	
	/**
	 * Must run after setContentView, or every findViewById here returns null, and before
	 * setupAnimations, which reads the views and screen size stored here.
	 */
	private void layoutViews() {
		
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// The float cast keeps fractions, e.g. 1080/720 gives 1.5 rather than 1.
		scaleX = (float)screenWidth / 720f;
		scaleY = (float)screenHeight / 1280f;
		
		phone = findViewById(R.id.phone);
		phonePost = findViewById(R.id.phone_post);
		cloud = findViewById(R.id.cloud);
		
		cloudDown = findViewById(R.id.cloud_down);
		inseptor = findViewById(R.id.inseptor);
		
		likeBulb = findViewById(R.id.like_bulb);
		shareBulb = findViewById(R.id.share_bulb);
		commentBulb = findViewById(R.id.cmnt_bulb);
		newPostBulb = findViewById(R.id.new_post_bulb);
		fieldBulb = findViewById(R.id.field_bulb);
		fields = findViewById(R.id.fields);
		
		smallPhone = findViewById(R.id.small_phone);
		smallPhoneText = findViewById(R.id.text);
		
		caption0 = findViewById(R.id.t0);
		caption1 = findViewById(R.id.t1);
		caption2 = findViewById(R.id.t2);
		caption3 = findViewById(R.id.t3);
		caption4 = findViewById(R.id.t4);
		caption5 = findViewById(R.id.t5);
		
		//set default clouds and small phone positions
		ViewHelper.setTranslationX(cloud, 0);
		// The cloud strip is stretched to five times its width, and setupAnimations slides it left
		// one screen width per keyframe for four steps.
		ViewHelper.setScaleX(cloud, 5);
		// cloudDown starts below the bottom edge of the screen.
		ViewHelper.setY(cloudDown, screenHeight);
		ViewHelper.setAlpha(smallPhone, 0);
		ViewHelper.setAlpha(smallPhoneText, 0);
		
		ViewGroup.LayoutParams params0;
		
		//likeBulb position
		params0 = likeBulb.getLayoutParams();
		// 0.2546875 of the height is 326 px on a 1280-high screen, and 0.38194445 of the width is
		// 275 px on a 720-wide one; these are the same 326 and 275 used in the like and share
		// bubble translations.
		params0.height = (int)(screenHeight * 0.2546875f);
		params0.width = (int)(screenWidth * 0.38194445f);
		likeBulb.setLayoutParams(params0);
		ViewHelper.setY(likeBulb, 270 * scaleY);
		// Anchored 240 design px in from the right edge; e.g. on a 720-wide screen that gives x =
		// 480.
		ViewHelper.setX(likeBulb, screenWidth - 240 * scaleX);
		ViewHelper.setTranslationX(likeBulb, 0 );
		// The bubble stays offset by this translation, because the show and hide animations change
		// only scale and alpha.
		ViewHelper.setTranslationY(likeBulb, 326 * scaleY);
		// Starts at half size and invisible; showLikeBulbs grows it to scale 1.
		ViewHelper.setScaleX(likeBulb, 0.5f);
		ViewHelper.setScaleY(likeBulb, 0.5f);
		ViewHelper.setAlpha(likeBulb, 0);
		
		//shareBulbPosition
		params0 = shareBulb.getLayoutParams();
		params0.height = (int)(screenHeight * 0.2546875f);
		params0.width = (int)(screenWidth * 0.38194445f);
		shareBulb.setLayoutParams(params0);
		ViewHelper.setY(shareBulb, 270 * scaleY);
		// A negative x puts the share bubble 35 design px past the left edge, and the translationX
		// of 275 then shifts it right by its own design width.
		ViewHelper.setX(shareBulb, - 35 * scaleX);
		ViewHelper.setTranslationX(shareBulb, 275 * scaleX);
		ViewHelper.setTranslationY(shareBulb, 326 * scaleY);
		ViewHelper.setScaleX(shareBulb, 0.5f);
		ViewHelper.setScaleY(shareBulb, 0.5f);
		ViewHelper.setAlpha(shareBulb, 0);
		
		//cmntBulbPosition
		params0 = commentBulb.getLayoutParams();
		// 0.28125 × 1280 = 360, the same value as its translationY below.
		params0.height = (int)(screenHeight * 0.28125f);
		params0.width = (int)(screenWidth * 0.38194445f);
		commentBulb.setLayoutParams(params0);
		ViewHelper.setY(commentBulb, 230 * scaleY);
		// screenWidth / 2 is integer division (720 gives 360), so the bubble's left edge sits 137
		// design px left of centre.
		ViewHelper.setX(commentBulb, screenWidth / 2 - 137 * scaleX);
		ViewHelper.setTranslationX(commentBulb, 137 * scaleX);
		ViewHelper.setTranslationY(commentBulb, 360 * scaleY);
		ViewHelper.setScaleX(commentBulb, 0.5f);
		ViewHelper.setScaleY(commentBulb, 0.5f);
		ViewHelper.setAlpha(commentBulb, 0);
		
		//post anim layout
		params0 = newPostBulb.getLayoutParams();
		params0.height = (int)(screenHeight * 0.2546875f);
		params0.width = (int)(screenWidth * 0.38194445f);
		newPostBulb.setLayoutParams(params0);
		ViewHelper.setY(newPostBulb, 140 * scaleY);
		ViewHelper.setX(newPostBulb, screenWidth / 2 - 167 * scaleX);
		ViewHelper.setTranslationX(newPostBulb, 0);
		ViewHelper.setTranslationY(newPostBulb, 326 * scaleY);
		ViewHelper.setScaleX(newPostBulb, 0.5f);
		ViewHelper.setScaleY(newPostBulb, 0.5f);
		ViewHelper.setAlpha(newPostBulb, 0);

		//field bulb layout
		params0 = fieldBulb.getLayoutParams();
		// 0.34765625 × 1280 = 445 and 0.3125 × 720 = 225; this bubble starts at 0.6 scale rather
		// than 0.5.
		params0.height = (int)(screenHeight * 0.34765625f);
		params0.width = (int)(screenWidth * 0.3125f);
		fieldBulb.setLayoutParams(params0);
		ViewHelper.setY(fieldBulb, 173 * scaleY);
		ViewHelper.setX(fieldBulb, screenWidth / 2  - 110 * scaleX);
		ViewHelper.setTranslationX(fieldBulb, 112 * scaleX);
		ViewHelper.setTranslationY(fieldBulb, 445 * scaleY);
		ViewHelper.setScaleX(fieldBulb, 0.6f);
		ViewHelper.setScaleY(fieldBulb, 0.6f);
		ViewHelper.setAlpha(fieldBulb, 0);
		
		//fields layout
		params0 = fields.getLayoutParams();
		// Both fractions give 460 design px (0.359375 × 1280 and 0.6388889 × 720), which is twice
		// the 230 used for x and translation below.
		params0.height = (int)(screenHeight * 0.359375f);
		params0.width = (int)(screenWidth * 0.6388889f);
		fields.setLayoutParams(params0);
		ViewHelper.setY(fields, 50 * scaleY);
		ViewHelper.setX(fields, screenWidth / 2  - 230 * scaleX);
		ViewHelper.setTranslationX(fields, 230 * scaleX);
		ViewHelper.setTranslationY(fields, 230 * scaleY);
		ViewHelper.setScaleX(fields, 0.5f);
		ViewHelper.setScaleY(fields, 0.5f);
		ViewHelper.setAlpha(fields, 0);
		
	}
	
	/**
	 * Builds each KeyframeAnimation and adds it to timeline, then applies progress 0 so every view
	 * takes its first keyframe before any touch arrives.
	 */
	private void setupAnimations() {

		baseOffset = 100;
		
		KeyframeAnimation c;
		
		//setting up first phoneAnimation
		c = new KeyframeAnimation(phonePost);
		// phonePost goes from full height to scaleY 0 across its two keyframes.
		Keyframe a1 = new Keyframe();
		a1.setScaleY(1);
		c.addKeyframe(a1);
		a1 = new Keyframe();
		a1.setScaleY(0);
		c.addKeyframe(a1);
		timeline.addAnimation(c);
		
		//setting up main phone animation
		c = new KeyframeAnimation(phone);
		Keyframe a = new Keyframe();
		a.setTranslationY(0);
		a.setRotation(0.7f);
		a.setScaleX(0.7f);
		c.addKeyframe(a);
		a = new Keyframe();
		a.setTranslationY((float) (-screenHeight * .15));
		a.setRotation(0.5f);
		a.setScaleX(0.5f);
		c.addKeyframe(a);
		a = new Keyframe();
		a.setTranslationY((float) (-screenHeight * .15));
		a.setRotation(0.8f);
		a.setScaleX(0.8f);
		c.addKeyframe(a);
		a = new Keyframe();
		a.setTranslationY((float) (-screenHeight * .3));
		a.setRotation(0.8f);
		a.setScaleX(0.8f);
		c.addKeyframe(a);
		a = new Keyframe();
		a.setTranslationY((float) (screenHeight * .25));
		a.setRotation(0.6f);
		a.setScaleX(0.6f);
		c.addKeyframe(a);
		a = new Keyframe();
		a.setTranslationY((float) (screenHeight * .55));
		a.setRotation(0.6f);
		a.setScaleX(0.6f);
		c.addKeyframe(a);
		timeline.addAnimation(c);

        //clouds up animation
		c = new KeyframeAnimation(cloud);
		c.setInterpolator(new DecelerateInterpolator(3));
		Keyframe b = new Keyframe();
		b.setTranslationX(0);
		c.addKeyframe(b);
		
		b = new Keyframe();
		// Each step moves one more screen width left, so on a 720-wide screen the targets are 0,
		// -720, -1440, -2160 and -2880; the last step keeps x and rises 500 scaled px.
		b.setTranslationX(-screenWidth);
		c.addKeyframe(b);
		b = new Keyframe();
		b.setTranslationX(-screenWidth * 2);
		c.addKeyframe(b);
		b = new Keyframe();
		b.setTranslationX(-screenWidth * 3);
		b.setTranslationY(0);
		c.addKeyframe(b);
		b = new Keyframe();
		b.setTranslationX(-screenWidth * 4);
		b.setTranslationY(0);
		c.addKeyframe(b);
		b = new Keyframe();
		b.setTranslationX(-screenWidth * 4);
		b.setTranslationY(-500 * scaleY);
		c.addKeyframe(b);
		timeline.addAnimation(c);
		
		//clouds down animation
		c = new KeyframeAnimation(cloudDown);
		c.setInterpolator(new DecelerateInterpolator(3));
		b = new Keyframe();
		// One Keyframe object is added five times, so cloudDown holds still for the first five
		// keyframes; with scaleY 1 on a 1280 screen it rests at 1180 px and then rises to 680.
		b.setTranslationY(screenHeight - baseOffset * scaleY);
		c.addKeyframe(b);
		c.addKeyframe(b);
		c.addKeyframe(b);
		c.addKeyframe(b);
		c.addKeyframe(b);
		b = new Keyframe();
		b.setTranslationY(screenHeight - (baseOffset + 500) * scaleY);
		c.addKeyframe(b);
		timeline.addAnimation(c);
		
		//captions
		KeyframeAnimation c0;
		KeyframeAnimation c1;
		KeyframeAnimation c2;
		KeyframeAnimation c3;
		KeyframeAnimation c4;
		KeyframeAnimation c5;
		
		c0 = new KeyframeAnimation(caption0);
		c1 = new KeyframeAnimation(caption1);
		c2 = new KeyframeAnimation(caption2);
		c3 = new KeyframeAnimation(caption3);
		c4 = new KeyframeAnimation(caption4);
		c5 = new KeyframeAnimation(caption5);
		
		// k0 is off the right edge, k1 centred and k2 off the left edge; the same three objects
		// are shared by every caption animation, so editing one changes all six.
		Keyframe k0 = new Keyframe();
		k0.setTranslationX(screenWidth);
		Keyframe k1 = new Keyframe();
		k1.setTranslationX(0);
		Keyframe k2 = new Keyframe();
		k2.setTranslationX(- screenWidth);
		
		// caption0 has no k0, so it starts centred and only leaves to the left.
		c0.addKeyframe(k1);
		c0.addKeyframe(k2);
		c0.setStartOffset(0);
		
		c1.addKeyframe(k0);
		c1.addKeyframe(k1);
		c1.addKeyframe(k2);
		c1.setStartOffset(0);
		
		c2.addKeyframe(k0);
		c2.addKeyframe(k1);
		c2.addKeyframe(k2);
		// Captions 2 to 5 get start offsets 1 to 4, while captions 0 and 1 both use 0.
		c2.setStartOffset(1);
		
		c3.addKeyframe(k0);
		c3.addKeyframe(k1);
		c3.addKeyframe(k2);
		c3.setStartOffset(2);
		
		c4.addKeyframe(k0);
		c4.addKeyframe(k1);
		c4.addKeyframe(k2);
		c4.setStartOffset(3);
		
		c5.addKeyframe(k0);
		c5.addKeyframe(k1);
		c5.addKeyframe(k2);
		c5.setStartOffset(4);
		
		timeline.addAnimation(c0);
		timeline.addAnimation(c1);
		timeline.addAnimation(c2);
		timeline.addAnimation(c3);
		timeline.addAnimation(c4);
		timeline.addAnimation(c5);
		
		timeline.applyProgress(0);
	}
	
	/**
	 * Sets the FontManager typeface on six texts and the get-started button, and replaces the text
	 * of t0 and t2; the other texts keep their layout content.
	 */
	private void applyFonts() {
		
		Typeface typeface = FontManager.getTypeface(context);
		
		TextView tView0 = (TextView)findViewById(R.id.t0);
		TextView tView1 = (TextView)findViewById(R.id.t1);
		TextView tView2 = (TextView)findViewById(R.id.t2);
		TextView tView3 = (TextView)findViewById(R.id.t3);
		TextView tView4 = (TextView)findViewById(R.id.t4);
		// This last TextView is looked up by the t_end id, not by the t5 id used for caption5.
		TextView tView5 = (TextView)findViewById(R.id.t_end);
		
		tView0.setTypeface(typeface);
		tView1.setTypeface(typeface);
		tView2.setTypeface(typeface);
		tView3.setTypeface(typeface);
		tView4.setTypeface(typeface);
		tView5.setTypeface(typeface);
		
		tView0.setText("\u0627\u06cc\u0646\u062c\u0627 \u0627\u0628\u0631\u06a9\u0647\n\u0628\u0647 \u0627\u0628\u0631\u06a9 \u062e\u0648\u0634 \u0627\u0648\u0645\u062f\u06cc");
		tView2.setText("\u0645\u06cc \u062a\u0648\u0646\u06cc \u067e\u06cc\u0627\u0645\u0627\u06cc \u062f\u0648\u0633\u062a\u0627\u062a\u0648 \u0644\u0627\u06cc\u06a9 \u06a9\u0646\u06cc\n\u0628\u0634\u0648\u0646 \u0646\u0638\u0631 \u0628\u062f\u06cc\n\u06cc\u0627 \u0628\u0647 \u0628\u0642\u06cc\u0647 \u062f\u0648\u0633\u062a\u0627\u062a \u0627\u0631\u0633\u0627\u0644 \u06a9\u0646\u06cc");
		
		Button b = (Button) findViewById(R.id.btn_get_started);
		b.setTypeface(typeface);
		
	}
	
	/**
	 * Pops in the like, share and comment bubbles 100 ms apart with an overshoot, each over 400
	 * ms.
	 */
	final void showLikeBulbs(){
		if (!likeShown) {
			likeShown = true;
			ViewPropertyAnimator.animate(likeBulb).scaleX(1).scaleY(1).alpha(1)
					.setDuration(400).setStartDelay(100)
					.setInterpolator(new OvershootInterpolator()).start();
			ViewPropertyAnimator.animate(shareBulb).scaleX(1).scaleY(1).alpha(1)
					.setDuration(400).setStartDelay(200)
					.setInterpolator(new OvershootInterpolator()).start();
			ViewPropertyAnimator.animate(commentBulb).scaleX(1).scaleY(1).alpha(1)
					.setDuration(400).setStartDelay(300)
					.setInterpolator(new OvershootInterpolator()).start();
		}
	}
	
	/**
	 * Shrinks the same three bubbles to zero in the same order with an anticipate curve, the first
	 * at once and the rest 100 ms apart.
	 */
	final void hideLikeBulbs(){
		if (likeShown) {
			likeShown = false;
			
			ViewPropertyAnimator.animate(likeBulb).scaleX(0).scaleY(0).alpha(0)
					.setDuration(400).setStartDelay(0)
					.setInterpolator(new AnticipateInterpolator()).start();
			ViewPropertyAnimator.animate(shareBulb).scaleX(0).scaleY(0).alpha(0)
					.setDuration(400).setStartDelay(100)
					.setInterpolator(new AnticipateInterpolator()).start();
			ViewPropertyAnimator.animate(commentBulb).scaleX(0).scaleY(0).alpha(0)
					.setDuration(400).setStartDelay(200)
					.setInterpolator(new AnticipateInterpolator()).start();
		}
	}
	
	/**
	 * Waits 400 ms before the new-post bubble pops in.
	 */
	final void showNewPostBulb(){
		if (!newPostShown) {
			newPostShown = true;
			ViewPropertyAnimator.animate(newPostBulb).scaleX(1).scaleY(1).alpha(1)
					.setDuration(400).setStartDelay(400)
					.setInterpolator(new OvershootInterpolator()).start();
		}
	}
	
	final void hideNewPostBulb(){
		if (newPostShown) {
			newPostShown = false;
			
			ViewPropertyAnimator.animate(newPostBulb).scaleX(0).scaleY(0).alpha(0)
					.setDuration(400).setStartDelay(0)
					.setInterpolator(new AnticipateInterpolator()).start();
			
		}
	}
	
	/**
	 * Showing the field bubble also shows fields, whose 500 ms delay lets the bubble (200 ms)
	 * appear first.
	 */
	final void showFieldBulb(){
		if (!fieldShown) {
			fieldShown = true;
			ViewPropertyAnimator.animate(fieldBulb).scaleX(1).scaleY(1).alpha(1)
					.setDuration(400).setStartDelay(200)
					.setInterpolator(new OvershootInterpolator()).start();
			showFields();
		}
	}
	
	/**
	 * The bubble waits 300 ms while hideFields starts at once, so the fields shrink away before
	 * the bubble does.
	 */
	final void hideFieldBulb(){
		if (fieldShown) {
			fieldShown = false;
			ViewPropertyAnimator.animate(fieldBulb).scaleX(0).scaleY(0).alpha(0)
					.setDuration(400).setStartDelay(300)
					.setInterpolator(new AnticipateInterpolator()).start();
			
			hideFields();
		}
	}
	
	private void showFields() {
		if (!fieldsShown) {
			fieldsShown = true;
			ViewPropertyAnimator.animate(fields).scaleX(1).scaleY(1).alpha(1)
					.setDuration(400).setStartDelay(500)
					.setInterpolator(new OvershootInterpolator()).start();
		}
	}
	
	private void hideFields() {
		if (fieldsShown) {
			fieldsShown = false;
			
			ViewPropertyAnimator.animate(fields).scaleX(0).scaleY(0).alpha(0)
					.setDuration(400).setStartDelay(0)
					.setInterpolator(new AnticipateInterpolator()).start();
		}
	}
	
	
	/**
	 * Returns both views to the translationY saved by hideSmallPhone and fades them in, with the
	 * text starting 200 ms after the phone.
	 */
	final void showSmallPhone(){
		if (!smallPhoneHidden) {
			smallPhoneHidden = true;

			ViewPropertyAnimator.animate(smallPhone).translationY(savedPhoneY).alpha(1)
					.setDuration(400).setStartDelay(300)
					.setInterpolator(new OvershootInterpolator()).start();
			
			ViewPropertyAnimator.animate(smallPhoneText).translationY(savedTextY).alpha(1)
					.setDuration(400).setStartDelay(500)
					.setInterpolator(new OvershootInterpolator()).start();
		}
	}
	
	/**
	 * Saves the current translationY before animating, then drops both views 100 raw pixels (not
	 * scaled) and fades them out.
	 */
	final void hideSmallPhone(){

		if (smallPhoneHidden) {
			savedPhoneY = ViewHelper.getTranslationY (smallPhone);
			savedTextY = ViewHelper.getTranslationY (smallPhoneText);
			smallPhoneHidden = false;

			ViewPropertyAnimator.animate(smallPhone)
					.translationY(savedPhoneY + 100).alpha(0).setDuration(400)
					.setStartDelay(0)
					.setInterpolator(new AnticipateInterpolator()).start();

			ViewPropertyAnimator.animate(smallPhoneText)
			.translationY(savedTextY + 100).alpha(0).setDuration(400)
			.setStartDelay(100)
			.setInterpolator(new AnticipateInterpolator()).start();
		}
	}

	/**
	 * progress is a float compared exactly, so the screen closes only when it holds 5; a value
	 * such as 4.9 leaves it open.
	 */
	public void GetStarted(View v){

		if (progress == 5){
			finish();
		}	
	}
	
	/**
	 * setStatusBarColor exists only from Lollipop on, so the version check keeps older devices
	 * from calling it, and SuppressLint silences the API-level warning.
	 */
	@SuppressLint("NewApi")
	protected void applyStatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int color = getResources().getColor(R.color.mainColor);
			
		    Window window = getWindow();
		    window.setStatusBarColor(color);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setContentView comes first because layoutViews looks views up right away.
		setContentView(R.layout.activity_intro_help);
		context = this;
		
		super.onCreate(savedInstanceState);
		applyStatusBarColor();

		typeface = FontManager.getTypeface(context);
		
		/* ################## Finding views and setup ##################
		 ############################################################*/
		layoutViews();
		
		// Depends on the views and screen size that layoutViews has just stored.
		setupAnimations();
		
		bindTouchListener();
		
		applyFonts();
	}
}
