/*
 * Text and visibility setters for the parts of one history row, so models fill in-app list rows
 * and RemoteViews rows the same way; visibility takes View constants.
 */
package eu.sydeto.model.history;

public interface HistoryRowView {
    void setLineVisibility(int visibility);

    void setLineText(String text);

    void setFavourite(boolean blocked);

    void setStopVisibility(int visibility);

    void setStopText(String text);

    void setStopBoldVisibility(int visibility);

    void setStopBoldText(String text);

    void setToStopVisibility(int visibility);

    void setToStopText(String text);

    void setDeparturesVisibility(int visibility);

    void setDeparturesText(String times);
}
