// Stand-in for com.b.a.c, the remote image loader library the app was built with (no registry serves it):
// a(...) shows the picture at a URL in an ImageView, downloading it once with HttpURLConnection into the
// app's cache; b(url) gives the cached file of a URL, or null when it has not been downloaded.
package com.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

public class c {

    private static File cacheDir = null;

    /** The last URL asked for each view, so a late download never replaces a newer picture. */
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public static void a(ImageView view, String url, boolean fadeIn) {
        load(view, url, 0, fadeIn);
    }

    public static void a(ImageView view, String url, Drawable placeholder, boolean fadeIn) {
        if (placeholder != null)
            view.setImageDrawable(placeholder);
        load(view, url, 0, fadeIn);
    }

    /**
     * Shows the placeholder resource while loading; the picture is decoded to about maxSize dp.
     */
    public static void a(ImageView view, String url, int placeholderResId, int maxSize, boolean fadeIn) {
        view.setImageResource(placeholderResId);
        load(view, url, (int) (maxSize * view.getResources().getDisplayMetrics().density + 0.5f), fadeIn);
    }

    public static String b(String url) {
        File file = cacheFile(url);
        return (file != null && file.exists()) ? file.getAbsolutePath() : null;
    }

    private static synchronized File cacheFile(String url) {
        if (cacheDir == null || url == null)
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(cacheDir, Integer.toHexString(url.hashCode()));
        }
    }

    private static void load(final ImageView view, final String url, final int maxSizePx, final boolean fadeIn) {
        if (url == null || url.equals(""))
            return;
        synchronized (c.class) {
            if (cacheDir == null)
                cacheDir = new File(view.getContext().getCacheDir(), "remoteimages");
        }
        synchronized (pending) {
            pending.put(view, url);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final Bitmap bitmap = decode(download(url), maxSizePx);
                if (bitmap == null)
                    return;
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (pending) {
                            if (!url.equals(pending.get(view)))
                                return;
                            pending.remove(view);
                        }
                        view.setImageBitmap(bitmap);
                        if (fadeIn) {
                            AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                            fade.setDuration(500);
                            view.startAnimation(fade);
                        }
                    }
                });
            }
        }).start();
    }

    private static File download(String url) {
        File file = cacheFile(url);
        if (file == null)
            return null;
        if (file.exists())
            return file;
        HttpURLConnection connection = null;
        try {
            cacheDir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            File part = new File(file.getPath() + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            Log.w("BrineTec", "Image download failed: " + url + " (" + e + ")");
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static Bitmap decode(File file, int maxSizePx) {
        if (file == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSizePx > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxSizePx && options.outHeight / (sample * 2) >= maxSizePx)
                sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
