/*
 * Multipart request body whose writeTo wraps the target stream in a CancellableOutputStream built
 * from the listener and charset, so every byte the multipart entity writes passes through that
 * wrapper.
 */
package com.lanneto.classes;

import java.io.IOException;
import java.io.OutputStream;

public class StreamingRequestEntity extends org.apache.http.entity.mime.MultipartEntity {
    private final ValueListener listener;
    private String charset = "";

    public StreamingRequestEntity(ValueListener listener, String charset) {
        this.charset = charset;
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new CancellableOutputStream(out, listener, this.charset));
    }
}
