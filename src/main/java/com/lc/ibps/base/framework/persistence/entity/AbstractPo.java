package com.lc.ibps.base.framework.persistence.entity;

import java.io.Serializable;

/**
 * Base of every persistent object: the primary key.
 */
public abstract class AbstractPo<PK> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set or until BaseDao.create assigns one; AbstractDomain.save tests this for
	 * emptiness.
	 */
	private PK id;

	public PK getId() {
		return id;
	}

	public void setId(PK id) {
		this.id = id;
	}
}
