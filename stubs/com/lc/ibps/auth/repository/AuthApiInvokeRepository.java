/* 平台 auth 模块的替身：接口调用日志仓库（只有索引设置）。 */
package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.elasticsearch.repository.AbstractElasticsearchRepository;

@Repository
public class AuthApiInvokeRepository extends AbstractElasticsearchRepository {

	public AuthApiInvokeRepository() {
		super(AuthApiInvokePo.class);
	}
}
