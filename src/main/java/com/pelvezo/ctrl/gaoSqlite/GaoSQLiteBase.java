/*
 * Extends SQLiteOpenHelper to store plain objects in the tables listed in m_tables, choosing the
 * table by the object's exact class. onCreate creates every table and sets is_checked, which makes
 * onOpen skip its schema pass for that instance. Otherwise, each onOpen reads every table's CREATE
 * text from sqlite_master, adds missing columns, or creates the table. Key-based get, update and
 * delete build their WHERE clause from the object's key values, and getSql reads matching rows in
 * pages of 500.
 */
package com.pelvezo.ctrl.gaoSqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GaoSQLiteBase extends SQLiteOpenHelper
{
	protected ChildTable[] m_tables;
	/**
	 * Set to true only in onCreate; while it stays false, every onOpen repeats the table check.
	 */
	protected boolean is_checked;
	private static final int DATABASE_VERSION = 1;

	public GaoSQLiteBase(Context context, String dbName, ChildTable[] tables)
	{
		super(context, dbName, null, DATABASE_VERSION);
		m_tables = tables;
		is_checked = false;
	}

	/**
	 * onUpgrade is empty, so raising the version only triggers SQLiteOpenHelper's version
	 * handling; new columns still come from onOpen's add-column pass.
	 */
	public GaoSQLiteBase(Context context, String dbName, ChildTable[] tables, int version)
	{
		super(context, dbName, null, version);
		m_tables = tables;
		is_checked = false;
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		is_checked = true;
		LogBase.d(getClass(), "创建" + m_tables.length + "个表");
		for (ChildTable table : m_tables)
		{
			String sql = ChildUtil.buildOrderCreate(table);
			LogBase.d(getClass(), sql);
			db.execSQL(sql);
		}
	}
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		if (!is_checked)
		{
			LogBase.d(getClass(), "检查表的完整性");

			String sql;
			Cursor cursor;
			for (ChildTable table : m_tables)
			{
				sql = null;

				// sqlite_master has one row per table, and its sql column holds the CREATE
				// statement.
				cursor = db.query("sqlite_master", null,
					"type=? and name=?", new String[] { "table", table.table_name },
					null, null, null);
				if (cursor.moveToNext())
				{
					// sql is the fifth column of sqlite_master, so position 4 is tried first, with
					// a lookup by name as a fallback.
					int index = "sql".equals(cursor.getColumnName(4)) ? 4
						: cursor.getColumnIndex("sql");
					sql = cursor.getString(index);
				}
				cursor.close();

				// Existing table: add missing columns; otherwise create it.
				if (sql != null)
				{
					String[] alters = ChildUtil.buildOrderAlter(sql, table);
					if (alters != null) for (String alter : alters) db.execSQL(alter);
				}
				else
				{
					db.execSQL(ChildUtil.buildOrderCreate(table));
				}
			}
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{}
	/**
	 * getWritableDatabase opens the database, creating it if needed, to learn its file path; the
	 * file is copied while the database stays open.
	 */
	public void extra_copy(File dst)
	{
		String full_path = getWritableDatabase().getPath();
		File src = new File(full_path);
		ChildUtil.copy_file(src, dst);
	}

	/**
	 * The helper is closed before the file is deleted; the result of File.delete is not checked.
	 */
	public void extra_delete()
	{
		String full_path = getWritableDatabase().getPath();

		close();

		File file = new File(full_path);
		file.delete();
	}

	public ChildTable[] extra_getTables()
	{
		return m_tables;
	}

	/**
	 * Does nothing if the class has no table or any key value is null; the row count is only
	 * logged.
	 */
	public void delete(Object item)
	{
		int index = ChildUtil.indexOfTable(item.getClass(), m_tables);
		if (index != -1)
		{
			ChildWhere where = ChildUtil.buildChildWhere(item, m_tables[index]);
			if (where != null)
			{
				int count = getWritableDatabase().delete(m_tables[index].table_name,
					where.whereClause,
					where.whereArgs);

				LogBase.d(getClass(), "删除数量:" + count);
			}
		}
	}

	/**
	 * Returns the deleted row count, or 0 for an unregistered class; a null selection lets
	 * SQLiteDatabase.delete remove every row.
	 */
	public <T> int deleteSql(Class<T> cls, String selection, String[] selectionArgs)
	{
		int index = ChildUtil.indexOfTable(cls, m_tables);
		if (index != -1)
		{
			return getWritableDatabase().delete(m_tables[index].table_name,
				selection,
				selectionArgs);
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Empties a table by dropping and recreating it; the plain DROP TABLE fails if the table is
	 * absent.
	 */
	public <T> void deleteOneTable(Class<T> cls)
	{
		int index = ChildUtil.indexOfTable(cls, m_tables);
		if (index != -1)
		{
			SQLiteDatabase db = getWritableDatabase();

			LogBase.d(getClass(), "删除表:" + m_tables[index].table_name);
			String sql = ChildUtil.buildOrderDrop(m_tables[index]);
			LogBase.d(getClass(), sql);
			db.execSQL(sql);

			LogBase.d(getClass(), "创建表:" + m_tables[index].table_name);
			sql = ChildUtil.buildOrderCreate(m_tables[index]);
			LogBase.d(getClass(), sql);
			db.execSQL(sql);
		}
	}

	/**
	 * Fills the item from the first row matching its key values and returns true; it returns false
	 * for an unknown class, a null key value or no match.
	 */
	public boolean get(Object item)
	{
		boolean result = false;

		int index = ChildUtil.indexOfTable(item.getClass(), m_tables);
		if (index != -1)
		{
			ChildWhere where = ChildUtil.buildChildWhere(item, m_tables[index]);
			if (where != null)
			{
				String[] columns = ChildUtil.buildColumns(m_tables[index]);

				SQLiteDatabase db = getWritableDatabase();

				Cursor cursor = db.query(m_tables[index].table_name, columns,
					where.whereClause, where.whereArgs,
					null, null, null);
				if (cursor.moveToNext())
				{
					ChildUtil.buildFromeCursor(item, m_tables[index], cursor);
					result = true;
				}
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Builds each row with cls.newInstance, so cls needs an accessible no-argument constructor.
	 * Rows that fail are logged and skipped.
	 */
	public <T> List<T> getSql(Class<T> cls, String selection, String[] selectionArgs)
	{
		List<T> list = new ArrayList<T>();

		int index = ChildUtil.indexOfTable(cls, m_tables);
		if (index != -1)
		{
			String[] columns = ChildUtil.buildColumns(m_tables[index]);

			SQLiteDatabase db = getWritableDatabase();

			int iReaded = 0;
			int iRead = 500;

			// Read in pages until a page comes back short.
			while (list.size() == iReaded)
			{
				String limit = String.format("%d,%d", iReaded, iRead);
				iReaded += iRead;

				T item;

				Cursor cursor = db.query(m_tables[index].table_name, columns,
					selection, selectionArgs,
					null, null, null, limit);
				while (cursor.moveToNext())
				{
					try
					{
						item = cls.newInstance();
						ChildUtil.buildFromeCursor(item, m_tables[index], cursor);
						list.add(item);
					}
					catch (IllegalAccessException e)
					{
						LogBase.d(getClass(), "sql查询" + e);
					}
					catch (InstantiationException e)
					{
						LogBase.d(getClass(), "sql查询" + e);
					}
				}
				cursor.close();
			}
		}

		LogBase.d(getClass(), "一共读取:" + list.size());

		return list;
	}

	public void beginTransaction()
	{
		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();
	}

	/**
	 * Always marks the transaction successful before ending it, so there is no rollback path; each
	 * call must pair with one beginTransaction.
	 */
	public void endTransaction()
	{
		SQLiteDatabase db = getWritableDatabase();

		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * The new row id (-1 on failure) is only logged, not returned.
	 */
	public void insert(Object item)
	{
		int index = ChildUtil.indexOfTable(item.getClass(), m_tables);
		if (index != -1)
		{
			ContentValues cv = new ContentValues();
			ChildUtil.buildContentValues(item, m_tables[index], cv);

			long row = getWritableDatabase().insert(m_tables[index].table_name,
				null, cv);

			LogBase.d(getClass(), "插入索引:" + row);
		}
	}

	/**
	 * Writes every column, keys included, into the rows whose keys match the item's current key
	 * values.
	 */
	public void update(Object item)
	{
		int index = ChildUtil.indexOfTable(item.getClass(), m_tables);
		if (index != -1)
		{
			ChildWhere where = ChildUtil.buildChildWhere(item, m_tables[index]);
			if (where != null)
			{
				ContentValues cv = new ContentValues();
				ChildUtil.buildContentValues(item, m_tables[index], cv);

				int count = getWritableDatabase().update(m_tables[index].table_name, cv,
					where.whereClause, where.whereArgs);

				LogBase.d(getClass(), "更新数量:" + count);
			}
		}
	}
}
