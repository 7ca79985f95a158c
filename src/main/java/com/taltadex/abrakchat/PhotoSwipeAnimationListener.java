/*
 * Runs after the page has slid off screen. It moves ShowPhoto.index one step against the drag and
 * keeps it within photoPaths, then updates the counter and animates the page back to x 0. Next it
 * loads the new photo: the small imageView gets the listed path without disk cache, and photoView
 * gets the big-image path with the loading listener. A video entry sets up the media controls, and
 * any other entry hides them.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.taltadex.classes.MessageType;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ImageLoaderConfig;
import com.lanneto.abrak.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Only onAnimationEnd acts. It steps to the neighbouring photo and brings the page back in from the opposite
 * side.
 */
class PhotoSwipeAnimationListener implements Animator.AnimatorListener
{
	final PhotoSwipeTouchListener touchListener;
	private final View pageView;
	private final ImageView imageView;
	private final com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;
	private final float direction;
	PhotoSwipeAnimationListener(PhotoSwipeTouchListener pstl, View pv, ImageView iv, com.nostra13.universalimageloader.core.listener.ImageLoadingListener subListener)
	{
		touchListener = pstl;
		// signum gives -1, 0 or 1: dragging right gives +1, so index drops to the previous photo;
		// dragging left gives -1 and the next one.
		direction = Math.signum(pstl.currentX - pstl.downX);
		pageView = pv;
		imageView = iv;
		listener = subListener;
	}
	@Override
	public void onAnimationStart(Animator transition){}
	@Override
	public void onAnimationRepeat(Animator transition){}
	@Override
	public void onAnimationEnd(Animator transition)
	{
		ShowPhoto photo = touchListener.photo;
		// Uses the direction of the drag that started this swipe, taken when this listener was made.
		photo.index -= direction;
		// Jump the page to the opposite side so it slides back in with the new photo
		ViewHelper.setX(pageView, -direction * touchListener.photo.screenWidth);
		// Clamping comes after the step, e.g. index 4 of 5 photos with direction -1 becomes 5 and
		// is reset to 4.
		if(photo.index < 0)
		{
			photo.index = 0;
		}
		if(photo.index >= photo.photoPaths.size())
		{
			photo.index = photo.photoPaths.size() - 1;
		}
		photo.countText.setText((photo.index + 1) + "/" + photo.photoPaths.size());
		ViewPropertyAnimator.animate((View)pageView)
    	.x(0.0F)
    	.setDuration(500L)
    	.setInterpolator(new OvershootInterpolator())
    	.setListener((Animator.AnimatorListener)null)
    	.start();
		// Both views are blanked first so the old photo does not show while the new one loads.
		photo.photoView.setImageResource(R.color.noneColor);
		imageView.setImageResource(R.color.noneColor);
		photo.imagePath = (String)photo.photoPaths.get(photo.index);
		if(!photo.photoPaths.get(photo.index).contains("Big") && !photo.photoPaths.get(photo.index).contains("file:///"))
		{
			photo.imagePath = AppUtils.getBigImagePath(photo.photoPaths.get(photo.index));
		}
		ImageLoaderConfig.imageLoader.displayImage(photo.photoPaths.get(photo.index), imageView, ImageLoaderConfig.noDiskCacheOptions);
		ImageLoaderConfig.imageLoader.displayImage(photo.imagePath, photo.photoView, ImageLoaderConfig.defaultOptions, listener);
		// The message at the same index in filePaths decides whether the video controls are shown.
		if(photo.filePaths.get(photo.index).getType() == MessageType.video)
		{
			photo.setupMediaItem(photo.filePaths.get(photo.index));
		}
		else
		{
			AppUtils.setChildrenVisibility(photo.videoParent, View.GONE);
		}
	}
	@Override
	public void onAnimationCancel(Animator transition){}
}
