package com.vc.skinlib.listener;

/**
 * Result of SkinManager.applySkin, called on the thread that called applySkin.
 */
public interface ILoaderListener {

    void onSuccess();

    void onFailed();
}
