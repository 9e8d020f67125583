/* 平台 framework 的替身：唯一ID（交给 hutool 雪花算法）。 */
package com.lc.ibps.base.framework.id;

import cn.hutool.core.util.IdUtil;

public class UniqueIdUtil {

	public static String getId() {
		return IdUtil.getSnowflakeNextIdStr();
	}
}
