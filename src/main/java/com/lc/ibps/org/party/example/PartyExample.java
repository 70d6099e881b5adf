/*
 * Starts a Spring context from PartyConfig and drives the domain objects in order: a root org, a
 * child org under it, a position in the child, and a role. Then comes an employee created by
 * cascade with a user, that position and that role, and finally a lock on the account. Each step
 * uses ids the earlier steps produced, so the order cannot change. The program then prints the
 * entity rows, the stored employee, the relations and the lock record. Closing the context runs
 * the data source's shutdown and the broker's stop.
 */
package com.lc.ibps.org.party.example;

import com.lc.ibps.org.party.config.PartyConfig;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.domain.PartyOrg;
import com.lc.ibps.org.party.domain.PartyPosition;
import com.lc.ibps.org.party.domain.PartyRole;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.PartyPositionVo;
import com.lc.ibps.org.party.persistence.vo.PartyRoleVo;

import java.util.Collections;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Uses the library as a caller does: orgs, a position, a role and an employee, then a lock by account.
 */
public class PartyExample {

	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(PartyConfig.class)) {
			PartyOrgPo root = new PartyOrgPo();
			root.setName("Head office");
			PartyOrg org = context.getBean(PartyOrg.class);
			org.setData(root);
			// root has no id before this call; child.setParentId below relies on create having
			// given it one.
			org.create();

			PartyOrgPo child = new PartyOrgPo();
			child.setName("Sales");
			child.setParentId(root.getId());
			org = context.getBean(PartyOrg.class);
			org.setData(child);
			org.create();

			PartyPositionPo positionPo = new PartyPositionPo();
			positionPo.setName("Sales manager");
			// The position is tied to the child org through the id that its create just produced.
			positionPo.setOrgID(child.getId());
			PartyPosition position = context.getBean(PartyPosition.class);
			position.setData(positionPo);
			position.create();

			PartyRolePo rolePo = new PartyRolePo();
			rolePo.setName("Seller");
			rolePo.setSubSystemId("0");
			PartyRole role = context.getBean(PartyRole.class);
			role.setData(rolePo);
			role.create();

			PartyEmployeePo employeePo = new PartyEmployeePo();
			employeePo.setName("Li Lei");
			employeePo.setAccount("lilei");
			employeePo.setGroupID(child.getId());
			PartyUserPo user = new PartyUserPo();
			user.setAccount("lilei");
			PartyEmployeeVo vo = new PartyEmployeeVo();
			vo.setUser(user);
			// The position and role are referred to by the ids their create calls left in
			// positionPo and rolePo.
			vo.setPositionVoList(Collections.singletonList(new PartyPositionVo(positionPo.getId(), true, false)));
			vo.setRoleVoList(Collections.singletonList(new PartyRoleVo(rolePo.getId(), true)));
			PartyEmployee employee = context.getBean(PartyEmployee.class);
			employee.setData(employeePo);
			employee.createByCascade(vo);
			employee.lockByAccount("lilei", "manual", 30);

			// These read-back queries take no parameters, so the plain JdbcTemplate under the
			// named one runs them.
			JdbcTemplate jdbc = context.getBean(NamedParameterJdbcTemplate.class).getJdbcTemplate();
			System.out.println("Entities:");
			// An entity's path is the prefix of the paths beneath it (PartyEntityQueryDao searches
			// by that prefix), so ordering by path lists each org before the ones under it.
			jdbc.queryForList("SELECT name, partyType, path FROM party_entity ORDER BY path").forEach(System.out::println);
			// The employee is read back from the table, so the printed positions and status are
			// the stored values, not those in memory.
			PartyEmployeePo stored = context.getBean(PartyEmployeeQueryDao.class).get(employeePo.getId());
			System.out.println("Employee positions: " + stored.getPositions() + ", status: " + stored.getStatus());
			System.out.println("Relations:");
			// Ordering by biz prints the relations of each kind together.
			jdbc.queryForList("SELECT mainType, mainPid, biz, subType, subPid FROM party_rel ORDER BY biz").forEach(System.out::println);
			System.out.println("Lock record:");
			jdbc.queryForList("SELECT account, lockMode, lockTime, unlockTime FROM party_user_limit").forEach(System.out::println);
		}
	}
}
