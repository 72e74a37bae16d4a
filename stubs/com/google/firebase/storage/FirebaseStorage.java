/*
 * A stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no registry serves.
 * It has only the members the app calls. There is no storage server: files are kept in a local
 * folder, "firebase-storage" in the process's temporary-files folder.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(root, "").child(location);
    }
}
