/*
 * Turns the feed screen into a horizontal switcher of category pages and opens the chosen one.
 * initPages must run first: it inflates a view for each entry of the parallel arrays pageKeys,
 * pageLayouts, pageTitles and pageDescriptions, stacks them under an overlay of the screen's own
 * layout, and turns pageSpacing into pixels. GoToSwitchMode shrinks the overlay away and lines the
 * pages up by the shared scrollOffset, while registerDataListener shows the nearest page's title
 * and description. OpenPage zooms the picked page to full screen and sets the category; openField
 * restarts MainActivity with a page's key.
 */
package com.lanneto.classes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.managers.FontManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanneto.abrak.FieldLongDescActivity;
import com.lanneto.abrak.MainActivity;
import com.lanneto.abrak.R;
import com.lanneto.util.AppUtils;

import org.json.JSONException;

public class FieldSwitchActivity extends FeedActivity {
    /**
     * Static and shared by every instance. Index i here matches index i of pageLayouts, pageTitles
     * and pageDescriptions, and the same index is the id passed to ContentItem.findById. When the
     * contest is inactive, initPages replaces this array with a copy that lacks its first entry.
     */
    public static String[] pageKeys ={"t","","a","b","c","d","e","f","g","h",};

	View switchTouchView;
	View backgroundView;
	View overlayView;
	TextView fieldTextView;
	TextView descTextView;
	View openLongDescView;

	/**
	 * Index of the page whose key matched the category given to initPages. BackToMyPage slides
	 * back to it, and OpenPage restores the overlay only when this page is picked again.
	 */
	int selectedIndex;


	public int[] pageLayouts = {
		R.layout.page_switch_y_track143,
			R.layout.page_switch_all,
			R.layout.page_switch_tanz,
			R.layout.page_switch_asheghane,
			R.layout.page_switch_doostane,
			R.layout.page_switch_sarekari,
			R.layout.page_switch_talkh,
			R.layout.page_switch_falsafi,
			R.layout.page_switch_monasebati,
			R.layout.page_switch_dardodel };

	public String[] pageTitles = { "شیار 143", "همه", "طنز", "عاشقانه",
			"دوستانه", "سرکاری", "تلخ", "فلسفی", "مناسبتی", "درد دل",
			 };

	public String[] pageDescriptions = {
			"مسابقه فیلم سینمایی شیار 143",
			"اینجا همه چی درهمه. همه چی پیدا میشه.طنز ، عاشقانه و ...",
			"حوصله ات سررفته؟ می خوای بخندی؟ بدو تو که یه عالمه جک و مطلب خنده تار منتظرته",
			"می خوای برای عشقت یه پیام عشقولانه بفرستی؟؟ اینجا همه عاشقا جمعن.  به جمعشون بپیوند و پیامای عاشقانه شون رو بخون",
			"یاد رفیق با مرامت افتادی؟ ینی انقدر بی معرفتی نمی خوای یه پیام درست حسابی براش بفرستی؟ زود بیا یکی رو انتخاب براش بفرست. بدو",
			"ای حال میده ملت رو سرکار بذاری. نگو نه که باورم نمی شه. اینجا پره پیامای سر کاریه. بیا یخورده سر به سر دوستامون بذاریم",
			"همیشه یه سری حقایق هست که نمیشه کاریشون کرد. چه بخوای چه نخوای هستن دیگه. اینجا در مورد این جور چیزا مطلب می نویسن",
			"پیام ها و تصاویر حاوی مطالب فلسفی و حکیمانه",
			"عید نوروزه؟ عید قربانه؟ روز پدره؟ شایدم روز مادره؟اینجا در مورد هر مناستی می تونی مطلبو پیامک پیدا کنی.ایشاالله همیشه مناسبت های شاد",
			"بعضی وقتا آدم دلش میگیره و نیاز به یه همدم داره که باهاش درد دل کنه.اینجا دوستات دلنوشته هاشونو مینویسن. اگه تو هم از چیزی دلت گرفته بیا تو و حرف دلت رو با دوستات بگو", };

	protected boolean inSwitchMode = false;
	View selectedPage = null;
	/**
	 * Horizontal position of the page strip in pixels; page i sits at x = 0 when scrollOffset
	 * equals i * pageSpacing.
	 */
	public float scrollOffset = 0;
	/**
	 * Holds a fraction of the screen width until initPages multiplies it by screenWidth. After
	 * that it is the pixel gap between neighbouring pages, so initPages must run only once per
	 * instance.
	 */
	public float pageSpacing = 0.7f;

	/**
	 * Sized from pageKeys when the object is built. initPages reallocates it after trimming
	 * pageKeys so the lengths agree.
	 */
	View[] pageViews = new View[FieldSwitchActivity.pageKeys.length];

	public Handler mainHandler = new OwnerDelayHandler(this);
	public Handler pageHandler = new OwnerPageHandler(this);

	/**
	 * Page picked by the last OpenPage call.
	 */
	int currentIndex = 0;

	/**
	 * Counts launches in openField so that a second tap cannot start MainActivity twice.
	 */
	private int launchGuard = 0;

	/**
	 * Rounds to the nearest integer, with ties going down: 2.6 gives 3 and 2.5 gives 2. The cast
	 * truncates toward zero, so any value between -1 and 0 gives 0.
	 */
	int roundToPage(float value) {
		int a = (int) value;
		int b = (int) value + 1;
		return (Math.abs(value - a) > Math.abs(value - b) ? b : a);
	}

	/**
	 * Places a page at once. Its x is scrollOffset minus pageIndex * pageSpacing, so higher
	 * indices lie further left: with pageSpacing 700 and scrollOffset 1400, page 1 lands at x =
	 * 700 and page 3 at x = -700. Every page is also lifted by 5% of the screen height, scaled to
	 * 0.65 and made opaque; the rotation factor of 0 keeps rotation at zero.
	 */
	private void applyPageTransform(int pageIndex, float scrollOffset) {
		float pageOffset = scrollOffset - pageIndex * pageSpacing;
		View pageView = pageViews[pageIndex];
		float rotationAmount = -(pageOffset / screenWidth) * 0f;
		float verticalOffset = (float) (-screenHeight * 0.05);
		float zoom = (float) (1.0 - Math.abs(pageOffset / screenWidth) * 1.2);
		ViewHelper.setRotationY(pageView, rotationAmount);
		ViewHelper.setX(pageView, pageOffset);
		ViewHelper.setY(pageView, verticalOffset);
		ViewHelper.setScaleX(pageView, .65f);
		ViewHelper.setScaleY(pageView, .65f);
		ViewHelper.setAlpha(pageView, 1f);
	}

	/**
	 * Moves a page to the same place as applyPageTransform, but animated over duration with an
	 * overshoot. Clearing the listener keeps a PageChangeListener that OpenPage may have set from
	 * firing for this animation.
	 */
	private void animatePage(int pageIndex, float scrollOffset, long duration) {
		float pageOffset = scrollOffset - pageIndex * pageSpacing;
		View pageView = pageViews[pageIndex];
		float rotationAmount = -(pageOffset / screenWidth) * 0f;
		float verticalOffset = (float) (-screenHeight * 0.05);
		float zoom = (float) (1.0 - Math.abs(pageOffset / screenWidth) * 1.2);
		ViewPropertyAnimator.animate(pageView).setDuration(duration).rotationY(rotationAmount)
				.x(pageOffset).y(verticalOffset)
				.scaleX(.65f).scaleY(.65f)
				.alpha(1f).setInterpolator(new OvershootInterpolator())
				.setListener(null)
				.start();
	}

	/**
	 * Only the first call does anything, because launchGuard is raised here and never lowered.
	 * index must be valid in the current, possibly trimmed, pageKeys. Its key goes to MainActivity
	 * as the "Field" extra, and this activity is finished and replaced with a fade.
	 */
	final void openField(int index) {

		if (launchGuard <= 0) {
			launchGuard++;
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.putExtra("Field", pageKeys[index]);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(mainIntent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}



	public void BackToMyPage(View view) {
		// Slides back to the page the screen was opened with; the second parameter is 0 here,
		// where ShowField passes 450.
		TaskExecutor.executeTaskWithParams(new SlideTask(FieldSwitchActivity.this), new Integer[]{selectedIndex, 0});
	}

	/**
	 * Enters switch mode once, and repeated calls do nothing until OpenPage leaves it. The touch
	 * view is shown so it can take swipes, and the overlay shrinks to the same 0.65 scale and
	 * fades out. Only the selected page is animated, because initPages left it at full size. The
	 * other pages were hidden at scale 0 and are placed directly.
	 */
	protected void GoToSwitchMode() {
		if (!inSwitchMode) {
			inSwitchMode = true;
			setStatusBarColor5(R.color.white);
			switchTouchView.setVisibility(View.VISIBLE);
			float verticalOffset = (float) (-screenHeight * 0.05);
			ViewPropertyAnimator.animate(overlayView).setDuration(300L)
					.y(verticalOffset).scaleX(.65f).scaleY(.65f).alpha(0.0f)
					.setInterpolator(new OvershootInterpolator()).setListener(null)
					.start();
			for (int i = 0; i < pageViews.length; i++) {
				if (i == selectedIndex)
					animatePage(i, scrollOffset, 300L);
				else
					applyPageTransform(i, scrollOffset);
			}

		}

	}

	public void GoToSwitchMode(View view) {
		GoToSwitchMode();
	}

	public void OpenLongDescription(View view){
		// Takes the nearest page from scrollOffset. The long description opens only for pages that
		// have a ContentItem, and TabId is the index in the possibly trimmed arrays.
		int position = roundToPage(scrollOffset/pageSpacing);
		if (position<0 || position>= pageTitles.length)
			return;
		ContentItem result = ContentItem.findById(position,context);
		if(result==null)
			return;
		Intent longDescIntent = new Intent(context, FieldLongDescActivity.class);
		longDescIntent.putExtra("TabId", position);
		startActivity(longDescIntent);
	}
	/**
	 * Clamps out-of-range indices to the ends: -3 opens page 0, and 12 opens the last page.
	 */
	public void OpenPage(int i) {
		if (i < 0)
			i = 0;
		if (i >= pageViews.length)
			i = pageViews.length - 1;
		OpenPage(pageViews[i]);
	}

	/**
	 * Ignored outside switch mode. Finds the tapped view's index, makes its key the category and
	 * applies the theme before animating. It also snaps scrollOffset onto that page.
	 */
	public void OpenPage(View pageView) {
		if (inSwitchMode) {

			switchTouchView.setVisibility(View.GONE);
			for (int i = 0; i < pageViews.length; i++) {
				if (pageViews[i].equals(pageView))
					currentIndex = i;
			}
			this.category = pageKeys[currentIndex];
			applyCategoryTheme();
			// Returning to the page the screen started on brings the overlay back to full size on
			// top of it.
			if (currentIndex == selectedIndex)
				ViewPropertyAnimator.animate(overlayView).setDuration(500L).y(0.0f).scaleX(1.0f)
						.scaleY(1.0f).alpha(1.0f).setInterpolator(new OvershootInterpolator())
						.setListener(null).start();
			scrollOffset = currentIndex * pageSpacing;
			inSwitchMode = false;
			for (int i = 0; i < pageViews.length; i++) {
				if (pageViews[i].equals(pageView)) {
					// The page grows to the screen width plus 50 dp. If dpToPx(50) returns 150 on
					// a 1080-pixel screen, the scale is 1 + 150 / 1080 ≈ 1.139. For the starting
					// page it is 0.1 less, about 1.039.
					float scaleX = (float) DimensUtils.dpToPx(50) / screenWidth + 1;
					float scaleY = scaleX;
					if (currentIndex == selectedIndex) {
						scaleX -= 0.1;
						scaleY -= 0.1;
					}
					// Only this animation is given a PageChangeListener.
					ViewPropertyAnimator.animate(pageView).x(0.0f).y(0.0f).scaleX(scaleX)
							.scaleY(scaleY).setDuration(500L)
							.setInterpolator(new OvershootInterpolator())
							.setListener(new PageChangeListener(FieldSwitchActivity.this))
							.start();
				} else {
					// The other pages are hidden by alpha only, so they keep their position and
					// scale.
					ViewHelper.setAlpha(pageViews[i], 0.0f);
				}
			}
			selectedPage = pageView;
		}
	}

	/**
	 * Picks the page index from the text of the tapped TextView. A text that matches no label
	 * gives 1, and a text containing the contest title gives 0. Without the contest every index
	 * drops by one to fit the trimmed arrays, so a text that matches nothing gives 0. The slide
	 * then runs with that index and 450.
	 */
	public void ShowField(View view) {
		int index = 0;

		TextView tv = (TextView) view;
		GoToSwitchMode();

		String st = tv.getText().toString();
		if (st.equals("طنز"))
			index = 2;
		else
			index = 1;
		if (st.equals("عاشقانه"))
			index = 3;
		if (st.equals("دوستانه"))
			index = 4;
		if (st.equals("سرکاری"))
			index = 5;
		if (st.equals("حقیقت تلخ"))
			index = 6;
		if (st.equals("فلسفی"))
			index = 7;
		if (st.equals("مناسبتی"))
			index = 8;
		if (st.equals("درد دل"))
			index = 9;
		if (st.contains("شیار 143"))
			index = 0;
		if (!AppUtils.isContestActive(context))
			index--;

		TaskExecutor.executeTaskWithParams(new SlideTask(FieldSwitchActivity.this), new Integer[]{index, 450});
	}

	/**
	 * Refreshes the texts for the current position, then clamps scrollOffset to 0 .. (pages - 1) *
	 * pageSpacing and animates every page there; ten pages 700 apart give a maximum of 6300. The
	 * text refresh runs on the unclamped value and returns early when that value rounds outside
	 * the pages.
	 */
	protected void animatePages(long duration) {

		registerDataListener();

		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
		if (scrollOffset > (pageViews.length - 1) * pageSpacing) {
			scrollOffset = (pageViews.length - 1) * pageSpacing;
		}

		for (int i = 0; i < pageViews.length; i++) {
				animatePage(i, scrollOffset, duration);

		}
		


	}

	/**
	 * Must run only once, since pageSpacing is multiplied in place. category chooses the starting
	 * page, and backgroundLayout is inflated as the overlay that is drawn over all pages.
	 */
	protected void initPages(String category, int backgroundLayout) {
		this.context = this;
		if (!AppUtils.isContestActive(context)) {
			// without the contest page, every page list loses its first entry
			String[] fieldKeys = FieldSwitchActivity.pageKeys;
			// pageKeys is static, so the length check keeps a second instance from trimming it
			// again. The instance arrays start from their full values in each instance and are
			// always trimmed.
			if (FieldSwitchActivity.pageKeys.length == 10) {
				pageKeys = new String[fieldKeys.length-1];
				for (int i = 1;i<fieldKeys.length;i++)
					pageKeys[i-1] = fieldKeys[i];
			}
			String[] fieldPageTs = this.pageTitles;
			pageTitles = new String[fieldPageTs.length-1];
			for (int i = 1;i<fieldPageTs.length;i++)
				pageTitles[i-1] = fieldPageTs[i];
			String[] fieldPageDs = this.pageDescriptions;
			pageDescriptions = new String[fieldPageDs.length-1];
			for (int i = 1;i<fieldPageDs.length;i++)
				pageDescriptions[i-1] = fieldPageDs[i];
			int[] fieldPageLayouts = this.pageLayouts;
			pageLayouts = new int[fieldPageLayouts.length-1];
			for (int i = 1;i<fieldPageLayouts.length;i++)
				pageLayouts[i-1] = fieldPageLayouts[i];
			// Reallocated to the trimmed length so that every loop over pageViews matches the
			// arrays.
			pageViews = new View[FieldSwitchActivity.pageKeys.length];
			
		}

		// The screen size in pixels drives the page spacing, the 5% lift and the zoom in OpenPage.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		typeface = FontManager.getDefaultTypeface(context);
		
		PageSwipeListener pageSwipeListener = new PageSwipeListener(
					FieldSwitchActivity.this);
		pageSpacing *= screenWidth;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
		RelativeLayout pageWrapper = new RelativeLayout(this);
		backgroundView = View.inflate(this, R.layout.page_switch_bg,null);
		backgroundView.setLayoutParams(params);
		((TextView)backgroundView.findViewById(R.id.tv_select_filed)).setTypeface(typeface);
		fieldTextView = (TextView) backgroundView.findViewById(R.id.tv_field);
		descTextView = (TextView) backgroundView.findViewById(R.id.tv_desc);
		openLongDescView = backgroundView.findViewById(R.id.open_long_desc);
		fieldTextView.setTypeface(typeface);
		descTextView.setTypeface(typeface);

		backgroundView.setOnTouchListener(pageSwipeListener);
		pageWrapper.addView(backgroundView);
		
		overlayView = View.inflate(this, backgroundLayout, null);
		overlayView.setLayoutParams(params);
		overlayView.setOnTouchListener(pageSwipeListener);

		// A load failure is only logged. The page loop and registerDataListener still run, and
		// they fall back to the built-in texts wherever findById returns null.
		try {
			ContentItem.ensureLoaded(context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	

		new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.selena)
				.resetViewBeforeLoading(true).cacheInMemory(true).considerExifParams(false).build();
		for (int i = 0; i < pageViews.length; i++) {
			// The starting page is inflated but added to the layout only after the loop, and
			// scrollOffset is set so that it sits at x = 0. Every other page is added at once,
			// invisible at alpha 0 and scale 0.
			if (pageKeys[i].equals(category)) {
				pageViews[i] = View.inflate(this, pageLayouts[i],null);
				pageViews[i].setLayoutParams(params);
				pageViews[i].setOnTouchListener(pageSwipeListener);
				scrollOffset = i * pageSpacing;

				selectedIndex = i;

			} else {

				pageViews[i] = View.inflate(this, pageLayouts[i],null);
				pageViews[i].setLayoutParams(params);
				pageViews[i].setOnTouchListener(pageSwipeListener);
				pageWrapper.addView(pageViews[i]);
				ViewHelper.setAlpha(pageViews[i], 0.0f);
				ViewHelper.setScaleX(pageViews[i], 0.0f);
				ViewHelper.setScaleY(pageViews[i], 0.0f);

			}
			
			
			pageViews[i].setOnTouchListener(pageSwipeListener);

			((TextView)pageViews[i].findViewById( R.id.tv_page_text)).setTypeface(typeface);
			
			ContentItem itemRecord = ContentItem.findById(i,context);
			if (itemRecord!=null){
				// A non-empty ContentItem title replaces the label from the layout.
				if (!itemRecord.title.equals(""))
					((TextView)pageViews[i].findViewById(R.id.tv_page_text)).setText(itemRecord.title);			
				if (!itemRecord.iconPath.equals("")) {
					ImageView icon =(ImageView)pageViews[i].findViewById(R.id.icon);
				}
				
			}
			
			

		}

		// the selected page is added last so it is drawn above the others
		pageWrapper.addView(pageViews[selectedIndex]);
		// The overlay is added after every page, so it covers them until GoToSwitchMode fades it.
		pageWrapper.addView(overlayView);
		addContentView(pageWrapper, params);

		// Fills in the title and description for the starting page.
		registerDataListener();
		switchTouchView = findViewById(R.id.page_switch_touch);
		switchTouchView.setOnTouchListener(pageSwipeListener);

	}

	/**
	 * Darkens the given colour to 80% per channel for the status bar on API 21 and newer; white
	 * (255) becomes 204 in each channel. Below API 21 nothing changes.
	 */
	@SuppressLint("NewApi")
	protected void setStatusBarColor5(int colorId) {
		if (Build.VERSION.SDK_INT >= 21) {
			int color = getResources().getColor(colorId);
			getWindow().setStatusBarColor(
					Color.rgb((int) (Color.red(color) * .8),
							(int) (Color.green(color) * .8),
							(int) (Color.blue(color) * .8)));
		}
	}

	/**
	 * Updates the background title and description for the page nearest scrollOffset, and does
	 * nothing when that index lies outside the pages. Without a ContentItem the built-in strings
	 * are used. With one, each non-empty field replaces its built-in text, and the title also goes
	 * to the page's own label. The long-description button shows only when longDescription is
	 * non-empty.
	 */
	protected void registerDataListener() {
		int position = roundToPage(scrollOffset / pageSpacing);
		if (position < 0 || position >= pageTitles.length)
			return;
		
		ContentItem itemRecord = ContentItem.findById(position,context);
		if (itemRecord==null){
			openLongDescView.setVisibility(View.GONE);
			fieldTextView.setText(pageTitles[position]);
			descTextView.setText(pageDescriptions[position]);

		}
		else{
			if (itemRecord.longDescription.equals(""))
				openLongDescView.setVisibility(View.GONE);
			else
				openLongDescView.setVisibility(View.VISIBLE);
			if (!itemRecord.title.equals("")){
				fieldTextView.setText(itemRecord.title);			
				((TextView)pageViews[position].findViewById(R.id.tv_page_text)).setText(itemRecord.title);
			}
			else
				fieldTextView.setText(pageTitles[position]);	
			if (!itemRecord.shortDescription.equals("")){
				descTextView.setText(itemRecord.shortDescription);	
			}
			else
				descTextView.setText(pageDescriptions[position]);	
			
			
		}
	}

	/**
	 * Places every page at its spot for the current scrollOffset immediately, without animation.
	 */
	protected void unregisterDataListener() {
		for (int i = 0; i < pageViews.length; i++) {
			applyPageTransform(i, (float) scrollOffset);
		}

	}

	/**
	 * Does no page setup itself. initPages must run before the other methods here, because they
	 * read the views it inflates and the pixel pageSpacing it computes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	

}
