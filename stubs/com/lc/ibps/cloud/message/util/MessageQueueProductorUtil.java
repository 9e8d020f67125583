/* 平台 cloud 消息模块的替身：站内消息发送到内存发件箱（供宿主与测试读取）。 */
package com.lc.ibps.cloud.message.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageQueueProductorUtil {

	private static final List<Map<String, Object>> OUTBOX = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	public static void send(String sender, String senderName, String type, List<String> receivers,
			List<String> ccReceivers, String subject, String content, String contentType, String templateId,
			Map<String, Object> vars) {
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("sender", sender);
		message.put("senderName", senderName);
		message.put("type", type);
		message.put("receivers", receivers);
		message.put("subject", subject);
		message.put("content", content);
		message.put("contentType", contentType);
		OUTBOX.add(message);
	}

	/** 平台在此清除线程内的发送状态；这里不保存线程状态 */
	public static void removeIgnoreException() {
	}

	public static List<Map<String, Object>> getOutbox() {
		return OUTBOX;
	}
}
