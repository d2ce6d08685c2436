// Stand-in for Firebase Storage: one local bucket, its objects kept as files under the app's files folder.
package com.google.firebase.storage;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** "gs://bucket/path": the bucket part is not looked at, there is only the local one. */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(url.replaceFirst("^gs://[^/]*/?", ""));
    }

    static File file(String path) {
        return new File(FirebaseInitProvider.context().getFilesDir(), "storage/" + path);
    }
}
