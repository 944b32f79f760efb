package eu.sydeto.model.route;

import eu.sydeto.model.launch.Launchable;

/**
 * Acts as cross-cutting concern for taking commands by the user.
 */
public interface CommandHandler {

    /**
     * Presents the given launchables to the user to choose from.
     */
    void showCommands(Launchable[] launchables);
}
