/* 平台组织模块的替身：用户（账号，登录时查询用）。 */
package com.lc.ibps.org.party.persistence.entity;

public class DefaultPartyUserPo extends PartyUserPo {
}
