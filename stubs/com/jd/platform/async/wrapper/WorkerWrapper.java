/* JD asyncTool 的替身：把执行者、回调与参数包成一个任务。 */
package com.jd.platform.async.wrapper;

import com.jd.platform.async.callback.ICallback;
import com.jd.platform.async.callback.IWorker;

public class WorkerWrapper<T, V> {

	private final IWorker<T, V> worker;
	private final ICallback<T, V> callback;
	private final T param;

	private WorkerWrapper(IWorker<T, V> worker, ICallback<T, V> callback, T param) {
		this.worker = worker;
		this.callback = callback;
		this.param = param;
	}

	/** 执行任务，把结果（或异常）报给回调 */
	public void work() {
		V result;
		try {
			result = worker.action(param);
		} catch (Throwable e) {
			if (callback != null) {
				callback.result(false, param, null, e);
			}
			return;
		}
		if (callback != null) {
			callback.result(true, param, result, null);
		}
	}

	public static class Builder<T, V> {

		private IWorker<T, V> worker;
		private ICallback<T, V> callback;
		private T param;

		public Builder<T, V> worker(IWorker<T, V> worker) {
			this.worker = worker;
			return this;
		}

		public Builder<T, V> callback(ICallback<T, V> callback) {
			this.callback = callback;
			return this;
		}

		public Builder<T, V> param(T param) {
			this.param = param;
			return this;
		}

		public WorkerWrapper<T, V> build() {
			return new WorkerWrapper<T, V>(worker, callback, param);
		}
	}
}
