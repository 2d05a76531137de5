/*
 * Factory for Wait objects: one that never expires, and one that counts down on the wall clock
 * from the moment it is created. Both share a cancel flag and a stack of cancel actions, and
 * cancel() runs only the most recently pushed action. formatMilliseconds turns a duration into
 * localized hours, minutes and seconds text.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.util.Deque;
import java.util.LinkedList;

public class Waits {

	private static abstract class AbstractWait implements Wait {

		/**
		 * Volatile so isCancelled and the check in pushCancelAction see cancellation from other
		 * threads without locking.
		 */
		private volatile boolean cancel = false;
		/**
		 * Created on the first push; access is synchronized on the wait itself.
		 */
		private Deque<Runnable> onCancels = null;
		
		public boolean isCancelled() {
			return cancel;
		}
	
		@Override
		public void cancel() {
			// Only the top action runs, and it runs outside the lock so other threads are not
			// blocked on this wait while it executes.
			cancel = true;
			Runnable cancelAction = null;
			synchronized (this) {
				if ( onCancels != null )
					cancelAction = onCancels.peek();				
			}
			
			if ( cancelAction != null )
				cancelAction.run();
		}	
		
		@Override
		public void pushCancelAction(Runnable onCancel) {
			// Pushing after cancellation throws, because the action could never run.
			if ( cancel )
				throw new IllegalStateException( GHMessages.Waits_cannotAddCancelActionException );
			
			synchronized (this) {
				if ( onCancels == null )
					onCancels = new LinkedList<Runnable>();
				
				onCancels.push(onCancel);
			}	
		}	
		
		@Override
		public void popCancelAction() {
			synchronized (this) {
				// Must pair with an earlier push; with nothing pushed, the deque is null or empty
				// and this call throws.
				onCancels.pop();
			}
		}
	}

    public static Wait forever() {
        return new AbstractWait() {
            @Override
            public long remaining() {
                // Always 0 here, so callers must test isForever first, as waitForMessage does, or
                // the wait would read as already expired.
                return 0L;
            }

            @Override
            public long finish() {
                throw new IllegalStateException( GHMessages.Waits_foreverNotHaveEstFinishTimeException );
            }

            @Override
            public boolean isForever() {
                return true;
            }

			@Override
			public long duration() {
				// -1 marks that there is no set duration.
				return -1;
			}
        };
    }

    /**
     * Start a wait from now until the specified duration. If duration < 0 it is set to 0.
     *
     * @param duration the time in milliseconds to wait from now.
     * @return a duration object which tracks the remaining time until expiry.
     */
    public static Wait fromNowFor(final long duration) {
        return new AbstractWait() {
        	
            // Captured at creation, so the countdown starts when fromNowFor is called, not when
            // waiting begins.
            final long starting = System.currentTimeMillis();
            final long checkedDuration;
            
            {
                checkedDuration = duration > 0 ? duration : 0;
            }

            @Override
            public long remaining() {
                long now = System.currentTimeMillis();
                long elapsed = now - starting;
                // e.g. 500 ms requested and 200 ms elapsed gives 300; once elapsed reaches 500 the
                // result stays 0.
                if ( checkedDuration > elapsed)
                	return checkedDuration - elapsed;
                else return 0;
            }

            @Override
            public long finish() {
                return starting + checkedDuration;
            }

            @Override
            public boolean isForever() {
                return false;
            }

			@Override
			public long duration() {
				// Returns the argument as given, so a negative request reports a negative value
				// here even though remaining and finish use 0.
				return duration;
			}
        };
    }  
    
    
    public static String formatMilliseconds(long milliseconds)
    {
        final StringBuilder sb = new StringBuilder();

        // Whole seconds only; milliseconds are dropped, so 1999 gives 1 second, and Math.ceil on a
        // whole number changes nothing.
        long time = milliseconds / 1000;
        int secondsInt = (int)Math.ceil(time % 60);
        int minutesInt = (int)((time % 3600) / 60);
        // e.g. 3725000 ms is 3725 s: 1 hour, 2 minutes and 5 seconds.
        int hoursInt = (int)(time / 3600);

        if (hoursInt != 0)
        {
            sb.append(hoursInt);
            if (hoursInt == 1)
                sb.append(GHMessages.Waits_hour);
            else
                sb.append(GHMessages.Waits_hours);
        }

        if (minutesInt != 0)
        {
            sb.append(minutesInt);
            if (minutesInt == 1)
                sb.append(GHMessages.Waits_minute);
            else
                sb.append(GHMessages.Waits_minutes);
        }

        if (secondsInt == 0 && (hoursInt != 0 || minutesInt != 0))
        {
            // With no seconds and a larger unit present, the seconds part is left out and the last
            // character of the previous unit text is removed.
            sb.deleteCharAt(sb.length() - 1);
        }
        else
        {
            // Seconds are always shown when hours and minutes are both zero, so anything under a
            // second gives 0 followed by the plural seconds text.
            sb.append(secondsInt);
            if (secondsInt == 1)
                sb.append(GHMessages.Waits_second);
            else
                sb.append(GHMessages.Waits_seconds);
        }

        return sb.toString();
    }
}
