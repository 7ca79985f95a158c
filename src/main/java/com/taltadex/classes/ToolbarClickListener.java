/*
 * Click handler that only calls the host's pickImage, ignoring the clicked view.
 */
package com.taltadex.classes;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final ChatView host;

    ToolbarClickListener(final ChatView chatView) {
        host = chatView;
    }

    public void onClick(final View view) {
        host.pickImage();
    }
}
