/*
 * Startup sync screen. It shows a rotating loading image and progress text, requests the default
 * chat backgrounds through the image loader, and registers a built-in sticker pack. It then calls
 * ChatApi.startSync and queues a SyncProgressTask. Four public Handler fields are built with this
 * activity, so code outside it can reach them. getLoadingFrame maps a counter to one of 101
 * loading frames, and the back key is ignored on this screen.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.taltadex.classes.Sticker;
import com.taltadex.classes.StickerPack;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.R;

import org.json.JSONException;

public class SyncActivity extends Activity
{
	/**
	 * Starts true and counter starts at 0; no code here changes either one.
	 */
	boolean loaded = true;
    int counter = 0;
    View loadingView;
    Context context;
    TextView progressText;
    /**
     * Pixel size of the default display, filled in onCreate and 0 until then.
     */
    public int screenWidth, screenHeight;
    
    /**
     * Field initialisers run during construction, so all four handlers exist before onCreate and
     * each holds this activity.
     */
    public Handler progressHandler = new SyncCountHandler(this);
	public Handler dataHandler = new SyncToggleHandler(this);
	public Handler statusHandler = new SyncStatusHandler(this);
	public Handler errorHandler = new SyncFinishHandler(this);

	/**
	 * Maps counter 1 to 100 to frames loading_main0001 to loading_main0100. Zero, negatives and
	 * values above 100 all get frame 0000. Because time is 1, counter / time equals counter: 37
	 * gives frame 0037 and 101 gives frame 0000.
	 */
	public static int getLoadingFrame(int counter)
	{
		// Default frame, kept whenever no case below matches.
		int drawable = R.drawable.loading_main0000;
		// Counter steps per frame; with 2, counters 2 and 3 would both give frame 0001 and frame
		// 0100 would need counter 200.
		int time = 1;
		
		switch (counter / time)
		{
		// One case per frame, numbered in step with the drawable names, so adding a frame means
		// adding a case.
		case 1:
			drawable = R.drawable.loading_main0001;
			break;
		case 2:
			drawable = R.drawable.loading_main0002;
			break;
		case 3:
			drawable = R.drawable.loading_main0003;
			break;
		case 4:
			drawable = R.drawable.loading_main0004;
			break;
		case 5:
			drawable = R.drawable.loading_main0005;
			break;
		case 6:
			drawable = R.drawable.loading_main0006;
			break;
		case 7:
			drawable = R.drawable.loading_main0007;
			break;
		case 8:
			drawable = R.drawable.loading_main0008;
			break;
		case 9:
			drawable = R.drawable.loading_main0009;
			break;
		case 10:
			drawable = R.drawable.loading_main0010;
			break;
		case 11:
			drawable = R.drawable.loading_main0011;
			break;
		case 12:
			drawable = R.drawable.loading_main0012;
			break;
		case 13:
			drawable = R.drawable.loading_main0013;
			break;
		case 14:
			drawable = R.drawable.loading_main0014;
			break;
		case 15:
			drawable = R.drawable.loading_main0015;
			break;
		case 16:
			drawable = R.drawable.loading_main0016;
			break;
		case 17:
			drawable = R.drawable.loading_main0017;
			break;
		case 18:
			drawable = R.drawable.loading_main0018;
			break;
		case 19:
			drawable = R.drawable.loading_main0019;
			break;
		case 20:
			drawable = R.drawable.loading_main0020;
			break;
		case 21:
			drawable = R.drawable.loading_main0021;
			break;
		case 22:
			drawable = R.drawable.loading_main0022;
			break;
		case 23:
			drawable = R.drawable.loading_main0023;
			break;
		case 24:
			drawable = R.drawable.loading_main0024;
			break;
		case 25:
			drawable = R.drawable.loading_main0025;
			break;
		case 26:
			drawable = R.drawable.loading_main0026;
			break;
		case 27:
			drawable = R.drawable.loading_main0027;
			break;
		case 28:
			drawable = R.drawable.loading_main0028;
			break;
		case 29:
			drawable = R.drawable.loading_main0029;
			break;
		case 30:
			drawable = R.drawable.loading_main0030;
			break;
		case 31:
			drawable = R.drawable.loading_main0031;
			break;
		case 32:
			drawable = R.drawable.loading_main0032;
			break;
		case 33:
			drawable = R.drawable.loading_main0033;
			break;
		case 34:
			drawable = R.drawable.loading_main0034;
			break;
		case 35:
			drawable = R.drawable.loading_main0035;
			break;
		case 36:
			drawable = R.drawable.loading_main0036;
			break;
		case 37:
			drawable = R.drawable.loading_main0037;
			break;
		case 38:
			drawable = R.drawable.loading_main0038;
			break;
		case 39:
			drawable = R.drawable.loading_main0039;
			break;
		case 40:
			drawable = R.drawable.loading_main0040;
			break;
		case 41:
			drawable = R.drawable.loading_main0041;
			break;
		case 42:
			drawable = R.drawable.loading_main0042;
			break;
		case 43:
			drawable = R.drawable.loading_main0043;
			break;
		case 44:
			drawable = R.drawable.loading_main0044;
			break;
		case 45:
			drawable = R.drawable.loading_main0045;
			break;
		case 46:
			drawable = R.drawable.loading_main0046;
			break;
		case 47:
			drawable = R.drawable.loading_main0047;
			break;
		case 48:
			drawable = R.drawable.loading_main0048;
			break;
		case 49:
			drawable = R.drawable.loading_main0049;
			break;
		case 50:
			drawable = R.drawable.loading_main0050;
			break;
		case 51:
			drawable = R.drawable.loading_main0051;
			break;
		case 52:
			drawable = R.drawable.loading_main0052;
			break;
		case 53:
			drawable = R.drawable.loading_main0053;
			break;
		case 54:
			drawable = R.drawable.loading_main0054;
			break;
		case 55:
			drawable = R.drawable.loading_main0055;
			break;
		case 56:
			drawable = R.drawable.loading_main0056;
			break;
		case 57:
			drawable = R.drawable.loading_main0057;
			break;
		case 58:
			drawable = R.drawable.loading_main0058;
			break;
		case 59:
			drawable = R.drawable.loading_main0059;
			break;
		case 60:
			drawable = R.drawable.loading_main0060;
			break;
		case 61:
			drawable = R.drawable.loading_main0061;
			break;
		case 62:
			drawable = R.drawable.loading_main0062;
			break;
		case 63:
			drawable = R.drawable.loading_main0063;
			break;
		case 64:
			drawable = R.drawable.loading_main0064;
			break;
		case 65:
			drawable = R.drawable.loading_main0065;
			break;
		case 66:
			drawable = R.drawable.loading_main0066;
			break;
		case 67:
			drawable = R.drawable.loading_main0067;
			break;
		case 68:
			drawable = R.drawable.loading_main0068;
			break;
		case 69:
			drawable = R.drawable.loading_main0069;
			break;
		case 70:
			drawable = R.drawable.loading_main0070;
			break;
		case 71:
			drawable = R.drawable.loading_main0071;
			break;
		case 72:
			drawable = R.drawable.loading_main0072;
			break;
		case 73:
			drawable = R.drawable.loading_main0073;
			break;
		case 74:
			drawable = R.drawable.loading_main0074;
			break;
		case 75:
			drawable = R.drawable.loading_main0075;
			break;
		case 76:
			drawable = R.drawable.loading_main0076;
			break;
		case 77:
			drawable = R.drawable.loading_main0077;
			break;
		case 78:
			drawable = R.drawable.loading_main0078;
			break;
		case 79:
			drawable = R.drawable.loading_main0079;
			break;
		case 80:
			drawable = R.drawable.loading_main0080;
			break;
		case 81:
			drawable = R.drawable.loading_main0081;
			break;
		case 82:
			drawable = R.drawable.loading_main0082;
			break;
		case 83:
			drawable = R.drawable.loading_main0083;
			break;
		case 84:
			drawable = R.drawable.loading_main0084;
			break;
		case 85:
			drawable = R.drawable.loading_main0085;
			break;
		case 86:
			drawable = R.drawable.loading_main0086;
			break;
		case 87:
			drawable = R.drawable.loading_main0087;
			break;
		case 88:
			drawable = R.drawable.loading_main0088;
			break;
		case 89:
			drawable = R.drawable.loading_main0089;
			break;
		case 90:
			drawable = R.drawable.loading_main0090;
			break;
		case 91:
			drawable = R.drawable.loading_main0091;
			break;
		case 92:
			drawable = R.drawable.loading_main0092;
			break;
		case 93:
			drawable = R.drawable.loading_main0093;
			break;
		case 94:
			drawable = R.drawable.loading_main0094;
			break;
		case 95:
			drawable = R.drawable.loading_main0095;
			break;
		case 96:
			drawable = R.drawable.loading_main0096;
			break;
		case 97:
			drawable = R.drawable.loading_main0097;
			break;
		case 98:
			drawable = R.drawable.loading_main0098;
			break;
		case 99:
			drawable = R.drawable.loading_main0099;
			break;
		// Highest case; any larger quotient matches none and keeps the default frame.
		case 100:
			drawable = R.drawable.loading_main0100;
			break;
		}
		
		return drawable;
	}

	/**
	 * Overridden without calling super, so pressing back does nothing instead of finishing the
	 * activity.
	 */
	public void onBackPressed()
	{
	}

    private void preloadDefaultImages()
	{
    	// The loader must be set up before imageLoader is used in the loop below.
    	ImageLoaderConfig.initImageLoader(context);
    	ImageLoaderConfig.initDisplayOptions();
    	
		// Requests default_0.jpg to default_6.jpg, seven images, from chatBackgroundsUrl with
		// noDiskCacheOptions. loadImage runs in the background, and with a null listener nothing
		// reports back here.
		for (int i = 0; i < 7; i++)
		{
			String imageUrl = ServerConfig.chatBackgroundsUrl + "default_" + i + ".jpg";
			ImageLoaderConfig.imageLoader.loadImage(imageUrl,ImageLoaderConfig.noDiskCacheOptions,null);
		}
	}
    
    /**
     * Builds pack id 3 with fixed text fields and registers it on this device.
     */
    private void sendStickerPack()
	{
		StickerPack pack = new StickerPack();
		pack.id = 3;
		pack.name = "Shabnam";
		pack.description = "our sticker";
		pack.publisher = "Sample Artist";
		
		int count = 23;
		// Adds 23 stickers with indexes 0 to 22; the loop bound sets the pack size.
		for (int i = 0; i < count; i++)
		{
			Sticker sticker = new Sticker();
			sticker.index = i;
			pack.addSticker(sticker);
		}
		
		// The download starts before the pack is saved, and both use this activity as context.
		pack.startDownload(context);
		
		// A JSONException from save is printed and swallowed, so startup goes on even if the pack
		// was not stored.
		try
		{
			StickerPack.save(pack,context);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
    
    protected void onCreate(Bundle savedInstanceState)
    {
    // The layout must be set before the findViewById calls below, or they return null.
    setContentView(R.layout.activity_sync); 
		super.onCreate(savedInstanceState);
	    
    	// Kept as a field because the helper methods called below read context.
    	context = this;
    	
    	progressText = (TextView) findViewById(R.id.tv_progress);
		progressText.setTypeface(FontManager.getTypeface(context));
		
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setTypeface(FontManager.getTypeface(context));
		
		// Read once at creation, so a later rotation does not update these values.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		loadingView = this.findViewById(R.id.loading);
		Animation ra = AnimationUtils.loadAnimation(context,R.anim.loading_rotate_chat);
		// The rotation starts before the slower setup steps, so the spinner is already moving
		// during them.
		loadingView.startAnimation(ra);

		preloadDefaultImages();

		sendStickerPack();
		
		// Runs after image preloading and sticker setup. The SyncProgressTask is queued after
		// startSync and receives this activity.
		ChatApi.startSync(context);
		TaskExecutor.execute(new SyncProgressTask(this)); 
    }
}
