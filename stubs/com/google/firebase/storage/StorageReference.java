// Stand-in for Firebase Storage's StorageReference: a path in the local bucket.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference((path + "/" + childPath).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, FirebaseStorage.file(path));
    }

    /** A file:// Uri of the stored copy, its query made from the file's time and length, so a replaced file gets a new address; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = FirebaseStorage.file(path);
        // A missing object fails with FileNotFoundException here; Firebase fails with a
        // StorageException whose code is ERROR_OBJECT_NOT_FOUND.
        if (file.isFile()) source.setResult(Uri.fromFile(file).buildUpon().query(file.lastModified() + "-" + file.length()).build());
        else source.setException(new FileNotFoundException("Object does not exist at location: " + this));
        return source.getTask();
    }

    @Override
    public String toString() {
        return "gs://ami.local/" + path;
    }
}
