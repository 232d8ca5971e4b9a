/*
 * Sends log entries through one lazily created instance. Each static helper passes a fixed level
 * (1, 2, 4, 8 or 16) to the instance method. That method always passes the entry to e.a.b, and
 * passes it to field b as well when d$a.a accepts the level against c.b. Field c is built once,
 * from c() and constants of class c, and b is created from it. b() calls d(), which calls a() and
 * b() on field b and clears it, then drops the instance, so the next call builds a new instance
 * and a new b from the same c.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class f {
    /**
     * True from creation until the header line has been written; it makes the next entry write the
     * header first.
     */
    private static boolean d = false;
    public static f a = null;
    /**
     * Built when the class loads. Its first argument, the file from c(), picks the folder.
     */
    protected static final b c = new b(c(), com.tencent.open.a.c.m, com.tencent.open.a.c.g, com.tencent.open.a.c.h, com.tencent.open.a.c.c, com.tencent.open.a.c.i, 10, com.tencent.open.a.c.e, com.tencent.open.a.c.n);
    protected a b = new a(f.c);

    public static f a() {
        if (a == null) {
            synchronized (f.class) {
                if (a == null) {
                    a = new f();
                    // Each new instance writes the header again before its first entry.
                    d = true;
                }
            }
        }
        return a;
    }

    private f() {
    }

    protected void a(int level, String tag, String msg, Throwable throwable) {
        // the first entry after creation is preceded by a header line with the SDK version
        if (d) {
            String header = com.tencent.open.utils.e.b();
            // An empty header skips the header line and leaves d true, so the next entry tries
            // again.
            if (!TextUtils.isEmpty(header)) {
                String versionLine = header + " SDK_VERSION:3.3.3.lite";
                if (this.b == null) {
                    // With no b, the whole entry is dropped and d stays true.
                    return;
                }
                // The header uses level 32 and goes to both targets without the d$a.a check.
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionLine, null);
                this.b.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionLine, null);
                d = false;
            }
        }
        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        // The entry always reaches e.a.b; it reaches b only if the check passes and b has not been
        // cleared by d().
        if (d$a.a(com.tencent.open.a.c.b, level) && this.b != null) {
            this.b.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        }
    }

    public static final void a(String tag, String msg) {
        a().a(1, tag, msg, null);
    }

    public static final void b(String tag, String msg) {
        a().a(2, tag, msg, null);
    }

    /**
     * Same level 2 as b(tag, msg), with a throwable added.
     */
    public static final void a(String tag, String msg, Throwable thr) {
        a().a(2, tag, msg, thr);
    }

    public static final void c(String tag, String msg) {
        a().a(4, tag, msg, null);
    }

    public static final void d(String tag, String msg) {
        a().a(8, tag, msg, null);
    }

    public static final void e(String tag, String msg) {
        a().a(16, tag, msg, null);
    }

    /**
     * Same level 16 as e(tag, msg), with a throwable added.
     */
    public static final void b(String tag, String msg, Throwable thr) {
        a().a(16, tag, msg, thr);
    }

    public static void b() {
        synchronized (f.class) {
            // a() runs first, so an instance is created if there is none, just so d() can clear
            // it.
            a().d();
            if (a != null) {
                a = null;
            }
        }
    }

    /**
     * Uses external storage only when d$b.b() returns an object whose c() is greater than c.f. A
     * null result or any throwable falls back to the folder from com.tencent.open.utils.e.c(). The
     * file name is c.d in both cases.
     */
    protected static File c() {
        boolean useExternal = false;
        String fileName = com.tencent.open.a.c.d;
        try {
            d$c probe = d$b.b();
            if (probe != null && probe.c() > com.tencent.open.a.c.f) {
                useExternal = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return useExternal ? new File(Environment.getExternalStorageDirectory(), fileName) : new File(com.tencent.open.utils.e.c(), fileName);
    }

    protected void d() {
        if (this.b != null) {
            this.b.a();
            this.b.b();
            // Clearing b makes later entries on this instance skip b.
            this.b = null;
        }
    }
}
