/*
 * ResponseBody wrapper that passes type and length through to the wrapped body. It wraps the
 * body's source so that each read posts a FileLoadingEvent with the running byte total to the
 * default EventBus, where FileCallback receives it.
 */
package com.mirorix.pigeonpost.framework.network.update;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A download's body that posts its progress, as a FileLoadingEvent, while it is read.
 */
public class FileResponseBody extends ResponseBody {

    private final ResponseBody body;
    /**
     * Built on the first call and reused afterwards, so the byte count covers all reads of the
     * body.
     */
    private BufferedSource source;

    public static class FileLoadingEvent {
        final long bytesRead;
        final long contentLength;

        FileLoadingEvent(long bytesRead, long contentLength) {
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
        }
    }

    public FileResponseBody(Response originalResponse) {
        this.body = originalResponse.body();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // OkHttp gives -1 when the length is unknown, and listeners receive that value unchanged.
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long bytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // End of stream (-1) adds nothing, so the last event repeats the final total.
                    // For example, reads of 8192 and 3000 bytes and then -1 post 8192, 11192 and
                    // 11192.
                    bytesRead += read == -1 ? 0 : read;
                    EventBus.getDefault().post(new FileLoadingEvent(bytesRead, contentLength()));
                    return read;
                }
            });
        }
        return source;
    }
}
