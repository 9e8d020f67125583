/* 平台 cloud 消息模块的替身：命令发送到内存命令队列（供宿主与测试读取）。 */
package com.lc.ibps.cloud.message.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandQueueProductorUtil {

	private static final List<Map<String, Object>> QUEUE = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	public static void send(String type, Object data, Map<String, Object> vars) {
		Map<String, Object> command = new LinkedHashMap<String, Object>();
		command.put("type", type);
		command.put("data", data);
		command.put("vars", vars);
		QUEUE.add(command);
	}

	public static List<Map<String, Object>> getQueue() {
		return QUEUE;
	}
}
