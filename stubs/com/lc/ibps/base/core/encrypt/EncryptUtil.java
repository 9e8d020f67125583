/* 平台 base-core 的替身：SHA-256 摘要（十六进制）。 */
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import cn.hutool.core.util.HexUtil;

public class EncryptUtil {

	public static String encryptSha256(String s) {
		try {
			return HexUtil.encodeHexStr(MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
