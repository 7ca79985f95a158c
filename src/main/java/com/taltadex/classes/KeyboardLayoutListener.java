/*
 * On each layout, measures the part of the window hidden below the visible frame and records it in
 * the host once each time something covers the bottom.
 */
package com.taltadex.classes;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taltadex.managers.AppUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatView host;
    private final View rootView;

    KeyboardLayoutListener(final ChatView chatView, final View rootView) {
        host = chatView;
        this.rootView = rootView;
    }

    public void onGlobalLayout() {
        final Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        final int height = rootView.getRootView().getHeight();
        final int n = height - rect.bottom;
        if (n > 0) {
            if (!host.isLocked) {
                host.panelHeight = n;
                // Heights under half the root are replaced: root 1920 with 500 hidden gives
                // panelHeight 960 minus 50dp. isLocked blocks re-measuring until nothing is hidden
                // again.
                if (host.panelHeight < height / 2) {
                    host.panelHeight = height / 2 - AppUtils.dpToPx(50);
                }
                host.isLocked = true;
                host.messageList.setSelection(host.messageAdapter.getCount() - 1);
            }
        }
        else if (host.isLocked) {
            host.isLocked = false;
        }
    }
}
