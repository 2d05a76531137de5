package com.talnoro.utils.concurrent;

/**
 * <p>Very simple Java implementation of a latch that is able to be dynamically increased / decreased e.g. for keeping 
 * track of the number of threads processing a batch of work.<p>
 *  
 */
public class DynamicCountDownLatch {
	private final Object sync = new Object();
	private int count = 0;
	
	public DynamicCountDownLatch() { }
	
	public void countUp() {
		synchronized(sync) {
			count++;
		}
	}
	
	public void countDown() {
		synchronized(sync) {			
			if (count == 0) {
				throw new IllegalStateException("Count is already 0");
			}
			count--;
			if (count == 0) {
				sync.notifyAll();				
			}
		}
	}
	
	public void onZero(Runnable r) throws InterruptedException {
		synchronized(sync) {	
			while (count != 0) {
				sync.wait();
			}
			r.run();
		}
	}

}
