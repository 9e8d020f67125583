/* 平台 base-disruptor 的替身：在一个后台（守护）线程上依次执行事件，带上事件的 MDC 上下文。 */
package com.lc.ibps.base.disruptor.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.disruptor.model.DisruptorModel;

@Component
public class DisruptorEngine {

	private static final Logger LOGGER = LoggerFactory.getLogger(DisruptorEngine.class);

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "disruptor-engine");
		thread.setDaemon(true);
		return thread;
	});

	public <T> void publishEvent(final DisruptorModel<T> model) {
		executor.execute(() -> {
			if (model.getContext() != null) {
				MDC.setContextMap(model.getContext());
			}
			try {
				model.getExecution().apply(model.getExecutionInput());
			} catch (Throwable e) {
				LOGGER.error("Disruptor event failed", e);
			} finally {
				MDC.clear();
			}
		});
	}
}
