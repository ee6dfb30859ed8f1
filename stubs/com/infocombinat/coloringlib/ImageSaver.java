/* Stand-in for the coloring library com.infocombinat.coloringlib (outside code, not served). */
package com.infocombinat.coloringlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A PNG file in a directory of the app's private storage. */
public class ImageSaver {
    private final Context context;
    private String directoryName = "images";
    private String fileName = "image.png";

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    public File createFile() {
        return new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName);
    }

    public boolean exist() {
        return createFile().exists();
    }

    /** The saved bitmap, or null when there is no file. */
    public Bitmap load() {
        File file = createFile();
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    void save(Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(createFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
