package eu.sydeto.task;

/**
 * Extends basic callback reporting progress of operation.
 *
 */
public interface ProgressCallback<ProgressType, ResultType> extends ResultCallback<ResultType> {

	/**
	 * UpdateDataFileTask calls this on the main thread with percentages from 0 to 100.
	 */
	abstract public void onProgress(ProgressType progress);

}
