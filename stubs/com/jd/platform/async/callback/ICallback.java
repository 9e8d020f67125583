/* JD asyncTool 的替身：任务结果回调。 */
package com.jd.platform.async.callback;

public interface ICallback<T, V> {

	void result(boolean success, T param, V result, Throwable error);
}
