/* 平台 common 日志模块的替身：数据日志仓库（只有索引设置）。 */
package com.lc.ibps.common.log.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.common.log.persistence.entity.DataLogPo;
import com.lc.ibps.elasticsearch.repository.AbstractElasticsearchRepository;

@Repository
public class DataLogRepository extends AbstractElasticsearchRepository {

	public DataLogRepository() {
		super(DataLogPo.class);
	}
}
