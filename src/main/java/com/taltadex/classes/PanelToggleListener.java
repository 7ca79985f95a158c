/*
 * Toggles the attachments panel on each click, setting host.hasPendingAction true when it opens
 * the panel and false when it closes it.
 */
package com.taltadex.classes;

import android.view.View;

class PanelToggleListener implements View.OnClickListener {
    final ChatView host;

    PanelToggleListener(final ChatView chatView) {
        host = chatView;
    }

    public void onClick(final View view) {
        if (host.attachmentsPanel.getVisibility() == 0) {
            host.hideAttachments();
            host.hasPendingAction = false;
        }
        else {
            host.showAttachments();
            host.hasPendingAction = true;
        }
    }
}
