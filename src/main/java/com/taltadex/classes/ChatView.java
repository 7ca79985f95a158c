/*
 * Drives a chat screen: a static, ordered list of up to maxOpenChats open chat tabs, the message
 * list of the current chat, and a draft that holds media fields until the next send. setup loads
 * the saved chat list, builds tabs for its first entries, makes sure the requested chat is among
 * them and at index 0, then wires the views; resume registers the ChatManager listeners and
 * reloads the tabs, and pause removes the listeners. Every outgoing message goes through sendText,
 * which combines the input text with the draft into a new Message2, stores and sends it, then
 * empties the draft; the sticker, file, music, location, voice and forwarding helpers only fill
 * the draft before calling it. moveChatTo reorders tabs and layoutChats draws them, with index 0
 * always the active tab. The handler and listener objects are each given this instance and call
 * back into its methods.
 */
package com.taltadex.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltadex.abrakchat.GroupViewActivity;
import com.taltadex.chat.MessageAdapter;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.HamnavaManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.SessionRegistry;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

public class ChatView {

	/**
	 * Static, so it is shared by every ChatView instance; setup clears and rebuilds it, and index
	 * 0 is always the tab that layoutChats marks active.
	 */
	public static List<ChatMessageRow> openChats = new ArrayList<ChatMessageRow>();
	/**
	 * Cap on open tabs; setup and addChat remove the entry at this index once the list has grown
	 * past it.
	 */
	public static int maxOpenChats = 4;
	
	/**
	 * The MessageAdapter is built over this same list object, so switchChat and reloadMessages
	 * clear and refill it in place rather than assigning a new list.
	 */
	public List<Message2> messages = new ArrayList<Message2>();
	/**
	 * Request codes given to startActivityForResult and matched in handleActivityResult; they must
	 * stay distinct from one another.
	 */
	public int requestSticker = 30;
	public int requestTakePhoto = 21;
	public int requestImage = 22;
	public int requestVideo = 23;
	public int requestMusic = 24;
	public int requestLocation = 25;
	public int requestFile = 26;

	View parentView;
	Context context;
	MessageAdapter messageAdapter;
	ProgressDialog dlg;
	StickerPackBrowser stickerPackBrowser;
	/**
	 * Fields for the next outgoing message; sendText copies onlineMediaPath, localMediaPath,
	 * sticker and location from it and then resets them to empty strings.
	 */
	Message2 draft = new Message2();
	ChatDatabase dbHelper;
	public ChatMessageRow currentChat;
	boolean hasPendingAction = false;
	private View chatArea;
	EditText messageInput;
	View stickerButton;
	View sendButton;
	View exitButton;

	View typingArea;

	View newMessagesBadge, typingView;
	TextView newMessagesText;
	ImageView backgroundImage;
	ListView messageList;
	TextView titleText;
	TextView dateText;
	private View dropView;
	boolean isLocked = false;
	int newMessageCount = 0;
	/**
	 * sendText cuts any input of this length or longer to this many characters.
	 */
	int maxMessageLength = 10000;

	/**
	 * Name of the button last chosen in showPanel; it starts empty, so the first call with any
	 * name always runs its animation.
	 */
	private String currentPanel = "";

	/**
	 * peerId of the chat whose background was last shown; switchChat compares against it to choose
	 * between a direct refresh and the reveal animation.
	 */
	private String lastChatId = "";
	MediaRecorder mediaRecorder;
	View recordingView;
	private File audioFile;
	boolean isRecording = false;
	private String audioPath = "";
	ImageView senderImage;
	TextView subtitleText;
	View typingLabel, typingIcon;
	View attachmentsPanel, stickersPanel, talkButton;
	/**
	 * Height given to the attachments and stickers panels each time they are shown.
	 */
	int panelHeight = AppUtils.dpToPx(300);
	private View settingsPanel = null;
	private boolean settingsOpen = false;
	/**
	 * Set in setup from the default display and read by the title width and the settings panel
	 * position.
	 */
	static int screenWidth = 0, screenHeight = 0;

	/**
	 * Each handler is given this instance so messages posted to it can act on this view.
	 */
	Handler updateHandler = new TypingHandler(this);
	Handler tickHandler = new MessageHandler(this);
	Handler delayHandler = new OnlineStatusHandler(this);
	Handler statusHandler = new ReceiptStatusHandler(this);
	Handler uiHandler = new GroupEventHandler(this);
	Handler refreshHandler = new EmptyMessageHandler(this);
	Handler syncHandler = new ChatRefreshHandler(this);
	
	/**
	 * titleText and subtitleText must be assigned before setup runs, because setup sets the
	 * title's maximum width and initViews sets the typefaces of both.
	 */
	public ChatView(Context context, View parentView, TextView titleText, TextView subtitleText, ChatMessageRow chatMessageItem) {

		this.titleText = titleText;
		this.subtitleText = subtitleText;

		setup(context, parentView, chatMessageItem);
	}

	/**
	 * Sets the action button back to the sticker state, hides the stickers panel and asks the
	 * input method to show the keyboard for the message field.
	 */
	final void showKeyboard() {
		showPanel("sticker");
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		stickersPanel.setVisibility(View.GONE);
		imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);

	}

	/**
	 * audioFile must be set first. The source is set before the format, and the format before the
	 * encoder and output, as MediaRecorder requires. A failed prepare is logged and the recorder is
	 * released and cleared.
	 */
	private void prepareRecorder() {
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setAudioEncodingBitRate(64);
		mediaRecorder.setAudioSamplingRate(44100);
		mediaRecorder.setOutputFile(audioFile.getAbsolutePath());

		// startRecording checks mediaRecorder for null right after this method returns, which is
		// how a failed prepare keeps recording from starting.
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	// Opens (or adds) the chat with the given key and sends a copy of the message there
	void sendToChat(int messagePosition, String chatKey) {
		// Looks for an open tab with the target key; when none matches, addChat puts a new tab at
		// index 0, so openChats.get(0) is that new tab.
		boolean found = false;
		// The message is read before any switch, because switchChat clears and refills messages,
		// after which the position would point into another chat.
		Message2 message = (Message2) messages.get(messagePosition);

		for (ChatMessageRow chat : (List<ChatMessageRow>) openChats) {

			if (chatKey.equals(chat.chatKey)) {
				found = true;
				switchChat(chat);
				moveChatTo(chat, 0);
				layoutChats(true);
				break;
			}
		}
		if (found == false) {
			addChat(chatKey, 0);
			switchChat((ChatMessageRow) openChats.get(0));
			layoutChats(true);
		}
		// Copying the media fields into the draft and the body into the input lets sendText build
		// the new message with the same content as the source message.
		draft.onlineMediaPath = message.onlineMediaPath;
		draft.localMediaPath = message.localMediaPath;
		draft.sticker = message.sticker;
		messageInput.setText(message.body);
		sendText();
		// Scrolls the list to its last row, where sendText has just appended the copy.
		messageList.setSelection(messageAdapter.getCount() - 1);
	}

	/**
	 * Asks for confirmation before deleting; the message at the first position in the array and
	 * that position are handed to DeleteMessageListener, which runs on the positive button, while
	 * the negative button just closes the dialog.
	 */
	void messageSelected(final int[] messagePositions) {
		int messagePosition = messagePositions[0];
		Message2 message = (Message2) messages.get(messagePosition);

		final int messagePosition2 = messagePosition;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("مطمئنی میخوای این پیام (ها) رو حذف کنی؟");

		builder.setPositiveButton("بله", new DeleteMessageListener(this, message, messagePosition2));

		builder.setNegativeButton("نه", null);
		AlertDialog customDialog = builder.setCancelable(true).setTitle("حذف؟").create();
		customDialog.show();
	}

	/**
	 * Group chats get a fifth item; TextOptionsListener receives the tapped item's index, so the
	 * order of items here must agree with how that listener reads it.
	 */
	private void showTextMenu(final int messagePosition) {
		final CharSequence[] items;
		if (currentChat.isGroup)
			items = new CharSequence[] {
					"کپی متن", "حذف",
					"هدایت", "ارسال با ...",
					"لایک کننده ها" };
		else
			items = new CharSequence[] {
					"کپی متن", "حذف",
					"هدایت", "ارسال با ..." };

		// The dialog title is the message body itself.
		Message2 message = (Message2) messages.get(messagePosition);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(items, new TextOptionsListener(this, message, messagePosition));

		AlertDialog alert = builder.setCancelable(true).setTitle(message.body).create();
		alert.show();

	}

	/**
	 * Switches which of the three round buttons (send, sticker, exit) is visible by scaling the
	 * chosen one to full size and the other two to zero over 150 ms. A repeated call with the same
	 * name does nothing, and any other name only updates currentPanel. The chosen button is set
	 * VISIBLE first so that it can be seen while it grows; the other two shrink but keep their
	 * visibility.
	 */
	void showPanel(String name) {
		if (!currentPanel.equals(name)) {
			currentPanel = name;
			if (name.equals("send")) {
				sendButton.setVisibility(View.VISIBLE);
				ViewPropertyAnimator.animate(sendButton).scaleX(1).scaleY(1).alpha(1).setDuration(150).start();
				ViewPropertyAnimator.animate(stickerButton).scaleX(0).scaleY(0).alpha(0).setDuration(150).start();
				ViewPropertyAnimator.animate(exitButton).scaleX(0).scaleY(0).alpha(0).setDuration(150).start();
			}
			if (name.equals("sticker")) {
				stickerButton.setVisibility(View.VISIBLE);
				ViewPropertyAnimator.animate(sendButton).scaleX(0).scaleY(0).alpha(0).setDuration(150).start();
				ViewPropertyAnimator.animate(stickerButton).scaleX(1).scaleY(1).alpha(1).setDuration(150).start();
				ViewPropertyAnimator.animate(exitButton).scaleX(0).scaleY(0).alpha(0).setDuration(150).start();
			}
			if (name.equals("exit")) {
				exitButton.setVisibility(View.VISIBLE);
				ViewPropertyAnimator.animate(sendButton).scaleX(0).scaleY(0).alpha(0).setDuration(150).start();
				ViewPropertyAnimator.animate(stickerButton).scaleX(0).scaleY(0).alpha(0).setDuration(150).start();
				ViewPropertyAnimator.animate(exitButton).scaleX(1).scaleY(1).alpha(1).setDuration(150).start();
			}
		}
	}

	/**
	 * Same pattern as showTextMenu with no copy or send-with items; group chats get one more item
	 * at the end of the list.
	 */
	private void showImageMenu(final int messagePosition) {
		final CharSequence[] items;
		
		if (currentChat.isGroup)
			items = new CharSequence[] {
					"مشاهده", "حذف",
					"هدایت", "لایک کننده ها" };
		else
			items = new CharSequence[] {
					"مشاهده", "حذف",
					"هدایت" };

		Message2 message = (Message2) messages.get(messagePosition);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(items, new ImageOptionsListener(this, message, messagePosition));

		AlertDialog alert = builder.setCancelable(true).setTitle("عکس").create();
		alert.show();

	}

	/**
	 * Sticker messages get only the delete and forward items, plus one more at the end in group
	 * chats; taps go to MessageOptionsListener.
	 */
	private void showStickerMenu(final int messagePosition) {
		final CharSequence[] items;
		
		if (currentChat.isGroup)
			items = new CharSequence[] {
					"حذف",
					"هدایت", "لایک کننده ها" };
		else
			items = new CharSequence[] {
					"حذف",
					"هدایت" };

		Message2 message = (Message2) messages.get(messagePosition);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(items, new MessageOptionsListener(this, messagePosition, message));

		AlertDialog alert = builder.setCancelable(true).setTitle("برچسب").create();
		alert.show();

	}

	/**
	 * Same items as the sticker menu; taps go to ForwardOptionsListener.
	 */
	private void showVoiceMenu(final int messagePosition) {
		final CharSequence[] items;
		
		if (currentChat.isGroup)
			items = new CharSequence[] {
					"حذف",
					"هدایت", "لایک کننده ها" };
		else
			items = new CharSequence[] {
					"حذف",
					"هدایت" };

		Message2 message = (Message2) messages.get(messagePosition);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(items, new ForwardOptionsListener(this, messagePosition, message));

		AlertDialog alert = builder.setCancelable(true).setTitle("صوت").create();
		alert.show();

	}

	/**
	 * Same items as the sticker menu; taps go to LikersOptionsListener.
	 */
	private void showMusicMenu(final int messagePosition) {
		final CharSequence[] items;
		
		if (currentChat.isGroup)
			items = new CharSequence[] {
					"حذف",
					"هدایت", "لایک کننده ها" };
		else
			items = new CharSequence[] {
					"حذف",
					"هدایت" };

		Message2 message = (Message2) messages.get(messagePosition);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(items, new LikersOptionsListener(this, messagePosition, message));

		AlertDialog alert = builder.setCancelable(true).setTitle("موسیقی").create();
		alert.show();

	}

	/**
	 * Used for both video and file messages by showMessageMenu; taps go to ForwardMenuListener.
	 */
	private void showFileMenu(final int messagePosition) {
		final CharSequence[] items;
		
		if (currentChat.isGroup)
			items = new CharSequence[] {
					"حذف",
					"هدایت", "لایک کننده ها" };
		else
			items = new CharSequence[] {
					"حذف",
					"هدایت" };

		Message2 message = (Message2) messages.get(messagePosition);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setItems(items, new ForwardMenuListener(this, messagePosition, message));

		AlertDialog alert = builder.setCancelable(true).setTitle("فایل").create();
		alert.show();

	}

	/**
	 * ChatManager holds one callback, so this replaces whatever callback was set before it.
	 */
	final void registerChatListener() {
		ChatManager chatManager = ChatManager.getInstance();
		chatManager.setCallback(new ChatEventListener(this));
	}

	/**
	 * Clears both the callback set by registerChatListener and the static listener that resume
	 * sets.
	 */
	private void unregisterChatListener() {
		ChatManager chatManager = ChatManager.getInstance();
		chatManager.setCallback(null);
		ChatManager.setListener(null);
	}

	/**
	 * Looks up every view under parentView, puts the initial visual state in place and attaches
	 * the listeners; it needs parentView and context, so setup calls it only after assigning them.
	 */
	private void initViews() {
		backgroundImage = (ImageView) parentView.findViewById(R.id.iv_bg);
		messageList = (ListView) parentView.findViewById(R.id.lv2);
		messageAdapter = new MessageAdapter(context, this, 0, 0, messages);
		messageList.setAdapter(messageAdapter);
		chatArea = parentView.findViewById(R.id.chat_area);
		dateText = (TextView) parentView.findViewById(R.id.tv_date);
		senderImage = (ImageView) parentView.findViewById(R.id.iv_sender);

		dropView = parentView.findViewById(R.id.drop);

		messageInput = (EditText) parentView.findViewById(R.id.et_body);
		typingLabel = parentView.findViewById(R.id.tv_typing);
		typingIcon = parentView.findViewById(R.id.iv_typing);
		typingView = (View) parentView.findViewById(R.id.typing);
		stickerButton = (View) parentView.findViewById(R.id.v_sticker);
		sendButton = (View) parentView.findViewById(R.id.v_send);
		exitButton = (View) parentView.findViewById(R.id.v_exit);

		typingArea = parentView.findViewById(R.id.typing_area);

		newMessagesText = (TextView) parentView.findViewById(R.id.new_messages);

		// The typing indicator and the new-messages badge start fully transparent, and the send
		// and exit buttons start at zero scale, so only the sticker button shows at first.
		ViewHelper.setAlpha(typingView, 0);
		dateText.setTypeface(FontManager.getTypeface(context));
		ViewHelper.setScaleX(sendButton, 0);
		ViewHelper.setScaleY(sendButton, 0);
		ViewHelper.setAlpha(sendButton, 0);
		ViewHelper.setScaleX(exitButton, 0);
		ViewHelper.setScaleY(exitButton, 0);
		ViewHelper.setAlpha(exitButton, 0);
		ViewHelper.setAlpha(newMessagesText, 0);
		newMessagesText.setTypeface(FontManager.getTypeface(context));
		newMessagesText.setOnClickListener(new ScrollToBottomListener(this));

		senderImage.setOnClickListener(new ProfileClickListener(this));

		messageList.setOnScrollListener(new ListScrollListener(this));
		// The listener is attached to the window's root view, so it sees every layout pass of the
		// whole window and not only of parentView.
		final View activityRootView = parentView.getRootView();
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activityRootView));

		attachmentsPanel = parentView.findViewById(R.id.attachments);
		stickersPanel = parentView.findViewById(R.id.stickers_panel);
		talkButton = parentView.findViewById(R.id.talk_btn);

		((TextView) parentView.findViewById(R.id.tv_camera)).setTypeface(FontManager.getTypeface(context));
		((TextView) parentView.findViewById(R.id.tv_image)).setTypeface(FontManager.getTypeface(context));
		((TextView) parentView.findViewById(R.id.tv_talk)).setTypeface(FontManager.getTypeface(context));
		((TextView) parentView.findViewById(R.id.tv_video)).setTypeface(FontManager.getTypeface(context));
		((TextView) parentView.findViewById(R.id.tv_music)).setTypeface(FontManager.getTypeface(context));
		((TextView) parentView.findViewById(R.id.tv_location)).setTypeface(FontManager.getTypeface(context));
		((TextView) parentView.findViewById(R.id.tv_file)).setTypeface(FontManager.getTypeface(context));

		// Built only after stickersPanel has been found, because the browser is handed that panel.
		stickerPackBrowser = new StickerPackBrowser(stickersPanel, this);

		View btnSend = parentView.findViewById(R.id.btn_send);
		final Button buttonShowAttachs = (Button) parentView.findViewById(R.id.btn_show_attachs);
		View buttonGallery = parentView.findViewById(R.id.image_btn);
		View buttonCamera = parentView.findViewById(R.id.camera_btn);
		View buttonVideo = parentView.findViewById(R.id.video_btn);
		View buttonMusic = parentView.findViewById(R.id.music_btn);
		View buttonLocation = parentView.findViewById(R.id.location_btn);
		View buttonFile = parentView.findViewById(R.id.file_btn);

		btnSend.setOnClickListener(new ActionClickListener(this));

		buttonShowAttachs.setOnClickListener(new PanelToggleListener(this));
		buttonGallery.setOnClickListener(new ToolbarClickListener(this));
		buttonCamera.setOnClickListener(new TakePhotoClickListener(this));
		buttonVideo.setOnClickListener(new ComingSoonClickListener(this));
		buttonMusic.setOnClickListener(new ScrollToBottomClickListener(this));

		buttonFile.setOnClickListener(new ComingSoonTapListener(this));
		buttonLocation.setOnClickListener(new ComingSoonTouchListener(this));
		titleText.setTypeface(FontManager.getTypeface(context));
		subtitleText.setTypeface(FontManager.getTypeface(context));
		messageInput.setTypeface(FontManager.getTypeface(context));
		messageInput.addTextChangedListener(new MessageTextWatcher(this));
		messageInput.setOnTouchListener(new MessageInputTouchListener(this));
		talkButton.setOnTouchListener(new TalkTouchListener(this));
		// Runs last; it reads screenWidth, which setup has already set by this point.
		initSettingsPanel();

	}

	/**
	 * Only one-to-one chats load their contact here; group chats return at once.
	 */
	final void markChatSeen() {
		if (currentChat.isGroup)
			return;
		currentChat.loadContact(context);

	}

	// Sends a typing notification on the first character and every tenth one after it
	final void notifyTyping() {
		String text = messageInput.getText().toString();
		int len = text.length();
		
		if (len == 0)
			return;
		// For example, typing up to 25 characters sends notifications at lengths 1, 10 and 20;
		// deleting back down to 10 sends one more, and an empty field never sends.
		if (len == 1 || len % 10 == 0)
			currentChat.sendTyping(context);

	}

	/**
	 * Shown when the size check in attachFile or sendMusic fails; the positive button only closes
	 * the dialog.
	 */
	final void showSendFileDialog() {
		new AlertDialog.Builder(context).setTitle("ارسال فایل").setMessage(FileItem.largeFileMessage)
				.setPositiveButton("تایید", null).show();
	}

	/**
	 * showKeyboard runs first to reset the action button and hide the stickers panel, and the
	 * keyboard is then hidden so the attachments panel, at panelHeight, takes its place. The list
	 * then scrolls to its last row.
	 */
	final void showAttachments() {
		showKeyboard();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

		attachmentsPanel.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = attachmentsPanel.getLayoutParams();
		params.height = panelHeight;
		attachmentsPanel.setLayoutParams(params);
		messageList.setSelection(messageAdapter.getCount() - 1);
	}

	final void hideAttachments() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		attachmentsPanel.setVisibility(View.GONE);
		imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * hideAttachments asks the input method to show the keyboard, so the hide request that follows
	 * it is what leaves the keyboard closed while the stickers panel opens.
	 */
	final void showStickersPanel() {
		showPanel("exit");
		hideAttachments();
		InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

		stickersPanel.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = stickersPanel.getLayoutParams();
		params.height = panelHeight;
		stickersPanel.setLayoutParams(params);
		messageList.setSelection(messageAdapter.getCount() - 1);
	}

	/**
	 * The camera writes to a fixed file, and the requestTakePhoto branch of handleActivityResult
	 * reads that same path back, so the two paths must match; each new photo overwrites the
	 * previous one.
	 */
	public void TakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo = new File(Environment.getExternalStorageDirectory(), "/.Abrak/temp.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, requestTakePhoto);
	}

	/**
	 * Video and file messages share showFileMenu; any other type opens no menu.
	 */
	public void showMessageMenu(int messagePosition) {
		switch (((Message2) messages.get(messagePosition)).getType()) {
		case text:
			showTextMenu(messagePosition);
			break;
		case image:
			showImageMenu(messagePosition);
			break;
		case sticker:
			showStickerMenu(messagePosition);
			break;
		case voice:
			showVoiceMenu(messagePosition);
			break;
		case music:
			showMusicMenu(messagePosition);
			break;
		case video:
			showFileMenu(messagePosition);
			break;
		case file:
			showFileMenu(messagePosition);
			break;
		default:
			break;
		}

	}

	/**
	 * A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled pick sends nothing. Each
	 * branch reads the extras key that its launched activity sets.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 0)
			return;
		if (requestCode == requestSticker) {
			String stickerString = data.getExtras().getString("Selected");
			final int packId = data.getExtras().getInt("Data");
			Handler handler = new Handler();
			// The sticker selection is handled by QuoteMessageTask after an 800 ms delay, not at
			// once.
			handler.postDelayed(new QuoteMessageTask(this, packId, stickerString), 800);
		}
		if (requestCode == requestImage) {
			Uri selectedImageUri = data.getData();
			List imageuri = new ArrayList();
			imageuri.add(selectedImageUri);
			sendImages((imageuri));
		}
		if (requestCode == requestTakePhoto) {

			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/.Abrak/temp.jpg"));

			List imageuri = new ArrayList();
			imageuri.add(uri);
			// Camera photos go straight to ImageSendTask, just as gallery images do through
			// sendImages.
			TaskExecutor.execute(new ImageSendTask(this), new List[] { imageuri });
		}
		if (requestCode == requestVideo) {
			Uri selectedVideoUri = data.getData();
			List imageuri = new ArrayList();
			imageuri.add(selectedVideoUri);
			sendVideos(imageuri);
		}
		if (requestCode == requestMusic) {
			Uri selectedAudioUri = data.getData();
			List imageuri = new ArrayList();
			imageuri.add(selectedAudioUri);
			sendMusic((imageuri));
		}
		if (requestCode == requestFile) {
			attachFile(data.getExtras().getString("File"));
		}
		// The location text and the map image path are passed on to attachLocation.
		if (requestCode == requestLocation) {
			Bundle extras = data.getExtras();
			String location = extras.getString("Location");
			String path = extras.getString("Image");
			attachLocation(location, path);
		}
	}

	/**
	 * The order here matters: the screen size comes first, the tabs list next, then initViews,
	 * which needs context and parentView, and only then moveChatTo and animateChatTabs, which need
	 * dropView and the views.
	 */
	public void setup(Context context, View parentView, ChatMessageRow chatMessageItem) {
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		this.parentView = parentView;
		this.context = context;

		currentChat = chatMessageItem;

		dbHelper = new ChatDatabase(this.context);

		ImageLoaderConfig.initImageLoader(this.context);
		ImageLoaderConfig.initDisplayOptions();

		// The title gets the width left after (maxOpenChats - 1) avatar slots, one tab margin and
		// 20 dp; with the cap at 4, three avatars are subtracted.
		titleText.setMaxWidth(screenWidth - (maxOpenChats - 1) * PreferenceHelper.dpToPx(ChatMessageRow.AVATAR_SIZE) - PreferenceHelper.dpToPx(ChatMessageRow.TAB_MARGIN) - PreferenceHelper.dpToPx(20));

		ChatListStore.loadChats(context);

		// The list is static, so tabs left by an earlier ChatView are dropped here before it is
		// rebuilt.
		openChats.clear();

		// Takes at most the first maxOpenChats saved chats and skips the indexes past the end of a
		// shorter list. These tabs get their store and data only later, in rebindChats.
		for (int i = 0; i < maxOpenChats; i++) {
			if (i >= ChatListStore.chatList.size())
				continue;
			ChatMessageRow chatMessageRow = new ChatMessageRow(((ChatItem) ChatListStore.chatList.get(i)).getChatKey(), parentView, this.context);
			openChats.add(chatMessageRow);
		}

		boolean found = false;

		// The passed item is swapped for the matching tab, so currentChat is the same object that
		// is in openChats; moveChatTo finds tabs by their tabView.
		for (ChatMessageRow chat : (List<ChatMessageRow>) openChats) {
			if (currentChat.chatKey.equals(chat.chatKey)) {
				currentChat = chat;
				found = true;
				break;
			}
		}

		// When the requested chat is not among the first saved chats, its tab is appended, which
		// can make the list one longer than the cap.
		if (found == false) {
			ChatMessageRow item2 = new ChatMessageRow(currentChat.chatKey, parentView, this.context);

			openChats.add(item2);
			currentChat = item2;

		}

		initViews();
		moveChatTo(currentChat, 0);

		animateChatTabs();

		// Example: four saved chats and a current chat not among them give five tabs; after the
		// current one is moved to index 0, the tab at index 4 is switched to non-animated and
		// removed.
		if (openChats.size() > maxOpenChats) {
			((ChatMessageRow) openChats.get(maxOpenChats)).setAnimated(false);
			openChats.remove(maxOpenChats);
		}

	}

	/**
	 * Makes item the current chat: it clears the unread state of both the old and the new chat,
	 * copies the new chat's messages into the shared list, advances and saves its lastRowId, and
	 * updates the title, subtitle and background.
	 */
	public void switchChat(ChatMessageRow item) {
		if (item.isGroup) {
			ChatGroup group = ChatGroup.getOrCreate(context, item.peerId);

			// A group the user was only invited to opens its group page instead
			if (group.state == GroupState.askedToJoin) {
				Intent in = new Intent(context, GroupViewActivity.class);
				in.putExtra("GroupId", item.peerId);
				context.startActivity(in);
				moveChatTo(currentChat, 0);
				layoutChats(true);
				return;
			}
		}

		// This clears the chat being left, since currentChat is reassigned only a few lines below.
		ChatListStore.clearUnread(currentChat.chatKey, context);

		currentChat.unreadCount = 0;
		currentChat.badge.setCount(0);
		currentChat = item;
		messages.clear();
		for (Message2 message : (List<Message2>) item.messages) {
			messages.add(message);

		}
		ChatManager.lastSender = currentChat.chatKey;
		messageAdapter.showAvatars = currentChat.isGroup;
		if (!messageAdapter.showAvatars)
			senderImage.setVisibility(View.INVISIBLE);

		// The adapter receives the stored lastRowId before it is advanced to the newest message's
		// rowId and saved.
		messageAdapter.setLastReadTime(currentChat.chatInfo.lastRowId);
		try {
			if (messages.size() > 0)
				currentChat.chatInfo.lastRowId = ((Message2) messages.get(messages.size() - 1)).rowId;
			currentChat.chatInfo.Save(context);
		} catch (JSONException e) {
		}

		markChatSeen();
		persistChat();
		this.showPendingNotification();
		
		// The subtitle row is hidden whenever the chat has no subtitle text.
		if (titleText != null) {
			titleText.setText(item.getTitle(context));
			subtitleText.setText(item.subtitle);

			if (subtitleText.getText().toString().equals("")) {
				subtitleText.setVisibility(View.GONE);
			} else
				subtitleText.setVisibility(View.VISIBLE);
		}

		currentChat.badge.setCount(0);
		currentChat.unreadCount = 0;
		ChatManager.onChatOpened(item.chatKey, context);
		ChatListStore.clearUnread(currentChat.chatKey, context);

		// When the same peer is shown again, the list and background are refreshed directly.
		// Otherwise dropView grows from scale 0 to 50 over 550 ms and calls ImageLoadListener at
		// the end, while a second animation fades it out, starting at 600 ms and lasting 300 ms.
		if (lastChatId.equals(item.peerId)) {
			messageAdapter.notifyDataSetChanged();
			if (currentChat.chatInfo.avatarUrl.equals("")) {
				ImageLoaderConfig.imageLoader.displayImage("drawable://2130838111", backgroundImage,
						ImageLoaderConfig.defaultOptions);
			} else
				ImageLoaderConfig.imageLoader.displayImage(currentChat.chatInfo.avatarUrl, backgroundImage,
						ImageLoaderConfig.defaultOptions);
		} else {
			lastChatId = item.peerId;
			ViewHelper.setAlpha(dropView, 1);
			ViewHelper.setScaleX(dropView, 0);
			ViewHelper.setScaleY(dropView, 0);

			ViewPropertyAnimator.animate(dropView).scaleX(50).scaleY(50).setStartDelay(0).setDuration(550).setListener(new ImageLoadListener(this)).start();
			ViewPropertyAnimator.animate(dropView).alpha(0).setStartDelay(600).setDuration(300).start();

		}

	}

	/**
	 * Moves a tab to destinationIndex by taking it out and inserting it again; for example
	 * [A,B,C,D] with C moved to 0 becomes [C,A,B,D]. A destination at or past the list size does
	 * nothing, and if no tabView matches, the tab at index 0 is the one moved.
	 */
	public void moveChatTo(ChatMessageRow mitem, int destinationIndex) {
		if (destinationIndex < openChats.size()) {
			int itemIndex = 0;

			for (int i = 0; i < openChats.size(); i++) {
				if (((ChatMessageRow) openChats.get(i)).tabView.equals(mitem.tabView)) {
					itemIndex = i;
					break;
				}
			}

			ChatMessageRow tempItem = (ChatMessageRow) openChats.get(itemIndex);
			openChats.remove(itemIndex);
			openChats.add(destinationIndex, tempItem);
		}
	}

	/**
	 * Sends a sticker-only message: the text and the local media path are cleared, while the
	 * draft's onlineMediaPath and location stay as they are.
	 */
	public void applySelection(Sticker stickerSetItem) {
		draft.sticker = stickerSetItem.getId();
		messageInput.setText("");
		draft.localMediaPath = "";
		sendText();

	}

	/**
	 * Same flow as sendToChat but given the message object itself, and it does not scroll
	 * afterwards.
	 */
	public void openChatOf(Message2 message) {
		boolean found = false;

		for (ChatMessageRow chat : (List<ChatMessageRow>) openChats) {

			if (message.getChatKey().equals(chat.chatKey)) {
				found = true;
				switchChat(chat);
				moveChatTo(chat, 0);
				layoutChats(true);
				break;
			}
		}
		if (found == false) {
			addChat(message.getChatKey(), 0);
			switchChat((ChatMessageRow) openChats.get(0));
			layoutChats(true);
		}
		draft.onlineMediaPath = message.onlineMediaPath;
		draft.localMediaPath = message.localMediaPath;
		draft.sticker = message.sticker;
		messageInput.setText(message.body);
		sendText();

	}

	/**
	 * A file over the size limit only shows the dialog. Otherwise localMediaPath becomes the text
	 * "< file>", the path and the size text, joined by commas, and the file name goes into the
	 * sticker field.
	 */
	public void attachFile(String path) {
		FileItem file = new FileItem(new File(path));
		if (!file.isWithinSizeLimit()) {
			showSendFileDialog();
		} else {
			String details = "< file>," + path + "," + file.getSizeText();
			draft.localMediaPath = details;
			draft.sticker = file.getName();
			sendText();
		}

	}

	/**
	 * A new tab starts with one unread message; it is given the database store and loaded before
	 * it joins the list.
	 */
	public void addChat(String chatKey, int index) {
		ChatMessageRow mitem = new ChatMessageRow(chatKey, parentView, context);
		mitem.unreadCount = 1;
		mitem.setStore(dbHelper);
		mitem.load(context);
		mitem.setListener(new FirstChatSelectListener(this));
		mitem.setListener(new ChatMoveListener(this, mitem));
		mitem.setListener(new LayoutToggleListener(this));

		// The tab is appended and then moved to index, so index 0 makes it the first tab.
		openChats.add(mitem);
		moveChatTo(mitem, index);

		// Example: four open tabs and addChat(key, 0) give five; the tab at index 4 is removed and
		// animated only when the new tab was not put first.
		if (openChats.size() > maxOpenChats) {
			((ChatMessageRow) openChats.get(maxOpenChats)).setAnimated((index != 0));
			openChats.remove(maxOpenChats);
		}

		layoutChats(true);
	}

	public void attachLocation(String location, String imagePath) {
		draft.sticker = "";
		messageInput.setText("");
		draft.localMediaPath = imagePath;
		draft.location = location;
		sendText();

	}

	/**
	 * The list is wrapped in a one-element array for TaskExecutor.
	 */
	public void sendImages(List imageUri) {
		TaskExecutor.execute(new ImageSendTask(this), new List[] { imageUri });
	}

	/**
	 * Tabs are walked from last to first so that each bringToFront leaves lower indexes above
	 * higher ones, with tab 0 on top; the gradient and the chat area are then raised above every
	 * tab. Only tab 0 ends up active, and the list must not be empty.
	 */
	public void layoutChats(boolean animate) {

		for (int i = openChats.size() - 1; i >= 0; i--) {
			((ChatMessageRow) openChats.get(i)).setPosition(i, animate);
			((ChatMessageRow) openChats.get(i)).tabView.bringToFront();
			((ChatMessageRow) openChats.get(i)).setActive(false);
		}
		View gradientView = (View) parentView.findViewById(R.id.gradiant);
		gradientView.bringToFront();

		View drag = (View) parentView.findViewById(R.id.chat_area);
		drag.bringToFront();
		((ChatMessageRow) openChats.get(0)).setActive(true);
	}

	/**
	 * Returns true when an open stickers or attachments panel was closed; when neither was open,
	 * it stops the adapter's playback and returns false.
	 */
	public boolean hidePanels() {
		boolean result = false;
		boolean panelOpen = stickersPanel.getVisibility() == View.VISIBLE || attachmentsPanel.getVisibility() == View.VISIBLE;
		if (panelOpen) {
			stickersPanel.setVisibility(View.GONE);
			attachmentsPanel.setVisibility(View.GONE);
			result = true;
		}
		else {
			messageAdapter.stopPlayback();
			result = false;
		}

		return result;
	}


	/**
	 * A session registered under the current chat key is bound to this screen and shown, after a
	 * toast that displays its state.
	 */
	public void showPendingNotification() {
		boolean hasPendingNotification = false;
		
		HamnavaManager not = SessionRegistry.findSession(currentChat.chatKey);
		if (not != null)
			hasPendingNotification = true;

		if (hasPendingNotification) {
			Toast.makeText(context, ""+not.state.toString(), Toast.LENGTH_LONG).show();
			not.bindView(parentView);
			not.show();

		}
	}

	/**
	 * Like sendImages, the list is passed to VideoSendTask inside a one-element array.
	 */
	public void sendVideos(List videoUrls) {
		TaskExecutor.execute(new VideoSendTask(this), new List[] { videoUrls });
	}

	/**
	 * rebindChats runs before switchChat, so every tab, including currentChat, has its store set
	 * and data loaded before its messages are copied into the list.
	 */
	public void resume() {

		ChatManager.appContext = context;
		ChatManager.lastSender = currentChat.chatKey;

		registerChatListener();
		rebindChats();
		switchChat(currentChat);
		attachmentsPanel.setVisibility(View.GONE);

		hideSettings();
		ChatManager.setListener(new ChatReloadListener(this));
		stickerPackBrowser.loadPacks();
	}

	/**
	 * Each URI is read through the content resolver. A null cursor stops the whole loop, and a
	 * file over the size limit closes the cursor, shows the dialog and stops the loop as well.
	 */
	public void sendMusic(List musicUrls) {

		for (Uri uri : (List<Uri>) musicUrls) {
			String duration, title, artist;

			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

			if (cursor == null) {
				break;
			} else {
				cursor.moveToFirst();
				int column_title_index = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
				int column_artist_index = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				int column_index_duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
				int column_index_path = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                String musicPath = cursor.getString(column_index_path);
                FileItem music = new FileItem(new File(musicPath));

                if (!music.isWithinSizeLimit()) {
                    cursor.close();
                    showSendFileDialog();
                    break;
				}

				duration = cursor.getString(column_index_duration);
				title = cursor.getString(column_title_index);
				artist = cursor.getString(column_artist_index);
				cursor.close();
				// Missing columns fall back to a duration of 0 and to fixed title and artist
				// texts.
				if (duration == null)
					duration = "0";
				if (title == null)
					title = "موزیک";
				if (artist == null)
					artist = "unknown artist";
				// The duration is in milliseconds; 225000 gives minutes 3 and seconds 45, which
				// are passed to AppUtils.twoDigits.
				int minutes = (Integer.parseInt(duration)) / 60000;
				int seconds = (Integer.parseInt(duration)) % 60000 / 1000;
				String details = AppUtils.twoDigits(minutes) + ":"
                        + AppUtils.twoDigits(seconds) + " - " + music.getSizeText();
				// The encoded path is the text "<music>", the path, the raw duration and the
				// display details, joined by commas; the title goes into the sticker field and the
				// artist into the location field.
				draft.localMediaPath = "<music>," + musicPath + "," + duration + "," + details;
				draft.sticker = title;
				draft.location = artist;
				sendText();
			}

		}
	}

	/**
	 * Clearing lastSender and the listeners here undoes what resume set up.
	 */
	public void pause() {
		ChatManager.lastSender = "";
		unregisterChatListener();
		ChatListStore.clearUnread(currentChat.chatKey, context);
	}

	/**
	 * Gives every open tab the database store and loads its data.
	 */
	public void rebindChats() {
		for (ChatMessageRow item : (List<ChatMessageRow>) openChats) {
			item.setStore(dbHelper);
			item.load(context);

		}
	}

	/**
	 * Loads the current chat from the database; fewer than 100 rows hides the load-more row. The
	 * list is then refilled and row messageCount - 2 is selected, so 100 loaded messages select
	 * row 98.
	 */
	public void reloadMessages() {
		int messageCount = currentChat.loadMessages(dbHelper);
		if (messageCount < 100)
			messageAdapter.setShowLoadMore(false);

		messages.clear();
		for (Message2 message : (List<Message2>) currentChat.messages) {
			messages.add(message);

		}
		messageAdapter.notifyDataSetChanged();

		messageList.setSelection(messageCount - 2);

	}

	/**
	 * Returns early on an empty list, since later steps read index 0. The tabs are placed without
	 * animation and given their listeners, and dropView is set up with its pivot at the top, at x
	 * 360 px and at zero scale, so it stays hidden until switchChat grows it.
	 */
	public void animateChatTabs() {

		if (openChats.size() == 0)
			return;

		for (int i = openChats.size() - 1; i >= 0; i--) {
			((ChatMessageRow) openChats.get(i)).setPosition(i, false);
		}

		for (ChatMessageRow item : (List<ChatMessageRow>) openChats) {
			item.setListener(new FirstChatSelectCallback(this));
			item.setListener(new ChatMoveCallback(this, item));

			item.setListener(new LayoutToggleCallback(this));

		}

		((ChatMessageRow) openChats.get(0)).setActive(true);

		ViewHelper.setPivotY(dropView, 0);
		ViewHelper.setPivotX(dropView, 360);
		ViewHelper.setX(dropView, 360);
		ViewHelper.setScaleX(dropView, 0);
		ViewHelper.setScaleY(dropView, 0);
		layoutChats(false);
	}

	/**
	 * Saves the current chat row through its own save method.
	 */
	public void persistChat() {
		currentChat.save(context);
	}

	/**
	 * Builds the outgoing message from the input text and the draft, stores and sends it, then
	 * empties the input and the draft and appends the message to the list.
	 */
	public void sendText() {
		String messageText = messageInput.getText().toString();
		// A 12000-character input becomes its first 10000 characters plus " ...", 10004 characters
		// in all.
		if (messageText.length() >= maxMessageLength) {
			messageText = messageText.substring(0, maxMessageLength) + " ...";
		}

		Message2 out = new Message2();
		// Message ids come from the stored "MessageId" preference, which starts at 1 and is saved
		// as id + 1, so ids keep increasing across sends and restarts.
		int msgid = AppUtils.getPrefInt(context, "MessageId", 1);
		out.messageId = msgid;
		AppUtils.savePrefInt(context, "MessageId", (int) (out.messageId + 1));
		out.fromId = "me";
		out.createDateTime = ChatTime.now().toFullString();

		// Direct chats set toId and groups set groupId, both from the chat's peerId.
		if (!currentChat.isGroup) {
			out.toId = currentChat.peerId;
		} else
			out.groupId = currentChat.peerId;

		out.body = messageText;
		out.onlineMediaPath = draft.onlineMediaPath;
		out.localMediaPath = draft.localMediaPath;
		out.sticker = draft.sticker;
		out.location = draft.location;
		out.state = MessageStatus.sending;
		// The flag is stored as 1 when the chat has destroyEnabled set and as 0 otherwise.
		out.destroyTime = currentChat.destroyEnabled ? 1 : 0;

		// The database rowId is assigned before the send and is later handed to the adapter as its
		// last read point.
		out.rowId = dbHelper.insertMessage(out);
		out.send(context);

		GroupMemberCache.updateFromMessage(out, context);

		ChatListStore.addMessageChat(out, context);

		// Resetting every draft field keeps media from one message from carrying over into the
		// next.
		messageInput.setText("");
		draft.onlineMediaPath = "";
		draft.localMediaPath = "";
		draft.sticker = "";
		draft.location = "";


		messages.add(out);
		currentChat.addMessage(out, context, false);
		messageAdapter.setLastReadTime(out.rowId);
		messageAdapter.notifyDataSetChanged();
		messageList.smoothScrollToPosition(messageAdapter.getCount() - 1);
	}

	/**
	 * The result comes back under requestImage, where data.getData() gives the chosen image.
	 */
	public void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		((Activity) context).startActivityForResult(Intent.createChooser(intent, null), requestImage);
	}

	public void pickMusic() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		((Activity) context).startActivityForResult(intent, requestMusic);
	}

	/**
	 * Each recording gets a new random file name in a folder that is created first if it does not
	 * exist. If prepare failed, the method returns without starting; otherwise isRecording is set
	 * before VoiceRecordTask starts.
	 */
	public void startRecording() {

		audioPath = Environment.getExternalStorageDirectory() + File.separator + ".Abrak/" + UUID.randomUUID().toString() + ".3gp";
		String pathFolder = Environment.getExternalStorageDirectory() + File.separator + ".Abrak/";
		File filePathFolder = new File(pathFolder);
		filePathFolder.mkdirs();
		audioFile = new File(audioPath);
		mediaRecorder = new MediaRecorder();
		prepareRecorder();
		if (mediaRecorder == null)
			return;
		mediaRecorder.start();
		isRecording = true;
		new VoiceRecordTask(this).execute();
	}

	// Returns true when the recorded voice is longer than one second
	public boolean stopRecording() {
		boolean rslt = false;

		// Errors from stop are swallowed so the recorder is always released and dropped.
		isRecording = false;
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();

			} catch (Exception e) {
			} finally {
				mediaRecorder.release();
			}

			mediaRecorder = null;
			// The length is read by opening the file in MediaPlayer; any failure leaves the
			// duration at 0, so the method returns false.
			MediaPlayer dd = new MediaPlayer();
			int duration = 0;
			try {
				dd.setDataSource(audioPath);
				dd.prepare();
				duration = dd.getDuration();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dd.release();
			}
			// draft.localMediaPath is set even for short recordings; 800 ms returns false with the
			// path still in the draft, while 1500 ms returns true.
			String details = "<voice>," + audioPath + "," + duration;
			draft.localMediaPath = details;
			if (duration > 1000)
				rslt = true;
		}
		return rslt;

	}

	/**
	 * Places the settings panel 88 dp from the right edge of the screen and collapses it to zero
	 * scale; it needs screenWidth from setup.
	 */
	public void initSettingsPanel() {
		settingsPanel = (View) parentView.findViewById(R.id.setting_drop);
		ViewHelper.setX(settingsPanel, (screenWidth) - AppUtils.dpToPx(88));
		ViewHelper.setScaleX(settingsPanel, 0);
		ViewHelper.setScaleY(settingsPanel, 0);

	}

	/**
	 * The flag keeps repeated calls from restarting the animation. The keyboard is hidden, and the
	 * panel grows to scale 19 after a 300 ms delay over 400 ms, calling ChatSettingsListener when
	 * it ends.
	 */
	public void showSettings() {
		if (!settingsOpen) {
			settingsOpen = true;

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

			ChatSettingsListener listener = new ChatSettingsListener(this);
			settingsPanel.bringToFront();
			ViewPropertyAnimator.animate(settingsPanel).scaleX(19).scaleY(19).setDuration(400).setStartDelay(300).setInterpolator(new DecelerateInterpolator(3f)).setListener(listener).start();
		}
	}

	/**
	 * Does nothing unless the panel is open. It shows the gradient again, restores the current
	 * chat's view and shrinks the panel over 400 ms; the listener is cleared so
	 * ChatSettingsListener does not fire on the close.
	 */
	public void hideSettings() {

		if (settingsOpen) {
			settingsOpen = false;

			parentView.findViewById(R.id.gradiant).setVisibility(View.VISIBLE);
			currentChat.restoreView();

			ViewPropertyAnimator.animate(settingsPanel).scaleX(0).scaleY(0).setStartDelay(0).setDuration(400).setInterpolator(new AccelerateInterpolator(3f)).setListener(null).start();

		}
	}

	// The load-older link on the top row of the list
	public void handleClick() {
		reloadMessages();
	}

	// A tap on a message row opens its menu
	public void onItemClick(int position) {
		showMessageMenu(position);
	}

}
