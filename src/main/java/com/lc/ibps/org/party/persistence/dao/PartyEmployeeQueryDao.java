/*
 * A second BaseDao over party_employee and PartyEmployeePo that adds nothing; the example reads
 * stored employees back through its get.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyEmployeeQueryDao extends BaseDao<String, PartyEmployeePo> {

	public PartyEmployeeQueryDao() {
		super("party_employee", PartyEmployeePo.class);
	}
}
