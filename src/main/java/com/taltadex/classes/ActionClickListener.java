/*
 * Handles clicks on the chat action button in a fixed order: a visible sticker panel gives way to
 * the keyboard, otherwise non-blank text is sent, otherwise the sticker panel opens.
 */
package com.taltadex.classes;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ChatView host;

    ActionClickListener(final ChatView chatView) {
        host = chatView;
    }

    public void onClick(final View view) {
        if (host.stickersPanel.getVisibility() == 0) {
            host.showKeyboard();
        }
        else if (host.messageInput.getText().toString().trim().length() > 0) {
            host.sendText();
        }
        else {
            host.showStickersPanel();
        }
    }
}
