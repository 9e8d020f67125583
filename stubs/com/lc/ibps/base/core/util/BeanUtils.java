/* 平台 base-core 的替身：空值判断与属性复制（交给 Spring BeanUtils 与 Jackson）。 */
package com.lc.ibps.base.core.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BeanUtils {

	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		return o.getClass().isArray() && Array.getLength(o) == 0;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/** 深复制（JSON 往返）。 */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T o) {
		return (T) JacksonUtil.toObject(JacksonUtil.toJsonString(o), o.getClass());
	}

	/** 把 orig 中非空的属性复制到 dest（类型不符的属性跳过）。 */
	public static void copyNotNullProperties(Object dest, Object orig) {
		BeanWrapper src = new BeanWrapperImpl(orig);
		List<String> ignores = new ArrayList<String>();
		for (PropertyDescriptor pd : src.getPropertyDescriptors()) {
			if (src.isReadableProperty(pd.getName()) && src.getPropertyValue(pd.getName()) == null) {
				ignores.add(pd.getName());
			}
		}
		org.springframework.beans.BeanUtils.copyProperties(orig, dest, ignores.toArray(new String[0]));
	}
}
