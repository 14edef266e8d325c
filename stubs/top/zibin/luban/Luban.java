// Stand-in for Luban (top.zibin.luban, image compression, AAR only): shrinks images above a size limit by sampling them down and saving them as JPEG in the cache folder. The short method names are the ones the callers use.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private OnRenameListener renameListener;
    private int ignoreSizeKb = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        renameListener = listener;
        return this;
    }

    /** Files no bigger than this are returned as they are. */
    public Luban ignoreBy(int sizeKb) {
        ignoreSizeKb = sizeKb;
        return this;
    }

    /** The compressed files, in load order. */
    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (String path : paths) result.add(compress(new File(path)));
        return result;
    }

    private File compress(File source) throws IOException {
        if (source.length() <= ignoreSizeKb * 1024L) return source;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return source;
        // sample down so the longer side is at most about 1280 px
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= 1280) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) return source;
        String name = renameListener != null ? renameListener.rename(source.getAbsolutePath()) : null;
        if (name == null || name.isEmpty()) name = System.currentTimeMillis() + "_" + source.getName() + ".jpg";
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File target = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
