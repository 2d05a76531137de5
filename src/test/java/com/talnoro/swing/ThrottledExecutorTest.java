package com.talnoro.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ThrottledExecutorTest {

	@Test
	void runsOnlyTheLastTaskOnANamedDaemonThread() throws Exception {
		List<String> ran = new CopyOnWriteArrayList<>();
		CountDownLatch done = new CountDownLatch(1);
		ThrottledExecutor executor = ThrottledExecutor.getWorkerExecutor();
		executor.execute(() -> ran.add("first"));
		executor.execute(() -> {
			Thread t = Thread.currentThread();
			ran.add("second on " + t.getName().replaceAll("\\d+$", "N") + (t.isDaemon() ? " (daemon)" : ""));
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		Thread.sleep(600);
		assertEquals(List.of("second on " + ThrottledExecutor.class.getName() + "-N (daemon)"), ran);
	}
}
