/*
 * Holds the avatar views found in a parent view and fills them in one of three layouts: a single
 * image, a three-piece mosaic or a four-piece mosaic, plus an unread-count overlay. The
 * constructor looks up seven image views, three dividers, the count text and the overlay, hides
 * the count and overlay, and shifts two images apart by a quarter of the size. setImage and
 * setImageList each reset every view's visibility first, so either can follow the other on the
 * same holder. Entries load only when their URL contains "Images"; anything else shows a fixed
 * placeholder.
 */
package com.taltadex.classes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ImageLoaderConfig;
import com.lanneto.abrak.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class ImageGridHolder {
	/**
	 * Indexes 0 to 6 map to iv_chat and iv_chat_1 to iv_chat_6; the mosaics use 1, 4, 6 or 3 to 6,
	 * and index 0 appears only in the single-image layout.
	 */
	ImageView[] imageViews = new ImageView[7];
	View[] dividers;
	TextView countView;
	View overlayView;

	String thumbUrl = "";

	String coverUrl = "";
	boolean loaded = false;

	public ImageGridHolder(View parentView, int size) {
		imageViews[0] = (ImageView) parentView.findViewById(R.id.iv_chat);
		imageViews[1] = (ImageView) parentView.findViewById(R.id.iv_chat_1);
		imageViews[2] = (ImageView) parentView.findViewById(R.id.iv_chat_2);
		imageViews[3] = (ImageView) parentView.findViewById(R.id.iv_chat_3);
		imageViews[4] = (ImageView) parentView.findViewById(R.id.iv_chat_4);
		imageViews[5] = (ImageView) parentView.findViewById(R.id.iv_chat_5);
		imageViews[6] = (ImageView) parentView.findViewById(R.id.iv_chat_6);

		dividers = new View[3];
		dividers[0] = (View) parentView.findViewById(R.id.d_0);
		dividers[1] = (View) parentView.findViewById(R.id.d_1);
		dividers[2] = (View) parentView.findViewById(R.id.d_2);

		countView = (TextView) parentView.findViewById(R.id.count);

		overlayView = (View) parentView.findViewById(R.id.overlay);

		countView.setVisibility(View.GONE);

		overlayView.setVisibility(View.GONE);

		// size / 4 is integer division before dp conversion: size 72 shifts iv_chat_1 18 dp left
		// and iv_chat_2 18 dp right; size 6 gives 1 dp.
		ViewHelper.setTranslationX(imageViews[1], -AppUtils.dpToPx(size / 4));
		ViewHelper.setTranslationX(imageViews[2], AppUtils.dpToPx(size / 4));
	}

	public void setUnreadCount(int count) {
		// Zero or negative hides both views; 1 to 99 shows the number at size 34, and 100 or more
		// shows "99+" at size 24.
		if (count > 0) {
			if (count < 100) {
				countView.setText(count + "");
				countView.setTextSize(34F);
			} else {
				countView.setText("99+");
				countView.setTextSize(24F);
			}

			countView.setVisibility(View.VISIBLE);

			overlayView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
			overlayView.setVisibility(View.GONE);
		}
	}

	public void bind(Context context, List<String> images) {
	}

	public void setImage(String imageUrl) {
		// GONE removes every view from layout, leaving only imageViews[0] visible and taking
		// space.
		for (ImageView iv : imageViews)
			iv.setVisibility(View.GONE);
		for (View v : dividers)
			v.setVisibility(View.GONE);

		imageViews[0].setVisibility(View.VISIBLE);
		
		if (imageUrl.contains("Images"))
			ImageLoaderConfig.imageLoader.displayImage(
					imageUrl,
					imageViews[0],
					ImageLoaderConfig.roundedOptions36);
		else
			ImageLoaderConfig.imageLoader.displayImage("drawable://2130838052",
					imageViews[0],
					ImageLoaderConfig.roundedOptions36);
		
	}

	public void setImageList(List<String> images) {
		// INVISIBLE keeps unused views such as 0 and 2 taking layout space in both mosaic layouts.
		for (ImageView iv : imageViews)
			iv.setVisibility(View.INVISIBLE);
		for (View v : dividers)
			v.setVisibility(View.VISIBLE);

		// Up to three images, including none: the middle divider is hidden and images 0, 1, 2 go
		// to views 1, 4, 6; missing or non-matching entries get the left, tr and br placeholders.
		if (images.size() <= 3) {
			dividers[1].setVisibility(View.INVISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.VISIBLE);
			imageViews[6].setVisibility(View.VISIBLE);

			if (images.size() > 0 && images.get(0).contains("Images"))
				ImageLoaderConfig.imageLoader.displayImage(images.get(0),
						imageViews[1], ImageLoaderConfig.redOptions);
			else
				imageViews[1].setImageResource(R.drawable.left);

			if (images.size() > 1 && images.get(1).contains("Images"))
				ImageLoaderConfig.imageLoader.displayImage(images.get(1),
						imageViews[4], ImageLoaderConfig.cyanOptions);
			else
				imageViews[4].setImageResource(R.drawable.tr);

			if (images.size() > 2 && images.get(2).contains("Images"))
				ImageLoaderConfig.imageLoader.displayImage(images.get(2),
						imageViews[6], ImageLoaderConfig.blueOptions);
			else
				imageViews[6].setImageResource(R.drawable.br);
		}

		// Four or more images: views 3 to 6 take images 0 to 3 with all dividers showing; entries
		// after the fourth are ignored, so 5 URLs still fill four views.
		if (images.size() >= 4) {
			dividers[1].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.VISIBLE);
			imageViews[5].setVisibility(View.VISIBLE);
			imageViews[6].setVisibility(View.VISIBLE);

			if (images.size() > 0 && images.get(0).contains("Images"))
				ImageLoaderConfig.imageLoader.displayImage(images.get(0),
						imageViews[3], ImageLoaderConfig.whiteOptions);
			else
				imageViews[3].setImageResource(R.drawable.tl);

			if (images.size() > 1 && images.get(1).contains("Images"))
				ImageLoaderConfig.imageLoader.displayImage(images.get(1),
						imageViews[4], ImageLoaderConfig.cyanOptions);
			else
				imageViews[4].setImageResource(R.drawable.tr);

			if (images.size() > 2 && images.get(2).contains("Images"))
				ImageLoaderConfig.imageLoader.displayImage(images.get(2),
						imageViews[5], ImageLoaderConfig.magentaOptions);
			else
				imageViews[5].setImageResource(R.drawable.bl);

			if (images.size() > 3 && images.get(3).contains("Images"))
				ImageLoaderConfig.imageLoader.displayImage(images.get(3),
						imageViews[6], ImageLoaderConfig.blueOptions);
			else
				imageViews[6].setImageResource(R.drawable.br);
		}
	}
}
