/* 平台 elasticsearch 模块的替身：日志类仓库的索引设置（主键属性、Po 字段名→类型名）。 */
package com.lc.ibps.elasticsearch.repository;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractElasticsearchRepository {

	private final Class<?> poClass;

	protected AbstractElasticsearchRepository(Class<?> poClass) {
		this.poClass = poClass;
	}

	public String getIdAttribute() {
		return "id";
	}

	public Map<String, String> createFieldAttributeSetting() {
		Map<String, String> setting = new LinkedHashMap<String, String>();
		for (Field field : poClass.getDeclaredFields()) {
			if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())) {
				setting.put(field.getName(), field.getType().getSimpleName());
			}
		}
		return setting;
	}
}
