/* 平台 elasticsearch 模块的替身：创建索引只记下索引（Po 类名），供宿主与测试读取。 */
package com.lc.ibps.elasticsearch.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ElasticsearchUtil {

	private static final List<String> INDEXES = Collections.synchronizedList(new ArrayList<String>());

	public static void createIndex(Object repository, Class<?> poClass, String idAttribute, Map<String, String> fieldSetting) {
		INDEXES.add(poClass.getName());
	}

	public static List<String> getIndexes() {
		return INDEXES;
	}
}
