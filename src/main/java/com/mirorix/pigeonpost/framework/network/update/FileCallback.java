/*
 * Retrofit callback that writes a downloaded body to a file and reports progress. It registers
 * with the default EventBus when it is built, so it receives the FileLoadingEvents posted while
 * the body is read, and it unregisters when it starts handling the response. The save runs on the
 * main thread. A non-2xx status or an I/O error goes to onFailure, which subclasses supply through
 * Callback.
 */
package com.mirorix.pigeonpost.framework.network.update;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a downloaded body as destFileDir/destFileName. Progress reaches onLoading on the main
 * thread while FileResponseBody is read; the saved file reaches onSuccess.
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // From here until onResponse runs, this callback receives every FileLoadingEvent posted on
        // the default bus.
        EventBus.getDefault().register(this);
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long bytesRead, long contentLength);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileResponseBody.FileLoadingEvent event) {
        onLoading(event.bytesRead, event.contentLength);
    }

    /**
     * Runs on the main thread after the progress events posted there, also where Retrofit calls
     * back on its own thread (off Android).
     */
    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unregistering first stops further progress calls once the download has an
                // outcome.
                EventBus.getDefault().unregister(FileCallback.this);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    onSuccess(saveFile(response.body()));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        // The result of mkdirs is ignored. If the directory can't be made, opening the stream
        // throws FileNotFoundException, an IOException that ends in onFailure.
        dir.mkdirs();
        File file = new File(dir, destFileName);
        InputStream in = body.byteStream();
        // An existing file with the same name is overwritten.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1. When the body is a FileResponseBody,
            // these reads are what post the progress events.
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
