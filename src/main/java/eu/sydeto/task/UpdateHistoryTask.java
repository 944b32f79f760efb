package eu.sydeto.task;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.history.HistoryElementModel;
import eu.sydeto.model.history.ModelRequest;
import eu.sydeto.analytics.AnalyticsTracker;

/**
 * Extracts information necessary to be displayed for user.
 *
 */
public class UpdateHistoryTask extends BaseTask<HistoryElementModel,Void, Boolean> {

	private DatabaseCore database;
	private ModelRequest history;

	/**
	 * @param database - database loaded providing data.
	 * @param callback - callback receiving whether any model was updated.
	 * @param history - request used when loading history models.
	 */
	public UpdateHistoryTask(DatabaseCore database, ResultCallback<Boolean> callback,
			ModelRequest history, AnalyticsTracker statsSink) {
		super("UpdateHistoryTask", callback, statsSink);
		this.database = database;
		this.history = history;
	}



	@Override
	protected Boolean runTask(HistoryElementModel... historyModels) throws Exception {
		boolean someModelUpdated = false;
		for (HistoryElementModel model : historyModels) {
			// Cancellation is checked before each model, so models loaded before the cancel keep
			// their loaded state.
			TaskCounter.checkNotCancelled(taskId);
			if (model != null) {
				// load runs for every non-null model, even after an earlier one reported an
				// update. The result is true if any did.
				if (model.load(database, history) || someModelUpdated) {
					someModelUpdated = true;
				}
			}
		}
		return Boolean.valueOf(someModelUpdated);
	}



}
