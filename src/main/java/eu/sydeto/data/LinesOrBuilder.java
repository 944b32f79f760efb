/*
 * Read access to the Line entries, shared by Lines and its Builder.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface LinesOrBuilder extends
        MessageLiteOrBuilder {

    List<Line>
    getLinesList();
    Line getLines(int index);
    int getLinesCount();
}
