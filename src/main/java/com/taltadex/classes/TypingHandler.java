/*
 * Turns typing notices, which arrive as chat-key strings, into a typing indicator on ChatView when
 * the typist belongs to the open chat. A group key "G:group:user" must match the open group, and
 * the user must not be in its excluded members. A contact key "C:user" must match the open
 * contact. Every accepted notice makes the indicator fully visible again and schedules a 300 ms
 * fade after a 5 second delay. While notices keep coming, the indicator stays shown.
 */
package com.taltadex.classes;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class TypingHandler extends Handler {
	
	final ChatView owner;
	
	TypingHandler(ChatView owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message inputMessage) {
		// Shows the typing indicator when the typing user belongs to the open chat
		String inputTransaction = (String) inputMessage.obj;
		String[] chatKeyList = inputTransaction.split(":");
		String userId;
		if (inputTransaction.startsWith("G:")){
			String groupId = chatKeyList[1];
			userId = chatKeyList[2];
			if (!owner.currentChat.chatKey.equals("G:"+groupId) || owner.currentChat.excludedMembers.contains(userId) ){
				return;
			}
		}else{
			userId = chatKeyList[1];
			if (!owner.currentChat.chatKey.equals("C:"+userId)){
				return;
			}
		}
		// The avatar load and the frame animation start only while the icon is GONE, so repeated
		// notices do not reload them.
		if (owner.typingIcon.getVisibility()==View.GONE){
			owner.typingLabel.setVisibility(View.VISIBLE);
			owner.typingIcon.setVisibility(View.VISIBLE);
			ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl+new Contact().getContact(owner.context, userId).imagePath, (ImageView) owner.typingIcon, ImageLoaderConfig.roundedOptions50);
			owner.typingLabel.setBackgroundResource(R.drawable.typing_anim);
			AnimationDrawable typingAnim = (AnimationDrawable) owner.typingLabel.getBackground();
			typingAnim.start();
		}
		
		// Resetting alpha and offset before each animation restarts the 5 second countdown.
		ViewHelper.setAlpha(owner.typingView, 1.0f);
		ViewHelper.setTranslationY(owner.typingView, 0.0f);
		ViewPropertyAnimator.animate(owner.typingView)
		.alpha( 0.0f).setStartDelay(5000L)
		.setDuration(300L)
		.setListener(null)
		.start();
	}
}
