/*
 * Paces a loop so that iteration n ends about n times the target duration after start(). Each
 * sleep() works out how far the loop is ahead of that schedule and waits only the difference, so
 * lateness in one iteration is made up in the next instead of accumulating. Times are read from
 * HRTimer in milliseconds as doubles. cancelSleep can cut a wait short from another thread, and
 * the shared monitor guards the iteration count and the cancel flag.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.util.concurrent.TimeUnit;

/**
 * This class encapsulates the sleeping algorithm to achieve a certain target loop duration.
 * <p>
 * This algorithm will ensure that the sleeps do not drift out by measuring each sleep against
 * the time since the sleeper was started.
 *
 */
public class TargetSleeper {

	//Object used for synchronization
    private final Object                                  m_sleepObject                   = new Object();

    //The current start time
    private double                                        m_startTime;

    //The target duration of each iteration
    private final double                                  m_activityDuration;

    //The current iteration
    private long                                          m_currentIteration              = 0;

    //Whether the sleep was cancelled
    private boolean                                       m_sleepCancelled                = false;

    /**
     * Expresses the target rate in loops/time unit.
     *
     * @param targetRate
     * @param timeUnit
     */
    public TargetSleeper(int targetRate, TimeUnit timeUnit) {
        // e.g. 20 per TimeUnit.SECONDS gives 1000 ms / 20 = 50 ms per iteration; units shorter
        // than a millisecond give 0 and are rejected below.
        this(targetRate, timeUnit.toMillis(1));
    }

    /**
     * Expresses the target rate as a count per time period in milliseconds.
     *
     * @param targetCount
     * @param timePeriod
     */
    public TargetSleeper(int targetCount, long timePeriod) {
        this(timePeriod / (double) targetCount);
    }

    /**
     * @param targetDuration the target duration of each iteration in milliseconds.
     */
    public TargetSleeper(double targetDuration) {
        // Rejects zero, negative and infinite durations; a targetCount of 0 yields infinity and is
        // rejected here.
        if (targetDuration <= 0 || Double.isInfinite(targetDuration)) {
            throw new IllegalArgumentException(GHMessages.TargetSleeper_targetDurationTimeMustBeException);
        }

        HRTimer.getMillis();
        m_activityDuration = targetDuration;
    }

    /**
     * Call this method to start this sleeper.
     */
    public void start() {
        // Must be called before sleep(); it fixes the reference time that all later sleeps measure
        // against and resets the iteration count.
        m_startTime = HRTimer.getMillis();
        m_currentIteration = 0;
    }

    /**
     * Call this method to sleep for the accumulated time from this point minus the expected
     * duration of the activity.
     *
     * @return the computed sleep duration in milliseconds; negative if behind the target.
     */
    public double sleep() {
        double sleepDuration;
        synchronized (m_sleepObject) {
            // e.g. with 100 ms per iteration, the third call made 250 ms after start computes
            // 3*100 - 250 = 50 ms; if that call came at 320 ms the result is -20 and there is no
            // wait.
            sleepDuration = (++m_currentIteration) * m_activityDuration - (HRTimer.getMillis() - m_startTime);
            // Waits of 1 ms or less are skipped, and a pending cancel also skips the wait.
            if (sleepDuration > 1 && !m_sleepCancelled) {
                try {
                    m_sleepObject.wait((long) sleepDuration);
                }
                catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see it.
                    Thread.currentThread().interrupt();
                }
            }

            // Cleared whether or not a wait happened, so one cancel affects at most one sleep.
            m_sleepCancelled = false;
        }

        return sleepDuration;
    }

    public long getIterationCount() {
        return m_currentIteration;
    }

    public double getActivityDuration() {
        return m_activityDuration;
    }

    /**
     * If a thread is sleeping inside a call to 'sleep' it will be woken up, if not then it will be
     * applied to the next 'sleep' call.
     */
    public void cancelSleep() {
        synchronized (m_sleepObject) {
            m_sleepCancelled = true;
            // notify wakes only one thread waiting in sleep; if none is waiting, the flag makes
            // the next sleep return without waiting.
            m_sleepObject.notify();
        }
    }
}
