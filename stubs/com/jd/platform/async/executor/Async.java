/* JD asyncTool 的替身：异步执行任务，超时则中断。 */
package com.jd.platform.async.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.jd.platform.async.wrapper.WorkerWrapper;

public class Async {

	private static final ExecutorService COMMON_POOL = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "async-worker");
		thread.setDaemon(true);
		return thread;
	});

	/** 在 executor（为空时用共享守护线程池）上执行各任务，超过 timeout 毫秒则取消（中断） */
	public static void beginWorkAsync(final long timeout, ExecutorService executor, WorkerWrapper<?, ?>... wrappers) {
		ExecutorService pool = executor == null ? COMMON_POOL : executor;
		for (final WorkerWrapper<?, ?> wrapper : wrappers) {
			final Future<?> future = pool.submit(wrapper::work);
			COMMON_POOL.execute(() -> {
				try {
					future.get(timeout, TimeUnit.MILLISECONDS);
				} catch (TimeoutException e) {
					future.cancel(true);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (Exception ignore) {
					// work() 自己把异常交给回调
				}
			});
		}
	}
}
