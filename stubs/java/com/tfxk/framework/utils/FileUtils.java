// Stand-in for FileUtils of the app maker's com.tfxk.framework library (not served).
package com.tfxk.framework.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap to dir + name (name starts with "/") and returns the file's path. A ".png"
     * name is written as PNG, any other as JPEG.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to save");
        }
        File file = new File(dir + name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't make " + parent);
        }
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("can't write " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
