/*
 * Wraps an output stream so each write reports the running byte count to a ValueListener and can
 * be cancelled from outside. When MultipartUploader.filePaths contains this stream's tag, the next
 * write removes the tag and throws IOException instead of writing.
 */
package com.lanneto.classes;

import com.taltadex.managers.MultipartUploader;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CancellableOutputStream extends FilterOutputStream {
	  private final ValueListener progressListener;
	  private long bytesWritten;
	  private String tag = "";

	  public CancellableOutputStream(OutputStream out, ValueListener progressListener, String tag) {
	    super(out);
	    this.progressListener = progressListener;
	    this.bytesWritten = 0L;
	    this.tag = tag;
	  }

	  @Override public void write(int oneByte) throws IOException {
		  // The write that sees the cancel mark uses it up, so later writes go through unless the
		  // tag is added again.
		  if (MultipartUploader.filePaths.contains(tag)) {
				MultipartUploader.filePaths.remove(tag);
				throw new IOException();
		  }
	    out.write(oneByte);
	    bytesWritten++;
	    progressListener.onValueChanged(bytesWritten);
	  }

	  @Override public void write(byte[] buffer, int offset, int length) throws IOException {
		  if (MultipartUploader.filePaths.contains(tag)) {
				MultipartUploader.filePaths.remove(tag);
				throw new IOException();
		  }
	    out.write(buffer, offset, length);
	    bytesWritten += length;
	    progressListener.onValueChanged(bytesWritten);
	  }
	
}
