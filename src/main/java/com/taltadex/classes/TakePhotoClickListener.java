/*
 * Click handler that only calls the host's TakePhoto, ignoring the clicked view.
 */
package com.taltadex.classes;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final ChatView host;

    TakePhotoClickListener(final ChatView chatView) {
        host = chatView;
    }

    public void onClick(final View view) {
        host.TakePhoto();
    }
}
