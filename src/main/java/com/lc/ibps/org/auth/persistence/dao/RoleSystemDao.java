/*
 * BaseDao over role_system with String ids, plus one delete that removes every subsystem link of a
 * role at once.
 */
package com.lc.ibps.org.auth.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;

import org.springframework.stereotype.Repository;

@Repository
public class RoleSystemDao extends BaseDao<String, RoleSystemPo> {

	public RoleSystemDao() {
		super("role_system", RoleSystemPo.class);
	}

	public void deleteByRoleId(String roleId) {
		delete("roleId = :roleId", "roleId", roleId);
	}
}
