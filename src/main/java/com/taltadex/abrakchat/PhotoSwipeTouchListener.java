/*
 * Drags ShowPhoto's page sideways with the finger and decides on release whether to swipe to the
 * neighbouring photo, spring back, or treat the touch as a tap that toggles the bars. Raw screen
 * coordinates are kept in fields across events: downX marks where the touch began, and deltaX
 * holds the last step. It returns false on every path, so the view's own touch handling still
 * runs, including the zoomable photoView's.
 */
package com.taltadex.abrakchat;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.lanneto.classes.PreferenceHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class PhotoSwipeTouchListener implements View.OnTouchListener
{
	final ShowPhoto photo;
	private final View pageView;
	float currentX, currentY;
    float downX, downY, deltaX, deltaY;
	private final ImageView imageView;
	private final com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;
	PhotoSwipeTouchListener(ShowPhoto sp, View pv, ImageView iv, com.nostra13.universalimageloader.core.listener.ImageLoadingListener subListener)
	{
		photo = sp;
		pageView = pv;
		imageView = iv;
		listener = subListener;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
    {
    	// The deltas are taken from the previous event before currentX and currentY are updated,
    	// so on ACTION_UP deltaX is only the final step, not the whole drag.
    	deltaX = event.getRawX() - currentX;
        deltaY = event.getRawY() - currentY;
        currentX = event.getRawX();
        currentY = event.getRawY();
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	downX = currentX;
            downY = currentY;
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
			if(!photo.photoView.isZoomed())
			{
				// index minus the drag sign is the photo the drag leads to, e.g. index 0 dragged
				// right gives -1, which has no photo.
				if(photo.index - Math.signum(currentX - downX) >= 0 && (photo.index - Math.signum(currentX - downX)) < photo.photoPaths.size())
		        {
		        	ViewHelper.setX(pageView, currentX - downX);
		        }
		        else
		        {
		        	// No photo in that direction: drag at half speed
		        	ViewHelper.setX(pageView, (currentX - downX) / 2);
		        }
			}
			else
			{
				// While photoView.isZoomed() is true, moves are not handled here.
				return false;
			}
        }
        if(event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			ViewPropertyAnimator.animate((View)pageView)
	        .x(0.0F)
	        .setDuration(400L)
	        .setInterpolator(new OvershootInterpolator())
	        .setListener((Animator.AnimatorListener)null)
	        .start();
		}
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
        	// A short tap toggles the bars instead of swiping
        	if(Math.abs(deltaX) < PreferenceHelper.dpToPx(5) && Math.abs(currentX - downX) < PreferenceHelper.dpToPx(20))
        	{
        		// A tap means a last step under 5 dp and total travel under 20 dp, both converted
        		// to pixels by PreferenceHelper.dpToPx.
        		ViewPropertyAnimator.animate((View)pageView)
    	        .x(0.0F)
    	        .setDuration(300L)
    	        .setInterpolator(new OvershootInterpolator())
    	        .setListener((Animator.AnimatorListener)null)
    	        .start();
        		photo.toggleBars();
        	}
        	else
        	{
        		// A release while zoomed moves nothing, since moves while zoomed never shifted the
        		// page.
        		if(!photo.photoView.isZoomed())
    			{
        			if((photo.index - Math.signum(currentX - downX)) >= 0 && (photo.index - Math.signum(currentX - downX)) < photo.photoPaths.size())
    		        {
    		        	// Slides the page a full screenWidth toward the drag;
    		        	// PhotoSwipeAnimationListener then changes the photo when this animation
    		        	// ends.
    		        	ViewPropertyAnimator.animate((View)pageView)
    	    	        .x((Math.signum(currentX - downX)) * photo.screenWidth)
    	    	        .setDuration(200L)
    	    	        .setInterpolator(new DecelerateInterpolator())
    	    	        .setListener(new PhotoSwipeAnimationListener(this, pageView, imageView, listener))
    	    	        .start();
    		        }
    		        else
    		        {
    		        	// No photo that way: spring back to 0, undoing the half-speed drag.
    		        	ViewPropertyAnimator.animate((View)pageView)
    	    	        .x(0.0F)
    	    	        .setDuration(400L)
    	    	        .setInterpolator(new OvershootInterpolator())
    	    	        .setListener((Animator.AnimatorListener)null)
    	    	        .start();
    		        }
    			}
    			
        	}
        }
		return false;
    }
}
