/*
 * Passes type and length through to a wrapped body, and in writeTo puts a counting sink between
 * the wrapped body and the real sink so the listener hears after each chunk how far the upload has
 * got.
 */
package com.melrobex.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far, the total, and the speed in bytes/s.
 */
public class ProgressRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed);
    }

    private final RequestBody delegate;
    private final Listener listener;

    public ProgressRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long start = System.currentTimeMillis();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            // written lives in the sink made for this call, so a second writeTo, as on a retry,
            // starts again from zero with a fresh start time.
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // At least 1 ms, so the speed never divides by zero; e.g. 512,000 bytes after 250
                // ms gives 2,048,000 bytes/s.
                long ms = Math.max(1, System.currentTimeMillis() - start);
                if (listener != null) {
                    listener.onRequestProgress(written, total, written * 1000 / ms);
                }
            }
        });
        delegate.writeTo(counting);
        // The Okio buffer holds bytes until flushed; without this the last chunk would reach
        // neither the sink nor the listener.
        counting.flush();
    }
}
