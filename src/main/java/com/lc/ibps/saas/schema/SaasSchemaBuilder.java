package com.lc.ibps.saas.schema;

import com.lc.ibps.saas.persistence.vo.SchemaThreadVo;

/**
 * 租户空间创建或移除接口。
 */
@Deprecated
public interface SaasSchemaBuilder {
	
	/**
	 * 创建或移除租户空间。
	 * @param param
	 */
	public void start(SchemaThreadVo param);
	
	/**
	 * 创建或移除租户空间。
	 * @param param
	 * @param saasSchemaBuilderCallback 回调方法
	 */
	public void start(SchemaThreadVo param, SaasSchemaBuilderCallback saasSchemaBuilderCallback);
	
}
