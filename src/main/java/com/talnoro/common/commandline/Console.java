/*
 * Output sink for help and command-line text, offering whole-line and partial printing, stack
 * traces, a width that wrapping reads, and an optional task-count hint.
 */
package com.talnoro.common.commandline;

/**
 * A console is basically a thing that will print out stuff
 * For the command line use this is backed by System.out.println but for the UI
 * this is more like a logger (displayed in the output area).
 */
public interface Console
{
    void printStackTrace(Throwable t);

    void print(Object message);

    void println();

    void println(Object message);

    int getWidth();

    /**
     * Set maximum task for current ui console
     */
    default void setMaximumTask(int maxTasks) {}

}
