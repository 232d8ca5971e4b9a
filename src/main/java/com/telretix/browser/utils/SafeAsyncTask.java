/*
 * Runs doInBackground on a shared thread pool. executeOnExecutor moves the task from PENDING to
 * RUNNING, runs onPreExecute on the caller's thread, stores the params in the callable and submits
 * the future. postResult sends the result as message 1 to a handler bound to the main looper.
 * finish calls onPostExecute, or onCancelledWithResult if cancelled, and then marks the task
 * FINISHED, so each instance can be executed only once.
 */
package com.telretix.browser.utils;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public abstract class SafeAsyncTask<Params, Progress, Result>
{
	private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

	public static final Executor threadPoolExecutor;
	private static final SafeAsyncTaskHandler handler = new SafeAsyncTaskHandler(Looper.getMainLooper());

	private static volatile Executor defaultExecutor;

	private volatile Status status = Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean resultDelivered = new AtomicBoolean();

	private final BaseTaskCallable<Params, Result> worker = new SafeAsyncTaskCallable(this);
	private final FutureTask<Result> future = new SafeAsyncTaskFuture(this, worker);

	void postResultIfNotCancelled(Result result)
	{
		// This tests resultDelivered rather than the cancelled flag. When resultDelivered is true,
		// nothing is posted.
		if (resultDelivered.get())
		{
			return;
		}
		postResult(result);
	}

	final Result postResult(Result result)
	{
		handler.obtainMessage(1, new AsyncTaskResult(this, result)).sendToTarget();
		return result;
	}

	protected abstract Result doInBackground(Params... paramsArrayOfParams);

	protected void onPreExecute()
	{
	}

	protected void onPostExecute(Result result)
	{
	}

	protected void onProgressUpdate(Progress... values)
	{
	}

	protected void onCancelledWithResult(Result result)
	{
		onCancelled();
	}

	protected void onCancelled()
	{
	}

	public final boolean isCancelled()
	{
		return cancelled.get();
	}

	public final SafeAsyncTask<Params, Progress, Result> execute(Params... params)
	{
		return executeOnExecutor(defaultExecutor, params);
	}

	public final SafeAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params)
	{
		switch (status)
		{
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
		}

		// Status becomes RUNNING before onPreExecute runs, so a second execute call made from that
		// hook already throws.
		this.status = Status.RUNNING;
		onPreExecute();

		// Params must be stored before the future is submitted, or the worker could start without
		// them.
		worker.params = params;
		exec.execute(future);
		return this;
	}

	final void finish(Result result)
	{
		if (isCancelled())
		{
			onCancelledWithResult(result);
		} else
		{
			onPostExecute(result);
		}
		this.status = Status.FINISHED;
	}

	public enum Status
	{
		PENDING, RUNNING, FINISHED;
	}

	static
	{
		int i = 5;
		int j = 128;
		// The pool has five core threads and at most 128, and extra idle threads stop after one
		// second. The queue holds 10, so with 20 tasks at once, 5 run, 10 wait and 5 more threads
		// start. Beyond 128 running plus 10 queued, the executor rejects the task.
		threadPoolExecutor = new ThreadPoolExecutor(i, j, 1, TimeUnit.SECONDS, workQueue, threadFactory);
		defaultExecutor = threadPoolExecutor;
	}
}
