/*
 * Executor that runs each task on a new Thread while capping how many run at once. submit wraps a
 * task in TaskWrapper and FutureTask and queues it. startPendingTasks starts queued tasks in FIFO
 * order until the cap is reached. When a task ends, TaskWrapper's finally calls onThreadFinished,
 * which frees the slot and starts the next task. Changes to the queue and thread list are made
 * under the pool's lock.
 */
package com.telretix.browser.download_refactor;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class DownloadThreadPool implements Executor {

	public DownloadThreadPool(int maxThreadNum) {
		setMaxThreads(maxThreadNum);
	}

	private static DownloadThreadPool instance = null;

	public static DownloadThreadPool getInstance() {
		if (instance == null) {
			// The shared pool lets three downloads run at once.
			instance = new DownloadThreadPool(3);
		}
		return instance;
	}

	private ArrayList<FutureTask<?>> pendingTasks = new ArrayList<>();
	private int maxThreads = 0;
	private ArrayList<Thread> activeThreads = new ArrayList<>();
	private boolean shutdown = false;

	static class TaskWrapper implements Runnable {
		final DownloadThreadPool pool;
		public Runnable runnable = null;

		TaskWrapper(DownloadThreadPool pl, Runnable r) {
			pool = pl;
			runnable = r;
		}

		public void run() {
			try {
				if (runnable != null)
					runnable.run();
			} catch (Throwable e) {
				e.printStackTrace();
				// FutureTask.run catches the rethrown throwable and stores it, so callers see it
				// through get().
				throw e;
			} finally {
				pool.onThreadFinished(Thread.currentThread());
			}
		}
	};

	public void setMaxThreads(int maxThreadNum) {
		// Negatives clamp to 0, and 0 means no cap, because startPendingTasks only checks a
		// positive limit.
		maxThreads = Math.max(maxThreadNum, 0);
	}

	public void execute(Runnable command) {
		submit(command);
	}

	@SuppressWarnings("rawtypes")
	public FutureTask<?> submit(Runnable command) {
		FutureTask ftask;
		synchronized (this) {
			// When shutdown is set, nothing is queued and null is returned.
			if (shutdown)
				return null;
			TaskWrapper tw = new TaskWrapper(this, command);
			ftask = new FutureTask(tw, 0);
			pendingTasks.add(ftask);
		}
		startPendingTasks();
		return ftask;
	}

	private void startPendingTasks() {
		while (true) {
			FutureTask<?> task = null;
			synchronized (this) {
				boolean canRun = true;
				if (this.maxThreads > 0 && this.activeThreads.size() >= this.maxThreads) {
					canRun = false;
				}

				if (!canRun)
					break;

				if (pendingTasks.size() > 0) {
					task = pendingTasks.get(0);
					pendingTasks.remove(0);
				}

				if (task != null) {
					final FutureTask<?> runTask = task;
					Thread thread = new Thread(new Runnable() {
						public void run() {
							runTask.run();
							// A task cancelled before it ran never reaches TaskWrapper, so free its slot here.
							if (runTask.isCancelled())
								onThreadFinished(Thread.currentThread());
						}
					});
					// For example, with a cap of 3 and five submits, three threads start here and
					// two tasks wait until onThreadFinished frees a slot.
					activeThreads.add(thread);
					thread.start();
				} else {
					break;
				}
			}
		}
	}

	public void removePendingTask(FutureTask<?> task) {
		synchronized (this) {
			// Only a task that is still waiting can be removed; one that has already started keeps
			// running.
			if (pendingTasks.contains(task))
				pendingTasks.remove(task);
		}
	}

	private void onThreadFinished(Thread thread) {
		synchronized (this) {
			activeThreads.remove(thread);
		}
		startPendingTasks();
	}
}
