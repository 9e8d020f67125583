/*
 * Sends a plain-text inner message with the given subject to every administrator id listed in the
 * admin.id property, with the subject repeated above the content in the body.
 */
package com.lc.ibps.saas.message;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公共回调方法
 *
 */
public class BaseCallback {

	public void send(String content, String subject) {
		// 给系统管理员发送通知
		String adminIds = AppUtil.getProperty("admin.id", "1");
		List<String> receivers = new ArrayList<String>();
		// The property is split on commas with no trimming, so the default "1" gives one receiver
		// and "1,2" gives two.
		receivers.addAll(Arrays.asList(adminIds.split(",")));

		try {
			MessageQueueProductorUtil.send("-1", "System", MessageType.INNER.getValue(), receivers, null, subject,
					subject + "\r\n" + content, ContentType.PLAIN.name(), null, null);
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs whether sending succeeded or threw, and the exception itself is rethrown
			// unchanged.
			MessageQueueProductorUtil.removeIgnoreException();
		}
	}

}
