package eu.sydeto.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import eu.sydeto.util.GingerLog;
import eu.sydeto.util.PerformanceTimer;
import eu.sydeto.analytics.AnalyticsTracker;

/**
 * Runs runTask in the background and delivers its result or exception to the callback on the main
 * thread. Once TaskCounter cancels the task id, the callback is never reached.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected final String taskName;
	private AnalyticsTracker statsSink;
	protected ResultCallback<Result> callback;
	/**
	 * Cleared in onPostExecute.
	 */
	protected boolean running = false;
	private Exception lastException;
	protected final int taskId;

	/**
	 * @param taskName - name identifying task to be used in performance measure reports
	 * @param callback - callback receiving result or exception
	 * @param statsSink - tracker to be used by performance timer
	 */
	public BaseTask(String taskName, ResultCallback<Result> callback, AnalyticsTracker statsSink) {
		this.taskName = taskName;
		this.callback = callback;
		this.statsSink = statsSink;
		// The id is taken at construction. cancelIssued therefore affects tasks created before the
		// call, even ones not started yet.
		this.taskId = TaskCounter.nextTaskId();
	}

	abstract protected Result runTask(Params... params) throws Exception;

	/**
	 * Measures performance using taskName property and delegates task handling
	 * into runTask implementation. Caught exception is stored internally
	 * and null is returned.
	 */
	@Override
	protected Result doInBackground(Params... params) {
		PerformanceTimer timer = null;
		try {
			// A task cancelled before it starts never creates a timer.
			TaskCounter.checkNotCancelled(taskId);
			timer = new PerformanceTimer(taskName, statsSink);
			Result result = runTask(params);
			timer.stop();
			return result;
		} catch (Exception e) {
			// A failed run never calls timer.stop(). The caught exception, including
			// CancellationException, is what the callback receives.
			lastException = e;
			GingerLog.logException(taskName + ".doInBackground", e);
			return null;
		}
	}

	/**
	 * Checks that the task has not been cancelled and passes either the result
	 * or the stored exception to the callback.
	 */
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		this.running = false;
		try {
			// A cancelled task's callback is never called, not even with the exception. The
			// CancellationException is only logged.
			TaskCounter.checkNotCancelled(taskId);
			ResultCallback<Result> callback = this.callback;
			Exception exception = this.lastException;
			if (callback != null) {
				if (exception == null) {
					callback.onResult(result, null);
				} else {
					callback.onResult(null, exception);
				}
			}
		} catch (Exception exception) {
			GingerLog.logException(taskName + ".onPostExecute", exception);
		}
	}



	/**
	 * Starts AsyncTask using arguments supplied, attempting to get concurrency features
	 * when possible (replaces original AsyncTask.execute implementation).
	 *
	 * @param  arguments  Input parameters needed to perform the task.
	 * @return Task started.
	 */
	@SafeVarargs
	@SuppressLint("NewApi")
	public final AsyncTask<Params, Progress, Result> executeTask(Params... arguments) {
		if (Build.VERSION.SDK_INT >= 11) {
			// From API 11, plain execute runs tasks one after another. The thread pool lets them
			// run in parallel.
			return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arguments);
		} else {
			return execute(arguments);
		}
	}


}
