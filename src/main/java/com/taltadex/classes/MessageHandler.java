/*
 * Applies one incoming chat message, carried as a Message2 in obj, on the handler's thread. It
 * hides the typing indicator and refreshes or adds the matching chat row. For the open chat it
 * then appends the message and either scrolls or bumps the new-messages badge, and finally marks
 * the chat seen.
 */
package com.taltadex.classes;

import android.os.Handler;
import android.os.Message;
import android.view.animation.OvershootInterpolator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import com.taltadex.managers.AppUtils;

import java.util.List;

class MessageHandler extends Handler{
    final ChatView host;

    MessageHandler(final ChatView chatView) {
        host = chatView;
    }

    public void handleMessage(final Message message) {
        final Message2 message2;
        boolean b;
        message2 = (Message2)message.obj;
        host.typingLabel.setVisibility(8);
        host.typingIcon.setVisibility(8);
        ViewPropertyAnimator.animate(host.typingView).alpha(0.0f).translationY((float)AppUtils.dpToPx(30)).setStartDelay(0L).setDuration(300L).setListener((Animator.AnimatorListener)null).start();
        b = false;
        // Every open row with the same chat key is rebound; the last argument is true when the
        // message belongs to a chat other than the open one.
        for (final ChatMessageRow chatMessageRow : (List<ChatMessageRow>) ChatView.openChats) {
            if (message2.getChatKey().equals(chatMessageRow.chatKey)) {
                chatMessageRow.bind(message2, host.context, !message2.getChatKey().equals(host.currentChat.chatKey));
                b = true;
            }
        }
        // No row matched, so the host adds one for this chat key.
        if (!b) {
            host.addChat(message2.getChatKey(), 1);
        }
        if (message2.getChatKey().equals(host.currentChat.chatKey)) {
            // A messageId of 0 skips the duplicate check. Otherwise a message whose id and sender
            // are already in the list ends handling here, before markChatSeen.
            if (message2.messageId != 0L) {
                for (int i = 0; i < host.messages.size(); ++i) {
                    if (message2.messageId == ((Message2)host.messages.get(i)).messageId && message2.fromId.equals(((Message2)host.messages.get(i)).fromId)) {
                        return;
                    }
                }
            }
            if (!host.currentChat.members.contains(message2.fromId)) {
                host.messages.add(message2);
            }
            host.messageAdapter.addRow(message2.rowId);
            host.messageAdapter.notifyDataSetChanged();
            // Being within two rows of the end counts as being at the bottom: with 20 rows, a last
            // visible position of 18 scrolls to 19, while 17 raises the badge count instead.
            if (host.messageList.getLastVisiblePosition() >= -2 + host.messageAdapter.getCount()) {
                host.messageList.smoothScrollToPosition(-1 + host.messageAdapter.getCount());
            }
            else {
                final ChatView host2 = host;
                ++host.newMessageCount;
                host2.newMessagesText.setText((CharSequence)(host.newMessageCount + " \u067e\u06cc\u0627\u0645 \u062c\u062f\u06cc\u062f"));
                if (host.newMessageCount > 0) {
                    ViewHelper.setTranslationY(host.newMessagesText, AppUtils.dpToPx(40));
                    host.newMessagesText.setClickable(true);
                    ViewPropertyAnimator.animate(host.newMessagesText).alpha(1.0f).translationY(0.0f).setInterpolator(new OvershootInterpolator()).setDuration(400L).start();
                }
            }
            host.markChatSeen();
        }
    }
}
