package com.vc.skinlib.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.vc.skinlib.config.SkinPathConfig;
import com.vc.skinlib.listener.ILoaderListener;
import com.vc.skinlib.loader.SkinActivityCallbacks;
import com.vc.skinlib.loader.SkinInflaterFactory;
import com.vc.skinlib.util.SkinLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the resources of the applied .skin file, a resource-only APK. A resource is looked up in
 * the skin by the entry name and type it has in the app; when the skin has no such entry, or no
 * skin is applied, the app's own resource is returned. Views inflated with the "enable" skin
 * attribute are re-applied through their activity's SkinInflaterFactory whenever the skin
 * changes.
 */
public class SkinManager {

    private static SkinManager instance;

    private Context context;
    /**
     * Null while the default skin is in use.
     */
    private Resources skinResources;
    private String skinPackageName;
    private List<SkinInflaterFactory> factories = new ArrayList<SkinInflaterFactory>();

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /**
     * Only the first call has an effect: it keeps the application context and registers the
     * callbacks that give every activity created afterwards a SkinInflaterFactory.
     */
    public void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
        ((Application) context).registerActivityLifecycleCallbacks(new SkinActivityCallbacks());
    }

    /**
     * Loads the skin file and re-applies every registered view. On failure the current skin stays.
     */
    public void applySkin(String skinPath, ILoaderListener listener) {
        PackageInfo info = null;
        if (new File(skinPath).exists()) {
            info = context.getPackageManager().getPackageArchiveInfo(skinPath, 0);
        }
        if (info == null) {
            SkinLog.info("SkinManager", "not a skin file: " + skinPath);
            listener.onFailed();
            return;
        }
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinPath);
            Resources superRes = context.getResources();
            skinResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
            skinPackageName = info.packageName;
        } catch (Exception e) {
            SkinLog.info("SkinManager", "load skin failed: " + e);
            listener.onFailed();
            return;
        }
        SkinPathConfig.setCustomPath(context, skinPath);
        notifySkinUpdate();
        listener.onSuccess();
    }

    /**
     * Drops the applied skin, so every registered view gets the app's own resources back.
     */
    public void restoreDefault() {
        skinResources = null;
        skinPackageName = null;
        SkinPathConfig.setCustomPath(context, "");
        notifySkinUpdate();
    }

    public boolean isExternalSkin() {
        return skinResources != null;
    }

    public void attach(SkinInflaterFactory factory) {
        factories.add(factory);
    }

    public void detach(SkinInflaterFactory factory) {
        factories.remove(factory);
    }

    private void notifySkinUpdate() {
        for (SkinInflaterFactory factory : factories) {
            factory.applySkin();
        }
    }

    /**
     * Id of the entry with the same name and type in the skin, or 0.
     */
    private int getSkinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        Resources res = context.getResources();
        return skinResources.getIdentifier(res.getResourceEntryName(resId), res.getResourceTypeName(resId),
                skinPackageName);
    }

    public int getColor(int resId) {
        int skinId = getSkinId(resId);
        if (skinId == 0) {
            return context.getResources().getColor(resId);
        }
        return skinResources.getColor(skinId);
    }

    public ColorStateList getColorStateList(int resId) {
        int skinId = getSkinId(resId);
        if (skinId == 0) {
            return context.getResources().getColorStateList(resId);
        }
        return skinResources.getColorStateList(skinId);
    }

    public Drawable getDrawable(int resId) {
        int skinId = getSkinId(resId);
        if (skinId == 0) {
            return context.getResources().getDrawable(resId);
        }
        return skinResources.getDrawable(skinId);
    }
}
