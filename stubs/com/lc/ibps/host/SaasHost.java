/* 平台应用（加载本模块的宿主）的替身：Spring 上下文、MariaDB 数据源与表结构、MyBatis；main 为 README 的启动命令。 */
package com.lc.ibps.host;

import java.io.IOException;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.type.JdbcType;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;
import com.lc.ibps.saas.repository.SaasTenantRepository;

@Configuration
@ComponentScan("com.lc.ibps")
public class SaasHost {

	@Bean(destroyMethod = "forceCloseAll")
	public DataSource dataSource(Environment env) {
		PooledDataSource dataSource = new PooledDataSource("org.mariadb.jdbc.Driver",
				env.getProperty("db.url", "jdbc:mariadb://localhost:3306/ibps_saas?createDatabaseIfNotExist=true"),
				env.getProperty("db.username", "root"), env.getProperty("db.password", ""));
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator(new ClassPathResource("sql/ibps_saas.sql"));
		populator.setSqlScriptEncoding("UTF-8");
		populator.execute(dataSource);
		return dataSource;
	}

	@Bean
	public SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) throws IOException {
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		configuration.setMapUnderscoreToCamelCase(true);
		configuration.setJdbcTypeForNull(JdbcType.NULL);
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setConfiguration(configuration);
		factory.setMapperLocations(new PathMatchingResourcePatternResolver()
				.getResources("classpath*:com/lc/ibps/saas/persistence/mapping/*.map.xml"));
		return factory;
	}

	@Bean
	public SqlSessionTemplate sqlSessionTemplate(org.apache.ibatis.session.SqlSessionFactory sqlSessionFactory) {
		return new SqlSessionTemplate(sqlSessionFactory);
	}

	public static ConfigurableApplicationContext start() {
		return new AnnotationConfigApplicationContext(SaasHost.class);
	}

	/** 新建租户（参数：编码 名称），创建本服务的租户空间，等待完成后打印租户及其空间。 */
	public static void main(String[] args) throws InterruptedException {
		try (ConfigurableApplicationContext context = start()) {
			SaasTenantPo tenant = new SaasTenantPo();
			tenant.setId(UniqueIdUtil.getId());
			tenant.setCode(args.length > 0 ? args[0] : "demo");
			tenant.setName(args.length > 1 ? args[1] : tenant.getCode());
			tenant.setStatus(TenantStatus.ENABLED.getValue());
			tenant.setApproveStatus(TenantApproveStatus.PASSED.getValue());
			tenant.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());
			context.getBean(SaasTenant.class).create(tenant);

			int notices = MessageQueueProductorUtil.getOutbox().size();
			context.getBean(SaasTenantSchema.class).saveAndCreate(new SchemaBuilderVo(tenant.getId(), TenantUtil.getProviderId(), "Unknown"));
			// 空间在后台创建，结束时通知管理员
			for (int i = 0; i < 600 && MessageQueueProductorUtil.getOutbox().size() == notices; i++) {
				Thread.sleep(100);
			}
			System.out.println(JacksonUtil.toJsonString(context.getBean(SaasTenantRepository.class).get(tenant.getId())));
			for (Object notice : MessageQueueProductorUtil.getOutbox()) {
				System.out.println(notice);
			}
		}
	}
}
