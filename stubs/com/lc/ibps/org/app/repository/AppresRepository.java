/* 平台组织模块（应用）的替身：应用资源仓库（内存，按租户）。 */
package com.lc.ibps.org.app.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.org.MemoryRepository;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

@Repository
public class AppresRepository extends MemoryRepository<AppresPo, Appres> {
}
