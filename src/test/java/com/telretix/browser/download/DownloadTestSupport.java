package com.telretix.browser.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.data.DownloadExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ":DownloadService" process under Robolectric, where every process is one: its start, the
 * service, the database it writes and the network it sees.
 */
public final class DownloadTestSupport {

    private static ServiceController<DownloadService> controller;

    private DownloadTestSupport() {
    }

    /** Forgets the download module of an earlier test (its singletons outlive the app object). */
    public static void reset() throws Exception {
        controller = null;
        Field field = DownloadManager2.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        DownloadExecutor.getInstance().reset();
    }

    /** The active network: Wi-Fi or mobile, connected, and the other one down; -1 for none. */
    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int t : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    t, 0, true, t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : cm.getNetworkInfo(type));
    }

    /**
     * Delivers the intents the app sent to DownloadService, as a device does: the ":DownloadService"
     * process starts first (JuziApp's branch for it), then the service gets each intent in turn.
     */
    public static DownloadService startService() {
        Intent intent;
        DownloadService service = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                service = startService(intent);
            }
        }
        return service;
    }

    public static DownloadService startService(Intent intent) {
        JuziApp app = (JuziApp) RuntimeEnvironment.getApplication();
        if (controller == null) {
            ShadowApplication.setProcessName(app.getPackageName() + ":DownloadService");
            app.onCreate();
            ShadowApplication.setProcessName(app.getPackageName()); // later app objects start as the main process
            controller = Robolectric.buildService(DownloadService.class).create();
        }
        controller.withIntent(intent).startCommand(0, 1);
        AppLauncher.idle();
        return controller.get();
    }

    /** Builds the activity of type that the app (or its service) asked for; other requests are skipped. */
    public static <T extends android.app.Activity> T startNext(Class<T> type) {
        final Intent[] next = new Intent[1];
        AppLauncher.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = i;
            } else if (i != null) {
                System.out.println("skipped " + i);
            }
            return next[0] != null;
        });
        return type.cast(AppLauncher.start(next[0]));
    }

    /** A column of the download's row in download_db, or null without that row. */
    public static String row(long id, String column) {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("download_db");
        if (!db.exists()) {
            return null;
        }
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = sql.rawQuery("SELECT " + column + " FROM table_download_info WHERE _id=?", new String[]{String.valueOf(id)});
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        } catch (SQLiteException e) {
            return null; // the table is not made yet
        } finally {
            sql.close();
        }
    }

    public static int rowCount() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("download_db");
        if (!db.exists()) {
            return 0;
        }
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = sql.rawQuery("SELECT COUNT(*) FROM table_download_info", null);
            try {
                c.moveToFirst();
                return c.getInt(0);
            } finally {
                c.close();
            }
        } finally {
            sql.close();
        }
    }
}
