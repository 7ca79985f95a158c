package com.taltadex.classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class ScrollerWrapper {

	/**
	 * True means only scroller is set, and false means only overScroller is set.
	 */
	boolean legacy;
	Scroller scroller;
	OverScroller overScroller;
	final TouchImageView view;

	public ScrollerWrapper(TouchImageView view,Context context){
		this.view=view;
		if (Build.VERSION.SDK_INT < 9) {
			legacy=true;
			scroller = new Scroller(context);
		}
		else {
			legacy=false;
			overScroller =new OverScroller(context);
		}
	}

	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY){
		if(legacy)
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		else
			overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	public void forceFinished(boolean finished){
		if(legacy)
			scroller.forceFinished(finished);
		else
			overScroller.forceFinished(finished);
	}

	public boolean isFinished(){
		if(legacy)
			return scroller.isFinished();
		else
			return overScroller.isFinished();
	}

	/**
	 * Returns true while the fling is still moving, after updating the current position read by
	 * getCurrX and getCurrY.
	 */
	public boolean computeScrollOffset(){
		boolean offset;
		if(legacy)
			offset=scroller.computeScrollOffset();
		else{
			offset=overScroller.computeScrollOffset();
		}
		return offset;
	}

	public int getCurrX(){
		if(legacy)
			return scroller.getCurrX();
		else
			return overScroller.getCurrX();
	}
	public int getCurrY(){
		if(legacy)
			return scroller.getCurrY();
		else
			return overScroller.getCurrY();
	}
}
