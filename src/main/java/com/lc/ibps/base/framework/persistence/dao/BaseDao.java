/*
 * Builds and runs SQL for one table through the injected NamedParameterJdbcTemplate. Inserts and
 * updates write every stored field, bound by name from the PO's getters. Finds and deletes take a
 * WHERE fragment from the subclass, with parameters given as name and value pairs. The stored
 * fields are worked out on first use and kept for the DAO's life.
 */
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * JDBC access to one table for one PO class. The stored fields are the PO's properties that the
 * table has a column for, under the same name. Columns are quoted in upper case, as H2 keeps unquoted
 * names, so that a field named after an SQL keyword (value) can be stored.
 */
public abstract class BaseDao<PK, P extends AbstractPo<PK>> {

	@Resource
	private NamedParameterJdbcTemplate jdbcTemplate;
	private final String table;
	private final Class<P> poClass;
	private List<String> fields;

	protected BaseDao(String table, Class<P> poClass) {
		this.table = table;
		this.poClass = poClass;
	}

	@SuppressWarnings("unchecked")
	public void create(P po) {
		// An id that BeanUtils finds empty (null or an empty string) is replaced by a new hex id
		// before the insert.
		if (BeanUtils.isEmpty(po.getId())) {
			po.setId((PK) UniqueIdUtil.getId());
		}
		// Columns and parameters come from the same list in the same order: for fields id and name
		// the SQL reads ("ID","NAME") VALUES (:id,:name).
		String columns = fields().stream().map(BaseDao::column).collect(Collectors.joining(","));
		String values = fields().stream().map(f -> ":" + f).collect(Collectors.joining(","));
		jdbcTemplate.update("INSERT INTO " + table + " (" + columns + ") VALUES (" + values + ")", new BeanPropertySqlParameterSource(po));
	}

	public void update(P po) {
		String sets = fields().stream().map(f -> column(f) + " = :" + f).collect(Collectors.joining(","));
		jdbcTemplate.update("UPDATE " + table + " SET " + sets + " WHERE id = :id", new BeanPropertySqlParameterSource(po));
	}

	public P get(PK id) {
		return findOne("id = :id", "id", id);
	}

	@SuppressWarnings("unchecked")
	public void deleteByIds(PK... ids) {
		delete("id IN (:ids)", "ids", Arrays.asList(ids));
	}

	/**
	 * The rows that match the condition; args are parameter names and values in turn.
	 */
	protected List<P> find(String where, Object... args) {
		// Only values travel through args; the where text is joined into the SQL exactly as the
		// subclass wrote it.
		return jdbcTemplate.query("SELECT * FROM " + table + " WHERE " + where, params(args), BeanPropertyRowMapper.newInstance(poClass));
	}

	protected P findOne(String where, Object... args) {
		List<P> list = find(where, args);
		// When several rows match, the first one the database returns wins; when none match, the
		// result is null.
		return list.isEmpty() ? null : list.get(0);
	}

	protected void delete(String where, Object... args) {
		jdbcTemplate.update("DELETE FROM " + table + " WHERE " + where, params(args));
	}

	protected void execute(String sql, Object... args) {
		jdbcTemplate.update(sql, params(args));
	}

	private static MapSqlParameterSource params(Object... args) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		// Args come in pairs: ("roleId", "r1") binds :roleId to r1. An odd count fails on args[i +
		// 1].
		for (int i = 0; i < args.length; i += 2) {
			params.addValue((String) args[i], args[i + 1]);
		}
		return params;
	}

	private static String column(String field) {
		return "\"" + field.toUpperCase() + "\"";
	}

	private List<String> fields() {
		if (fields == null) {
			// WHERE 1 = 0 returns no rows but still yields the table's column names.
			List<String> columns = Arrays.asList(jdbcTemplate.getJdbcTemplate().queryForRowSet("SELECT * FROM " + table + " WHERE 1 = 0").getMetaData().getColumnNames());
			// Properties with no column drop out here, such as class from getClass. Matching is
			// done in upper case, so roleId finds ROLEID.
			fields = Arrays.stream(org.springframework.beans.BeanUtils.getPropertyDescriptors(poClass)).map(PropertyDescriptor::getName)
					.filter(f -> columns.contains(f.toUpperCase())).collect(Collectors.toList());
		}
		return fields;
	}
}
