package com.talnoro.progressmonitor;

import com.talnoro.lang.Predicate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class IProgressMonitors {

  private static final IProgressMonitor INTERRUPTED = new NullProgressMonitor() { @Override public boolean isCanceled() { return super.isCanceled() || Thread.currentThread().isInterrupted(); } };

  private IProgressMonitors() {
    // private ctor on utility class
  }

  public static Predicate<Void> isCanceledPredicate(final IProgressMonitor monitor) {
    return new Predicate<Void>() {
      @Override
      public boolean matches(Void t) {
        return monitor.isCanceled();
      }
    };
  }
  
  /**
   * Returns a singleton {@link IProgressMonitor} instance that considers the
   * underlying thread's interrupted flag along with the standard
   * {@link IProgressMonitor#isCanceled()} result from invoking this instance.
   * 
   * @return progress monitor that is considered canceled if the underlying
   *         calling thread is marked as interrupted
   */
  public static IProgressMonitor isInterrupted() {
    return INTERRUPTED;
  }
}
