/* 平台 framework 的替身：操作参数（键值对）。 */
package com.lc.ibps.base.framework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperatorParamter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String key;
	private final Object value;

	public OperatorParamter(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public static class Builder {

		private final List<OperatorParamter> paramters = new ArrayList<OperatorParamter>();

		public static Builder create() {
			return new Builder();
		}

		public Builder add(String key, Object value) {
			paramters.add(new OperatorParamter(key, value));
			return this;
		}

		public OperatorParamter[] build() {
			return paramters.toArray(new OperatorParamter[0]);
		}

		public String get(String key, OperatorParamter... paramters) {
			if (paramters != null) {
				for (OperatorParamter paramter : paramters) {
					if (key.equals(paramter.key)) {
						return paramter.value == null ? null : String.valueOf(paramter.value);
					}
				}
			}
			return null;
		}
	}
}
