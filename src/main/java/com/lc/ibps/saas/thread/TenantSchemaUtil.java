/*
 * Creates or drops a tenant's database schema by submitting one schema worker, with its callback,
 * to an async executor. Create passes the tenant id with a true flag, while drop first loads the
 * tenant record and passes it with a false flag. Both paths pass a null builder callback into
 * start, which does the actual submission.
 */
package com.lc.ibps.saas.thread;

import com.jd.platform.async.executor.Async;
import com.jd.platform.async.wrapper.WorkerWrapper;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.vo.SchemaThreadVo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.schema.SaasSchemaBuilderCallback;
import com.lc.ibps.saas.thread.jd.TenantSchemaCallback;
import com.lc.ibps.saas.thread.jd.TenantSchemaWorker;
import com.lc.ibps.saas.thread.jd.entity.SaasSchemaEntity;

/**
 * Schema相关的创建和删除工具类
 *
 */
@Deprecated
public class TenantSchemaUtil {
    public static void create(String tenantId) {
        // A timeout of -1 is negative, so start replaces it with its default.
        create(tenantId, -1l);
    }

    public static void create(String tenantId, long timeout) {
        start(new SchemaThreadVo(tenantId, null, true), null, timeout);
    }

    public static void drop(String tenantId) {
        drop(tenantId, -1l);
    }

    public static void drop(String tenantId, long timeout) {
        SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
        // The whole stored tenant record is passed to the worker, not just its id.
        SaasTenantPo po = saasTenantRepository.get(tenantId);
        start(new SchemaThreadVo(po, null, false), null, timeout);
    }

    public static void start(SchemaThreadVo param, SaasSchemaBuilderCallback builderCallback, long timeout) {
        TenantSchemaWorker worker = new TenantSchemaWorker();
        TenantSchemaCallback callback = new TenantSchemaCallback();

        // The builder callback may be null, as the create and drop paths pass it.
        SaasSchemaEntity entity = new SaasSchemaEntity(param, builderCallback);
        WorkerWrapper<SaasSchemaEntity, Void> workerWrapper =
                new WorkerWrapper.Builder<SaasSchemaEntity, Void>()
                        .worker(worker)
                        .callback(callback)
                        .param(entity)
                        .build();
        // 负数超时使用默认的一小时
        Async.beginWorkAsync(timeout < 0 ? 60 * 60 * 1000L : timeout, null, workerWrapper);
    }
}
