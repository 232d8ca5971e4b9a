/*
 * Checks on which thread each ThreadManager entry point runs its task, recording every task's
 * thread and the order the tasks ran in. Latches hold the serial worker and one pool thread, which
 * shows that a queued task can be cancelled, that serial tasks keep their order, and that pool
 * tasks run side by side. The test then releases the threads and checks that the next post gets a
 * new worker thread.
 */
package com.telretix.browser.manager;

import android.os.Looper;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ThreadManagerTest {

    /**
     * Tasks append from several threads while the test thread reads, so a copy-on-write list is
     * used; the order of entries is the order the tasks ran, which the index check further down
     * relies on.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();

    /**
     * The one-element array lets the lambda hand back the thread it ran on, since a lambda can
     * only capture effectively final variables.
     */
    private Runnable record(final String name, final Thread[] thread) {
        return () -> {
            thread[0] = Thread.currentThread();
            ran.add(name);
        };
    }

    /** UI calls reach the main thread; post and getHandler share one serial worker; execute uses a pool. */
    @Test
    public void eachCallRunsOnItsThread() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        Thread[] ui = new Thread[1], delayed = new Thread[1], posted = new Thread[1], serial = new Thread[1];
        Thread[] pooled = new Thread[1], pooledLater = new Thread[1];

        ThreadManager.runOnUiThread(record("ui", ui));
        // The test runs on the main thread here, so the task runs inline instead of being queued.
        assertEquals("runOnUiThread runs at once on the main thread", 1, ran.size());
        ThreadManager.postDelayed(record("delayed", delayed), 500);
        AppLauncher.idle();
        // Tasks due now have run, but the 500 ms one has not, so postDelayed really defers its
        // task.
        assertFalse(ran.contains("delayed"));

        // FeedBackActivity cancels a post()ed task through getHandler().
        CountDownLatch gate = new CountDownLatch(1);
        // This task blocks the serial worker until the gate opens, so the posts below wait in its
        // queue and removeCallbacks can take "cancelled" out before it runs.
        ThreadManager.post(() -> await(gate));
        Runnable cancelled = record("cancelled", new Thread[1]);
        ThreadManager.post(cancelled);
        // Removal matches the same Runnable instance that was posted.
        ThreadManager.getHandler().removeCallbacks(cancelled);
        ThreadManager.post(record("posted", posted));
        ThreadManager.executeSerial(record("serial", serial));
        gate.countDown();

        // A blocking pool task does not hold up the next one (InitTask beside the others).
        CountDownLatch second = new CountDownLatch(1);
        // The first pool task waits for the second one; if the pool ran one task at a time, the
        // latch would time out after 5 s.
        ThreadManager.execute(() -> await(second));
        ThreadManager.execute(() -> {
            pooled[0] = Thread.currentThread();
            second.countDown();
        });
        ThreadManager.runInBackgroundDelayed(record("pooledLater", pooledLater), 300);

        AppLauncher.waitUntil(() -> ran.contains("delayed") && ran.contains("serial") && ran.contains("pooledLater")
                && pooled[0] != null);
        assertSame(main, ui[0]);
        assertSame(main, delayed[0]);
        // A task passed to post runs on the thread that owns the handler's looper.
        assertSame(ThreadManager.getHandler().getLooper().getThread(), posted[0]);
        assertSame(posted[0], serial[0]);
        assertFalse(ran.contains("cancelled"));
        assertTrue(ran.indexOf("posted") < ran.indexOf("serial"));
        for (Thread t : new Thread[]{pooled[0], pooledLater[0]}) {
            assertNotSame(main, t);
            assertNotSame(posted[0], t);
        }

        // ExitController releases the threads; the next use starts them again.
        ThreadManager.release();
        Thread[] again = new Thread[1];
        ThreadManager.post(record("again", again));
        ThreadManager.execute(record("pooledAgain", new Thread[1]));
        AppLauncher.waitUntil(() -> ran.contains("again") && ran.contains("pooledAgain"));
        // After release, post starts a fresh worker thread instead of reusing the old one.
        assertNotSame(posted[0], again[0]);
    }

    /**
     * Fails after 5 s without a countdown; an InterruptedException is wrapped in an unchecked one
     * because a Runnable cannot throw checked exceptions.
     */
    private static void await(CountDownLatch latch) {
        try {
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
