package com.pelvezo.ctrl.db;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.ctrl.gaoSqlite.GaoSQLiteBase;

import java.util.List;

/**
 * Generic table for one model class. All queries and writes go through the shared GaoSQLiteBase,
 * using m_cls to pick the table.
 */
public abstract class TableBase<T> implements TableInterface<T> {

	Class<T> m_cls;
	PelveZoApplication m_context;
	GaoSQLiteBase m_base;

	public TableBase(PelveZoApplication context, GaoSQLiteBase base,
			Class<T> cls) {
		m_context = context;
		m_base = base;
		m_cls = cls;
	}

	@Override
	public Class<T> getTypeClass() {
		return m_cls;
	}

	/**
	 * Updates the row when the base already finds the object, and inserts it otherwise. A null
	 * object is ignored.
	 */
	@Override
	public final void put(T newData) {
		if (newData != null) {
			if (m_base.get(newData))
				m_base.update(newData);
			else
				m_base.insert(newData);
		}
	}

	/**
	 * Removes every row of this class's table.
	 */
	@Override
	public final void clear() {
		m_base.deleteOneTable(m_cls);
	}

	/**
	 * Find the data from the database by the filter
	 * 
	 * @param where
	 *            The same use as on sql
	 * @param selection
	 *            The same use as on sql
	 */
	@Override
	public List<T> getData(String where, String[] selection) {
		return m_base.getSql(m_cls, where, selection);
	}

	/**
	 * A null where and a null selection select every row.
	 */
	@Override
	public List<T> getAll() {
		return m_base.getSql(m_cls, null, null);
	}
}
