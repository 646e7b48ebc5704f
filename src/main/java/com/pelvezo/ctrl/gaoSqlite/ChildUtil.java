/*
 * Builds SQLite CREATE, DROP and ALTER TABLE ... ADD statements from a ChildTable description, and
 * moves object values into ContentValues, out of cursors and into key-based WHERE clauses through
 * the table's ChildColumn entries. GaoSQLiteBase drives it: it calls buildOrderCreate when
 * creating tables, and buildOrderAlter against the stored CREATE text when opening, so missing
 * columns get added. The order of m_columns is shared state. buildColumns gives the query
 * projection in that order, and buildFromeCursor reads each cursor position by the same index. A
 * file copy helper and an array-trimming helper serve the same callers.
 */
package com.pelvezo.ctrl.gaoSqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class ChildUtil
{
	/**
	 * Returns "" when the table, its name or its column list is missing or empty; otherwise the
	 * key clause follows the column list. Example: columns id INTEGER and name TEXT with key id
	 * give "CREATE TABLE IF NOT EXISTS t (id INTEGER,name TEXT,PRIMARY KEY(id))".
	 */
	public static String buildOrderCreate(ChildTable table)
	{
		String sql = "";
		if (table != null && table.table_name != null)
		{
			String content = buildTableContent(table);
			String keys = buildTableKeys(table);
			if (content.length() > 0)
				sql = String.format("CREATE TABLE IF NOT EXISTS %s (%s%s)",
					table.table_name, content, keys);
		}
		return sql;
	}
	public static String buildOrderDrop(ChildTable table)
	{
		String sql = "";
		if (table != null && table.table_name != null)
		{
			sql = String.format("DROP TABLE %s", table.table_name);
		}
		return sql;
	}
	private static String buildTableContent(ChildTable table)
	{
		StringBuilder sb = new StringBuilder();
		if (table != null && table.m_columns != null)
		{
			for (ChildColumn field : table.m_columns)
			{
				// Each column gets a leading comma, and the first one is removed after the loop so
				// the list is comma-separated.
				sb.append(",");
				sb.append(field.getName());
				sb.append(" ");
				sb.append(field.getType());

				if (field.getDefault() != null)
				{
					sb.append(" ");
					// A non-empty default is inserted verbatim via toString with no quoting; an
					// empty one becomes DEFAULT '' because a bare DEFAULT would not be valid SQL.
					if (field.getDefault().toString().length() > 0)
					{
						sb.append("DEFAULT " + field.getDefault());
					}
					else
					{
						sb.append("DEFAULT ''");
					}
				}
			}
			if (sb.length() > 0)
				sb.deleteCharAt(0);
		}
		return sb.toString();
	}
	private static String buildTableKeys(ChildTable table)
	{
		String sql = "";
		if (table != null && table.m_keys != null)
		{
			StringBuilder sb = new StringBuilder();
			for (ChildColumn field : table.m_keys)
			{
				sb.append(",");
				sb.append(field.getName());
			}
			if (sb.length() > 0)
			{
				sb.deleteCharAt(0);

				// The leading comma lets this be appended straight after the column list; with no
				// keys the result is "" and nothing is appended.
				sql = String.format(",PRIMARY KEY(%s)",
					sb.toString());
			}
		}
		return sql;
	}
	/**
	 * Returns one ALTER statement per column whose name is not found in the stored CREATE text. It
	 * returns null if the text does not start with CREATE TABLE or if no column is missing, since
	 * downsize turns a zero count into null.
	 */
	public static String[] buildOrderAlter(String sql, ChildTable table)
	{
		String[] alters = null;
		if (sql != null && table != null && table.m_columns != null)
		{
			String tabname = findTableName(sql);
			if (tabname != null)
			{
				// Sized for the case where every column is missing; trimmed to the real count at
				// the end.
				alters = new String[table.m_columns.length];
				int index = 0;
				sql = sql.toLowerCase();
				for (ChildColumn field : table.m_columns)
				{
					// Presence is a plain substring test on the lowercased statement, so a name
					// occurring anywhere in it, even inside another identifier, counts as present.
					if (sql.indexOf(field.getName().toLowerCase()) == -1)
					{
						if (field.getDefault() == null)
						{
							alters[index++] = String.format(
								"ALTER TABLE %s ADD %s %s",
								tabname, field.getName(),
								field.getType());
						}
						else
						{
							if (field.getDefault().toString()
								.length() > 0)
							{
								alters[index++] = String
									.format("ALTER TABLE %s ADD %s %s DEFAULT %s",
										tabname,
										field.getName(),
										field.getType(),
										field.getDefault());
							}
							else
							{
								alters[index++] = String
									.format("ALTER TABLE %s ADD %s %s DEFAULT ''",
										tabname,
										field.getName(),
										field.getType());
							}
						}
					}
				}
				alters = downsize(alters, index);
			}
		}
		return alters;
	}

	/**
	 * Accepts only all-lower or all-upper "create" and "table" as the first two words. For
	 * example, "CREATE TABLE user (id INTEGER)" yields "user", while "Create table ..." yields
	 * null.
	 */
	private static String findTableName(String sql)
	{
		String result = null;
		if (sql != null)
		{
			String[] words = findWord(sql, 0, 3);

			boolean is_create = "create".equals(words[0])
				|| "CREATE".equals(words[0]);

			boolean is_table = "table".equals(words[1])
				|| "TABLE".equals(words[1]);

			if (is_create && is_table && words[2] != null) result = words[2];
		}
		return result;
	}

	// Splits out up to count words made of letters and '_', starting at index.
	private static String[] findWord(String source, int index, int count)
	{
		String[] words = new String[count];
		int[] ranges = new int[count * 2];
		int offset = 0;
		boolean status = false;

		// ranges records each switch between word and non-word characters; status starts false, so
		// even slots hold word starts and odd slots hold word ends. Scanning stops once 2*count
		// boundaries are stored.
		for (int i = index; i < source.length() && offset < ranges.length; i++)
		{
			char c = source.charAt(i);
			boolean is_low = c >= 'a' && c <= 'z';
			boolean is_up = c >= 'A' && c <= 'Z';
			boolean is_word = is_low || is_up || c == '_';
			if (status != is_word)
			{
				status = is_word;
				ranges[offset++] = i;
			}
		}

		for (int i = 0; i < count; i++)
		{
			int left = i * 2;
			int right = i * 2 + 1;
			// Word i spans ranges[2i] to ranges[2i+1]. Example: "CREATE TABLE t (" records
			// 0,6,7,12,13,14 and gives CREATE, TABLE, t.
			if (left < offset)
			{
				words[i] = source.substring(ranges[left], ranges[right]);
			}
			else
			{
				break;
			}
		}
		return words;
	}

	/**
	 * Matches with Class.equals, so an instance of a subclass does not find its parent's table;
	 * returns -1 when nothing matches.
	 */
	public static int indexOfTable(Class<?> cls, ChildTable[] tables)
	{
		if (cls != null && tables != null)
			for (int i = 0; i < tables.length; i++)
			{
				ChildTable table = tables[i];
				if (table != null && cls.equals(table.table_class))
					return i;
			}

		return -1;
	}

	/**
	 * Returns null if the item, table or key list is missing, or if any key column's value is
	 * null. Example: key id=5 gives clause "id=? " with args {"5"}, and two keys give "a=? AND b=?
	 * ".
	 */
	public static ChildWhere buildChildWhere(Object item, ChildTable table)
	{
		ChildWhere where = null;
		if (item != null && table != null && table.m_keys != null)
		{
			where = new ChildWhere();
			where.whereArgs = new String[table.m_keys.length];
			StringBuilder builder = new StringBuilder();
			int index = 0;
			for (ChildColumn column : table.m_keys)
			{
				String value = column.object2String(item);
				if (value != null)
				{
					builder.append(String.format("AND %s=? ", column.getName()));
					where.whereArgs[index++] = value;
				}
				else
				{
					where = null;
					break;
				}
			}
			if (where != null)
			{
				// Removes the leading "AND " (four characters) that each key clause starts with.
				if (builder.length() > 0)
					builder.delete(0, 4);

				where.whereClause = builder.toString();
			}
		}
		return where;
	}
	public static void buildContentValues(Object item, ChildTable table, ContentValues values)
	{
		if (item != null && table != null && values != null && table.m_columns != null)
		{
			for (ChildColumn column : table.m_columns)
			{
				column.object2ContentValues(item, values);
			}
		}
	}
	public static String[] buildColumns(ChildTable table)
	{
		String[] columns = null;
		if (table != null && table.m_columns != null)
		{
			columns = new String[table.m_columns.length];
			int index = 0;
			for (ChildColumn column : table.m_columns)
			{
				columns[index++] = column.getName();
			}
		}
		return columns;
	}
	/**
	 * The index is the cursor position, so the cursor must come from a query whose projection is
	 * buildColumns for the same table, as in get and getSql.
	 */
	public static void buildFromeCursor(Object item, ChildTable table, Cursor cursor)
	{
		if (table != null && table.m_columns != null)
		{
			int index = 0;
			for (ChildColumn column : table.m_columns)
			{
				column.object4Cursor(item, cursor, index++);
			}
		}
	}
	/**
	 * Copies in 8 KB chunks. Open, read and write errors are only passed to LogBase.d and never
	 * thrown, so the caller cannot tell whether the copy finished.
	 */
	public static void copy_file(File source, File target)
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(source));
			out = new BufferedOutputStream(new FileOutputStream(target));
			byte[] buffer = new byte[8192];
			while (true)
			{
				int len = in.read(buffer);
				if (len == -1)
					break;
				out.write(buffer, 0, len);
			}
		}
		catch (FileNotFoundException e)
		{
			LogBase.d("copy_file", e.toString());
		}
		catch (IOException e)
		{
			LogBase.d("copy_file", e.toString());
		}
		finally
		{
			// Both streams are closed in finally even after a failure, and errors on close are
			// ignored.
			if (in != null)
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			if (out != null)
				try
				{
					out.close();
				}
				catch (IOException e)
				{
				}
		}
	}
	/**
	 * Returns null for len 0, the same array when len is not below its length, and otherwise a new
	 * array holding the first len items.
	 */
	@SuppressWarnings("unchecked")
	static public <T> T[] downsize(T[] items, int len)
	{
		if (len == 0) items = null;
		else if (len < items.length)
		{
			// Array.newInstance keeps the runtime component type (a String[] stays a String[]), so
			// the cast to T[] holds at the call site.
			Object[] copy = (Object[]) Array.newInstance(items.getClass().getComponentType(), len);
			System.arraycopy(items, 0, copy, 0, len);
			items = (T[]) copy;
		}
		return items;
	}
}
