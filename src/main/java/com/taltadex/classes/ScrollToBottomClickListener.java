/*
 * Click handler that only calls the host's pickMusic, ignoring the clicked view.
 */
package com.taltadex.classes;

import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {
    final ChatView host;

    ScrollToBottomClickListener(final ChatView chatView) {
        host = chatView;
    }

    public void onClick(final View view) {
        host.pickMusic();
    }
}
