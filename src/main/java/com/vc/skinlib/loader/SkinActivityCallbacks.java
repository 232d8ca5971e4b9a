package com.vc.skinlib.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.vc.skinlib.manager.SkinManager;

/**
 * Gives each activity a SkinInflaterFactory while it is created, before its layout is inflated,
 * and drops the factory when the activity is destroyed.
 */
public class SkinActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A LayoutInflater takes one factory only; an activity that set its own keeps it.
        if (inflater.getFactory() == null) {
            SkinInflaterFactory factory = new SkinInflaterFactory();
            inflater.setFactory2(factory);
            SkinManager.getInstance().attach(factory);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LayoutInflater.Factory2 factory = activity.getLayoutInflater().getFactory2();
        if (factory instanceof SkinInflaterFactory) {
            SkinManager.getInstance().detach((SkinInflaterFactory) factory);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
