/*
 * BaseDao over party_user_role, with deletes of all a user's roles or of one user-role pair.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserRoleDao extends BaseDao<String, PartyUserRolePo> {

	public PartyUserRoleDao() {
		super("party_user_role", PartyUserRolePo.class);
	}

	/**
	 * H2 reads the unquoted userID as USERID, the same column that userId would name.
	 */
	public void deleteByUserId(String userId) {
		delete("userID = :userId", "userId", userId);
	}

	public void deleteByURID(String userId, String roleId) {
		delete("userID = :userId AND roleID = :roleId", "userId", userId, "roleId", roleId);
	}
}
