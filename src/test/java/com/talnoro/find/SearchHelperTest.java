package com.talnoro.find;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SearchHelperTest {

	private static String threadName() {
		Thread t = Thread.currentThread();
		return t.getName().replaceAll("\\d+$", "N") + (t.isDaemon() ? " (daemon)" : "");
	}

	@Test
	@SuppressWarnings("unchecked")
	void passesTheSourcesCountsToTheMediatorOnConsumerThreads() throws Exception {
		List<String> results = new CopyOnWriteArrayList<>();
		List<String> progress = new CopyOnWriteArrayList<>();
		CountDownLatch finished = new CountDownLatch(2);
		SearchSource source = (SearchSource) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SearchSource.class }, (proxy, method, args) -> {
					if (method.getName().equals("isPerformSearchOnBackgroundThread")) {
						return true;
					}
					if (method.getName().equals("performSearch")) {
						results.add("search " + args[0] + " on " + threadName());
						BlockingQueue<Integer> resultsQueue = (BlockingQueue<Integer>) args[1];
						((BlockingQueue<Integer>) args[2]).put(50);
						for (int i : new int[] { SearchPhase.SEARCH_STARTING.getAsInt(), 3, 0, -5, SearchPhase.SEARCH_FINISHING.getAsInt() }) {
							resultsQueue.put(i);
						}
					}
					return null;
				});
		SearchHelper helper = new SearchHelper(source, new SearchResultsMediator() {
			@Override
			public void onSearchStarted() {
				results.add("started on " + threadName());
			}

			@Override
			public void onResults(int resultCount) {
				results.add("results " + resultCount);
			}

			@Override
			public void onProgress(int progressCount) {
				progress.add("progress " + progressCount + " on " + threadName());
				finished.countDown();
			}

			@Override
			public void onSearchFinished() {
				results.add("finished");
				finished.countDown();
			}
		});

		helper.search("abc");
		assertTrue(finished.await(5, TimeUnit.SECONDS));
		helper.dispose();

		assertEquals(List.of("search abc on com.talnoro.swing.ThrottledExecutor-N (daemon)",
				"started on SearchHelper_consumer-N (daemon)", "results 3", "finished"), results);
		assertEquals(List.of("progress 50 on SearchHelper_consumer-N (daemon)"), progress);
	}
}
