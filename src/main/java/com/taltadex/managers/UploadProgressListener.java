/*
 * Converts each value it receives into a whole percentage of the uploader's contentLength and
 * passes it on when a listener is set.
 */
package com.taltadex.managers;

import com.lanneto.classes.ValueListener;

class UploadProgressListener implements ValueListener {
    final MultipartUploader uploader;

    UploadProgressListener(final MultipartUploader multipartUploader) {
        uploader = multipartUploader;
    }

    public void onValueChanged(final float n) {
        // Example: 2500 of 10000 gives 25, and any fraction is truncated.
        final int n2 = (int)(100.0f * (n / uploader.contentLength));
        if (uploader.progressListener != null) {
            uploader.progressListener.onValueChanged((float)n2);
        }
    }
}
