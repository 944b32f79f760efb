package eu.sydeto.task;

import java.util.concurrent.CancellationException;

/**
 * Ids start at 1 and only grow. Cancellation is a single watermark, not a per-task flag.
 */
public class TaskCounter {

	private static int nextId;
    private static volatile int cancelBefore;

    public synchronized static int nextTaskId() {
        nextId = nextId + 1;
        return nextId;
    }

    /**
     * Cancels all tasks with id up to the last issued id.
     * Tasks with higher id will not be cancelled until cancel is issued next time.
     */
    public synchronized static void cancelIssued() {
        cancelBefore = nextId;
    }

    /**
     * Checks if task wasn't cancelled, if it was a {@link CancellationException} is thrown.
     * Task is cancelled if its id is less or equal to last obtained when cancel was issued (when any task was added after cancel was issued it is not cancelled).
     *
     * @param task - task being tested
     * @throws CancellationException for cancelled task
     */
    public static void checkNotCancelled(int task) {
        // For example, after ids 1 to 5 are issued, cancelIssued sets the mark to 5: task 5 throws
        // and task 6 passes.
        if (task <= cancelBefore) {
            throw new CancellationException();
        }
    }

}
