// Stand-in for Firebase Storage's UploadTask: copies a file into the local bucket, then tells its listeners on the main thread.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    public static class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }

    /**
     * A listener added after this post has run is never called, unlike a Firebase task, which
     * still tells late listeners its result.
     */
    UploadTask(final Uri uri, final File target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload(uri, target);
            }
        });
    }

    private void upload(Uri uri, File target) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = FirebaseInitProvider.context().getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) bytes.write(buffer, 0, count);
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                bytes.writeTo(out);
            }
        } catch (IOException e) {
            // Failure listeners get the IOException itself, not the StorageException that Firebase
            // gives.
            for (OnFailureListener listener : failureListeners) listener.onFailure(e);
            return;
        }
        TaskSnapshot snapshot = new TaskSnapshot(bytes.size());
        // Progress is told only once, at the end, with the whole size; Firebase reports along the
        // way.
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
        for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) listener.onSuccess(snapshot);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }
}
