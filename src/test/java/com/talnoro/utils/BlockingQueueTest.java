package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class BlockingQueueTest {

	@Test
	void aCancelReachesAConsumerThatWokeToFindTheElementTakenAndWaitsAgain() throws Exception {
		BlockingQueue<String> queue = new BlockingQueue<>();
		BlockingQueue.DequeueKey key = queue.createDequeueKey();
		CompletableFuture<Throwable> outcome = new CompletableFuture<>();
		Thread consumer = new Thread(() -> {
			try {
				queue.dequeue(key);
				outcome.complete(null);
			} catch (Throwable t) {
				outcome.complete(t);
			}
		});
		consumer.setDaemon(true);
		consumer.start();
		while (consumer.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		Field elements = BlockingQueue.class.getDeclaredField("m_elements");
		elements.setAccessible(true);
		synchronized (elements.get(queue)) {
			// wakes the consumer, and another consumer takes the element before it gets the lock
			queue.enqueue("a");
			assertEquals("a", queue.dequeue(queue.createDequeueKey()));
		}
		Thread.sleep(200);
		key.cancel();
		assertTrue(outcome.get(10, TimeUnit.SECONDS) instanceof InterruptedException);
	}
}
