package eu.sydeto.task;

/**
 * Meant to perform action on result previously obtained by a task.
 * When callback is not null onResult(ResultType,Exception) must be called after
 * tasks computes its result. One of parameters will be null only.
 * This method is being called in main thread and thus can freely make updates
 * to screen.
 */
public interface ResultCallback<ResultType> {

	/**
	 * Implementations may throw. BaseTask.onPostExecute catches and logs anything thrown here.
	 */
	abstract public void onResult(ResultType result,Exception exception) throws Exception;

}
