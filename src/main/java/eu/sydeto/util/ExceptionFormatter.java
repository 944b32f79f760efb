/*
 * Renders a throwable and its causes as one line of text, logs it as a warning and returns it.
 * Each throwable in the chain adds its simple class name and message, followed by a compact list
 * of stack frames, and each cause after the first is introduced by ****.
 */
package eu.sydeto.util;

public class ExceptionFormatter {

    public String format(String threadName, Throwable e, String handlerTag) {

        boolean allowBeginRepeat = false;

        StringBuffer sb = new StringBuffer();
        if (threadName != null) {
            sb.append("th=");
            sb.append(threadName);
            sb.append(';');
        }

        int i = 0;
        while (e != null) {

            if (allowBeginRepeat) {
                sb.append("****");
            }

            String eMessage =
                    e.getClass().getSimpleName() + ":-" +
                            (e.getMessage() == null ?
                                    e.toString()
                                    : e.getMessage());

            sb.append(' ');
            // A line equal to handlerTag is blanked, so a prefix the caller has already printed is
            // not repeated.
            if (eMessage == null || (handlerTag != null && eMessage.equals(handlerTag))) {
                eMessage = "";
            }
            sb.append(eMessage);

            StackTraceElement[] ste = e.getStackTrace();

            // Tracking frames are dropped even among the first four, because that check runs
            // before the index check.
            for (int j = 0; j < ste.length; j++) {
                StackTraceElement ste0 = ste[j];
                if (ste0 == null) {
                    sb.append("#ste == null");
                    continue;
                }
                String method = ste0.getMethodName();

                // skip tracking frames
                if (method != null && method.endsWith("Tracked")) {
                    continue;
                }

                String className = ste0.getClassName();

                // past the first frames, skip ginger classes and frames without a class name
                if (j > 3 && (className == null || className.contains("ginger"))) {
                    continue;
                }

                if (className == null) {
                    sb.append("#className == null");
                } else if (method == null) {
                    sb.append("#method == null");
                } else {
                    sb.append('#');
                    sb.append(className);
                    sb.append('.');
                    sb.append(method);
                    sb.append(' ');
                    // Each kept frame is written as #class.method followed by the line number.
                    sb.append(ste0.getLineNumber());
                }
            }

            // The loop stops after five throwables, when i reaches 5, which also bounds a cause
            // chain that loops back on itself.
            if (++i > 4) {
                break;
            }
            allowBeginRepeat = true;
            e = e.getCause();
        }

        GingerLog.logWarning(sb.toString());

        return sb.toString();
    }
}
