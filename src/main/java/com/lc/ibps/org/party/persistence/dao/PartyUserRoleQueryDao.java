/*
 * BaseDao over party_user_role, plus a lookup of one user's link to one role.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserRoleQueryDao extends BaseDao<String, PartyUserRolePo> {

	public PartyUserRoleQueryDao() {
		super("party_user_role", PartyUserRolePo.class);
	}

	/**
	 * Gives null when the user lacks that role; with several matching rows, the first one
	 * returned.
	 */
	public PartyUserRolePo getByUserIdAndRoleId(String userId, String roleId) {
		return findOne("userID = :userId AND roleID = :roleId", "userId", userId, "roleId", roleId);
	}
}
