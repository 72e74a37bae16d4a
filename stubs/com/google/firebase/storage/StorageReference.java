/*
 * A stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), which
 * no registry serves. A reference names a path below the local folder of FirebaseStorage; putFile
 * copies the file there.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Slashes are joined as given, so "a/" then "b" gives "/a//b"; Firebase normalizes them.
        return new StorageReference(root, path + "/" + pathString);
    }

    /** The path of this reference in storage, e.g. "/bugreports/report.zip". */
    public String getPath() {
        return path;
    }

    /** Copies the local file at once; the task tells whether the copy worked. */
    public Task<Void> putFile(Uri uri) {
        File target = new File(root, path);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(uri.getPath());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }
}
