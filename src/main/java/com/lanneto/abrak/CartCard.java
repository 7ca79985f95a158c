/*
 * Builds one card of a swipeable stack of user profiles from the cart_viewer layout, adds it to
 * the given pane and moves it with the nineoldandroids view helpers. The card's slot, held in
 * position, sets its size and transparency: slots 0 to 3 are drawn, each deeper slot smaller and
 * fainter, and other slots keep their transform fields unchanged. A caller resets a card to a
 * slot, binds a UserAccount and animates it in; drags move the visible slots by shrinking amounts,
 * and flingOut sends the card off screen.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.classes.UserAccount;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class CartCard {
	/**
	 * Target scale for both axes, set by setInitialTransform for slots 0 to 3.
	 */
	public float scale;
	public float rotation;
	public UserAccount currentItem;
	/**
	 * Despite the name, this is applied as the card's alpha; slot 0 gives 1.0 and slot 3 gives
	 * 0.1.
	 */
	public float scaleX;

	public TextView nameText;
	Button profileButton;
	public ImageView profileImage;
	/**
	 * Stack slot; flingOut sets it to -1, so dragBy ignores the card until reset or animateIn
	 * gives it a new slot.
	 */
	public int position = 0;
	public float translationX;
	public float translationY;
	/**
	 * Holds the bound account's id after bind.
	 */
	public int count = 0;
	public View cardView;
	public View background;
	
	/**
	 * Picks one of five background and mask pairs by position modulo 5, so slot 7 gets the cart_2
	 * pair. A negative position matches no case and leaves both unchanged. mask must already be
	 * looked up, as the constructor does before calling this.
	 */
	private void setBackgrounds(int position)
	{
		switch(position%5)
		{
		case 0:
			background.setBackgroundResource(R.drawable.cart_0);
			mask.setBackgroundResource(R.drawable.cart_0_mask);
			break;
		case 1:
			background.setBackgroundResource(R.drawable.cart_1);
			mask.setBackgroundResource(R.drawable.cart_1_mask);
			break;
		case 2:
			background.setBackgroundResource(R.drawable.cart_2);
			mask.setBackgroundResource(R.drawable.cart_2_mask);
			break;
		case 3:
			background.setBackgroundResource(R.drawable.cart_3);
			mask.setBackgroundResource(R.drawable.cart_3_mask);
			break;
		case 4:
			background.setBackgroundResource(R.drawable.cart_4);
			mask.setBackgroundResource(R.drawable.cart_4_mask);
			break;
		}
	}
	public View mask;
	final FindFriendActivity activity;

	public CartCard(FindFriendActivity activity, Context context, int position,RelativeLayout pane) {
		this.activity = activity;
		this.position = 0;
		count = 0;
		cardView = View.inflate(context, R.layout.cart_viewer, null);
		ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		cardView.setLayoutParams(par);
		background=cardView.findViewById(R.id.bg);
		mask=cardView.findViewById(R.id.mask);
		nameText = (TextView) cardView.findViewById(R.id.tv_profile);
		profileButton = (Button) cardView.findViewById(R.id.btn_show_profile);
		profileImage=(ImageView)cardView.findViewById(R.id.iv_profile);
		nameText.setTypeface(activity.typeface);
		profileButton.setTypeface(activity.typeface);
		// Backgrounds use the constructor argument; the position field stays 0 until the end of
		// the constructor.
		setBackgrounds(position);
		pane.addView(cardView);
		// For a slot outside 0 to 3 the transform fields keep their default 0, so the card starts
		// with zero scale and alpha.
		setInitialTransform(position);
		ViewHelper.setX(cardView, translationX);
		ViewHelper.setY(cardView, translationY);
		ViewHelper.setAlpha(cardView, scaleX);
		ViewHelper.setScaleX(cardView, scale);
		ViewHelper.setScaleY(cardView, scale);
		this.position = position;
		// Pivot at half the screen width and the full screen height, so scale and rotation act
		// around the bottom centre of a card that fills the screen.
		ViewHelper.setPivotY(cardView, activity.screenHeight * 1);
		ViewHelper.setPivotX(cardView, (float) (activity.screenWidth *0.5));

	}

	/**
	 * Prepares a card for a slot before rebinding. It clears the stored transform, recomputes it,
	 * and applies x, alpha and rotation, but sets the view scale to 0 so animateIn can grow it to
	 * the slot's scale. Y is not touched.
	 */
	final void reset(int position) {
		translationX = 0;
		translationY = 0;
		scaleX = 0;
		scale = 0;
		rotation = 0f;
		setInitialTransform(position);
		ViewHelper.setX(cardView, translationX);
		ViewHelper.setAlpha(cardView, scaleX);
		ViewHelper.setScaleX(cardView, 0);
		ViewHelper.setScaleY(cardView, 0);
		ViewHelper.setRotation(cardView, rotation);
		this.position = position;
	}

	

	// only the first four cards of the stack are transformed
	private void setInitialTransform(int position) {
		if (position <= 3 && position >= 0) {
			this.translationX = 0;
			this.translationY = 0;
			// Slot 2 gives scale (100 - 20) / 100 = 0.8 and alpha (100 - 60) / 100 = 0.4.
			this.scale = (100f - (float) position * 10f) / 100f;

			this.scaleX = (100f - (float) position * 10 * 3) / 100f;
		}
	}

	/**
	 * Moves a visible card by a share of the drag: dx is divided by (slot + 1) * 3. A 300 px drag
	 * puts slot 0 at x 100 with 10 degrees of rotation and slot 1 at x 50 with 5 degrees. Cards
	 * outside slots 0 to 3 do not move.
	 */
	public void dragBy(float dx) {
		if (position >= 0 && position <= 3) {
			dx = dx / ((position + 1) * 3);
			ViewHelper.setX(cardView, dx);
			ViewHelper.setRotation(cardView, dx / 10);
		}
	}

	/**
	 * Animates to x 0 and the slot's scale and alpha with an overshoot; deeper slots take longer,
	 * slot 3 taking 3 * 50 + 500 = 650 ms. Rotation goes to the stored value, which reset sets to
	 * 0.
	 */
	public void animateIn(int position) {
		this.position = position;
		if (position <= 3 && position >= 0) {
			setInitialTransform(position);
			ViewPropertyAnimator.animate(cardView).x(0.0F)
			.scaleX(this.scale)
			.scaleY(this.scale)
			.alpha(this.scaleX)
					.rotation(rotation).setDuration(position * 50 + 500)
					.setInterpolator(new OvershootInterpolator()).start();
		}
	}

	public void bind(UserAccount gcf1) {
		currentItem=gcf1;
		
		nameText.setText(currentItem.fullName);
		this.count=currentItem.accountId;
		// A bundled placeholder shows until the image loader replaces it with the image at
		// imagePath.
		profileImage.setImageResource(R.drawable.selena);
		ImageLoaderManager.imageLoader.displayImage(currentItem.imagePath,
				profileImage, ImageLoaderManager.cachedDisplayOptions);
	}

	/**
	 * Takes the card out of the stack, then slides it two screen widths off to the right for a
	 * positive direction (800 ms) or left otherwise (600 ms), with a slight tilt.
	 */
	public void flingOut(int direction) {
		this.position = -1;
		if (direction > 0) {
			ViewPropertyAnimator.animate(cardView).x((float) (activity.screenWidth * 2)).rotation(5.0F).setDuration(800L).setInterpolator(new LinearInterpolator()).start();
		} else {
			ViewPropertyAnimator.animate(cardView).x((float) (-activity.screenWidth * 2)).rotation(-5.0F).setDuration(600L).setInterpolator(new LinearInterpolator()).start();
		}
	}
}
