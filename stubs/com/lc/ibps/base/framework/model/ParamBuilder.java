/* 平台 framework 的替身：查询参数构造（b().a(k, v).p()）。 */
package com.lc.ibps.base.framework.model;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {

	private final Map<String, Object> params = new HashMap<String, Object>();

	public ParamBuilder a(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public Map<String, Object> p() {
		return params;
	}
}
