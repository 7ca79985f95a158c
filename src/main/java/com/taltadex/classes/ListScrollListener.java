/*
 * Keeps the chat's floating header in step with scrolling: it hides the new-messages badge when
 * the list end shows, puts the first visible message's getMediaKey text into dateText, and places
 * the sender avatar beside the first visible row. The adapter also receives the current scroll
 * state.
 */
package com.taltadex.classes;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;

import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class  ListScrollListener implements AbsListView.OnScrollListener
{
    View headerView;
    /**
     * Position whose avatar was last loaded; it starts at -1 so the first qualifying scroll loads
     * one.
     */
    int lastPosition;
    String lastTitle;
    final ChatView host;

    ListScrollListener(final ChatView chatView) {
        host = chatView;
        lastPosition = -1;
        lastTitle = "";
    }

    public void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
        // n is the first visible index, n2 the visible count and n3 the total, so n + n2 == n3
        // means the last row is on screen.
        if (n + n2 == n3 && host.newMessageCount > 0) {
            ViewPropertyAnimator.animate(host.newMessagesText).alpha(0.0f).translationY((float)(-AppUtils.dpToPx(30))).setDuration(100L).setInterpolator((Interpolator)null).start();
            host.newMessageCount = 0;
        }
        // Stopping before the last message keeps the get(n + 1) lookup below in range.
        if (host.messages.size() != 0 && n < host.messages.size() - 1) {
            final Message2 message = (Message2)host.messages.get(n);
            if (!lastTitle.equals(message.getMediaKey(host.context))) {
                lastTitle = message.getMediaKey(host.context);
                host.dateText.setText(lastTitle);
            }
            if (host.messageAdapter.showAvatars) {
                headerView = host.messageList.getChildAt(0);
                if (headerView != null) {
                    // The image is reloaded only when the first visible position changes: a server
                    // path goes through the image loader, otherwise the message Uri, otherwise a
                    // bundled drawable.
                    if (lastPosition != n) {
                        if (message.getLocalFilePath(host.context).equals("")) {
                            if (message.getUri(host.context) != null) {
                                host.senderImage.setImageURI(message.getUri(host.context));
                            }
                            else {
                                host.senderImage.setImageResource(R.drawable.selena);
                            }
                        }
                        else {
                            ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + message.getLocalFilePath(host.context), host.senderImage, ImageLoaderConfig.roundedOptions50);
                        }
                        // Own messages, "Event" rows and position 0 keep the avatar INVISIBLE (4),
                        // which still holds its layout space.
                        if (message.fromId.equals("me") || message.fromId.equals("Event") || n == 0) {
                            host.senderImage.setVisibility(4);
                        }
                        else {
                            host.senderImage.setVisibility(0);
                        }
                    }
                    lastPosition = n;
                    // When the next message has another sender, the avatar follows the first row's
                    // top and scrolls off with it; otherwise it stays pinned 4dp from the top.
                    if (!message.fromId.equals(((Message2)host.messages.get(n + 1)).fromId)) {
                        ViewHelper.setY(host.senderImage, headerView.getTop() + AppUtils.dpToPx(4));
                    }
                    else {
                        ViewHelper.setY(host.senderImage, AppUtils.dpToPx(4));
                    }
                }
            }
        }
    }

    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        host.messageAdapter.scrollState = scrollState;
    }
}
