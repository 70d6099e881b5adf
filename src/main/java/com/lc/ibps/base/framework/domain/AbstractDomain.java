package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import javax.annotation.PostConstruct;

/**
 * Base of the domain objects: holds one PO and writes it through the DAO that init() hands to setDao.
 */
public abstract class AbstractDomain<PK, P extends AbstractPo<PK>> {

	private BaseDao<PK, P> dao;
	private P data;
	private boolean newFlag;

	/**
	 * Runs once, after injection.
	 */
	protected abstract void init();

	/**
	 * Spring calls this after injection, so init() can hand an injected DAO to setDao.
	 */
	@PostConstruct
	private void initDomain() {
		init();
	}

	/**
	 * Runs in save() before create or update is chosen; empty by default.
	 */
	protected void onSave() {
	}

	public void setDao(BaseDao<PK, P> dao) {
		this.dao = dao;
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	public PK getId() {
		return data == null ? null : data.getId();
	}

	public void setNewFlag(boolean newFlag) {
		this.newFlag = newFlag;
	}

	/**
	 * Creates the data when it has no id, else updates it.
	 */
	public void save() {
		// Set here from the id, which overwrites any value given through setNewFlag. onSave still
		// runs before the branch and may change it.
		newFlag = BeanUtils.isEmpty(getId());
		onSave();
		if (newFlag) {
			create();
		} else {
			update();
		}
	}

	/**
	 * Inserts the data, with a new id when it has none.
	 */
	public void create() {
		// Called directly, this skips onSave; without init() having run, dao is null and this
		// throws.
		dao.create(data);
	}

	public void update() {
		dao.update(data);
	}

	@SuppressWarnings("unchecked")
	public void deleteByIds(PK... ids) {
		dao.deleteByIds(ids);
	}
}
