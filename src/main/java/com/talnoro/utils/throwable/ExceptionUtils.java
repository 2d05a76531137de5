package com.talnoro.utils.throwable;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.lang.StringUtils;

public class ExceptionUtils {

    /**
     * Obtain an informative string from the exception and return that as a general purpose
     * description of the exception
     * @return A useful description (message) of this exception.
     */
    public static String throwableToString(Throwable t) {

        // Get the message from the first (outer-most) exception. This is not allowed to be null.
        String msg = getString(t);
        String lastMessage = msg;

        // check through the exceptions at the inner level, and if a message can be extracted from
        // them, then append them to 'msg'
        while (t.getCause() != null && t.getCause() != t) {

            // Move into the next inner exception, and try to get message information from it.
            t = t.getCause();

            if (t.getMessage() != null && !lastMessage.contains(t.getMessage())) {
                String causeMessage = getString(t);
                msg = msg + "\n" + causeMessage;
                lastMessage = causeMessage;
            }
        }
        return msg;
    }

    /**
     * Returns the full stack trace of the throwable as a string.
     */
    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    private static String getString(Throwable t) {
        String msg = t.getLocalizedMessage();
        if (StringUtils.isEmpty(msg)) {
            msg = t.getMessage();
        }

        // if there is no message, try to at least find the application exception furthest down the stack
        // trace
        if (StringUtils.isEmpty(msg)) {

            // print the trace of an exception that has no message
            t.printStackTrace();
            for (StackTraceElement e : t.getStackTrace()) {
                // look for the first stack trace element whose class is not in a java package
                if (!StringUtils.startsWith(e.getClassName(), "java")) {
                    msg = t.toString() + " in " + e.getClassName() + ":" + e.getMethodName();
                    if (e.getLineNumber() > 0) {
                        msg += " (" +e.getLineNumber() + ").";
                    }
                    break;
                }
            }

            // in the worse case fallback to t.toString
            if (StringUtils.isEmpty(msg)) {
                msg = t.toString();
            }
        }
        return msg;
    }

}
