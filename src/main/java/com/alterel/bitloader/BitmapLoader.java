package com.alterel.bitloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alterel.bitloader.cache.LinkedCache;
import com.keniu.security.core.MoSecurityApplication;

import java.util.Map;

/**
 * App icons as bitmaps: of installed apps by package name, of APK files by path. Loaded icons
 * are kept in a small cache.
 */
public class BitmapLoader {
    /** Key of an INSTALLED_APK task is a package name; of an UNINSTLLED_APK task, an APK path. */
    public enum TaskType {
        INSTALLED_APK, UNINSTLLED_APK
    }

    /** Told when an image has been set. */
    public interface ImageLoadCallback {
        void onImageLoaded(ImageView view, String key, Bitmap bitmap);
    }

    private static BitmapLoader instance;
    private final Map<String, Bitmap> cache = new LinkedCache<String, Bitmap>(32);
    private Bitmap defaultBitmap;

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /** The system's default app icon. */
    public synchronized Bitmap getDefaultBitmap() {
        if (defaultBitmap == null) {
            defaultBitmap = toBitmap(context().getPackageManager().getDefaultActivityIcon());
        }
        return defaultBitmap;
    }

    /** Sets the icon for the key on the view, or the default icon when it cannot be had. */
    public void loadImage(ImageView view, String key, TaskType type, ImageLoadCallback callback) {
        Bitmap bitmap = load(key, type);
        if (bitmap == null) {
            bitmap = getDefaultBitmap();
        }
        view.setImageBitmap(bitmap);
        if (callback != null) {
            callback.onImageLoaded(view, key, bitmap);
        }
    }

    /** The installed app's icon, or null. */
    public Bitmap getBitmap(String pkgName) {
        return load(pkgName, TaskType.INSTALLED_APK);
    }

    private synchronized Bitmap load(String key, TaskType type) {
        if (key == null) {
            return null;
        }
        String cacheKey = type + key;
        Bitmap bitmap = cache.get(cacheKey);
        if (bitmap == null) {
            PackageManager pm = context().getPackageManager();
            try {
                Drawable icon;
                if (type == TaskType.INSTALLED_APK) {
                    icon = pm.getApplicationIcon(key);
                } else {
                    // An APK file's icon needs its resources, which come from its path.
                    PackageInfo info = pm.getPackageArchiveInfo(key, 0);
                    if (info == null || info.applicationInfo == null) {
                        return null;
                    }
                    ApplicationInfo appInfo = info.applicationInfo;
                    appInfo.sourceDir = key;
                    appInfo.publicSourceDir = key;
                    icon = appInfo.loadIcon(pm);
                }
                bitmap = toBitmap(icon);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            if (bitmap != null) {
                cache.put(cacheKey, bitmap);
            }
        }
        return bitmap;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Context context() {
        return MoSecurityApplication.getAppContext();
    }
}
