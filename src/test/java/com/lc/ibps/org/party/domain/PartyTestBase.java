/*
 * Shared base for the domain tests: it starts the library's Spring configuration, its helpers
 * create an org, position, role or employee through the domain beans and return the new id, and
 * read and count query the tables directly for assertions.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.org.party.config.PartyConfig;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Runs each test against the library's own configuration; the helpers create parties through the domains.
 */
@SpringJUnitConfig(PartyConfig.class)
abstract class PartyTestBase {

	@Autowired
	ApplicationContext context;
	JdbcTemplate jdbc;

	/**
	 * Setter injection keeps a plain JdbcTemplate from the named-parameter template, so the
	 * helpers can use positional ? parameters.
	 */
	@Autowired
	void jdbc(NamedParameterJdbcTemplate template) {
		jdbc = template.getJdbcTemplate();
	}

	<T> T bean(Class<T> type) {
		return context.getBean(type);
	}

	String org(String parentId, String roleIds) {
		PartyOrgPo po = new PartyOrgPo();
		po.setName("org");
		po.setParentId(parentId);
		po.setRoleIDs(roleIds);
		PartyOrg org = bean(PartyOrg.class);
		org.setData(po);
		org.create();
		// Returns the id that create left on the record.
		return po.getId();
	}

	String position(String parentId, String relRoles, String orgId) {
		PartyPositionPo po = new PartyPositionPo();
		po.setName("pos");
		po.setParentId(parentId);
		po.setRelRoles(relRoles);
		po.setOrgID(orgId);
		PartyPosition position = bean(PartyPosition.class);
		position.setData(po);
		position.create();
		return po.getId();
	}

	String role() {
		PartyRolePo po = new PartyRolePo();
		po.setName("role");
		// Subsystem "0" keeps create from writing a role_system row, as the role tests check.
		po.setSubSystemId("0");
		PartyRole role = bean(PartyRole.class);
		role.setData(po);
		role.create();
		return po.getId();
	}

	String employee(String account) {
		PartyEmployeePo po = new PartyEmployeePo();
		po.setName("emp");
		po.setAccount(account);
		PartyEmployee employee = bean(PartyEmployee.class);
		employee.setData(po);
		employee.create();
		return po.getId();
	}

	/** The column of the row with that id. */
	<T> T read(String table, String column, String id, Class<T> type) {
		// Table and column are spliced into the SQL text, so callers pass fixed names; only the id
		// is bound.
		List<T> values = jdbc.queryForList("SELECT " + column + " FROM " + table + " WHERE id = ?", type, id);
		// No matching row gives null rather than an exception.
		return values.isEmpty() ? null : values.get(0);
	}

	int count(String sql, Object... args) {
		// The argument is the text after FROM, such as "party_rel WHERE subPid = ?", with its ?
		// values in args.
		return jdbc.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class, args);
	}
}
