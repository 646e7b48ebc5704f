package com.pelvezo.ctrl.gaoSqlite;

/**
 * Describes one SQL table built from a model class: its name, one column per field, and its key
 * columns.
 */
public class ChildTable {
	String     table_name;
	Class<?>   table_class;
	String[]   table_keys;
	ChildColumn[] m_columns;
	ChildColumn[] m_keys;
	
	// the table name is defaulted to class name
	public ChildTable(Class<?> cls, String[] keys) {
		this(cls, null, keys);
	}
	
	// if table's name is same as class name, please write null at name
	public ChildTable(Class<?> cls, String name, String[] keys) {
		table_class = cls;
		table_name = name;
		table_keys = keys;
		// With a null class, columns and keys stay unset.
		if(cls != null) {
			
			if(table_name == null)
				table_name = cls.getSimpleName();
			
			FieldEx[] fields = FieldEx.getBases(cls);
			Object default_object = null;
			try {
				// The class needs an accessible no-argument constructor. This instance supplies
				// each column's default value.
				default_object = cls.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
			m_columns = new ChildColumn[fields.length];
			for(int i = 0; i < fields.length; i++)
				m_columns[i] = new ChildColumn(default_object, fields[i]);
			
			// setting keys of index
			if(table_keys != null) {
				m_keys = new ChildColumn[table_keys.length];
				int j = 0;
				// Null key names are skipped, and j counts the filled entries. For example,
				// {"meetid", null} yields one key column.
				for(String key : table_keys) if(key != null) {
					m_keys[j] = new ChildColumn(default_object, FieldEx.getFieldex(fields, key));					
					j++;
				}
				// Only the first j entries of m_keys were filled, and downsize is given that
				// count.
				m_keys = ChildUtil.downsize(m_keys, j);
			}
		}
	}
}
