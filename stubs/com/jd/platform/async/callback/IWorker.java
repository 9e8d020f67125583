/* JD asyncTool 的替身：任务执行者。 */
package com.jd.platform.async.callback;

public interface IWorker<T, V> {

	V action(T object);
}
