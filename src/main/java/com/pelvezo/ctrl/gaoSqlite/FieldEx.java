/*
 * Lists a class's public fields by reflection, pairing each Field with a type code. The code is
 * the field type's position in TYPE_JAVA, -1 for any other non-array type, or -2 for arrays.
 * getFieldexs keeps every field whose modifiers are exactly public, while getBases further keeps
 * only those with a listed type. getFieldex then finds an entry by field name.
 */
package com.pelvezo.ctrl.gaoSqlite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldEx
{
	/**
	 * An entry's position is the type code that getIndex returns: boxed types are 0–8, primitives
	 * 9–16. Reordering changes the codes.
	 */
	private static final String[] TYPE_JAVA = {
		Byte.class.getSimpleName(),
		Short.class.getSimpleName(),
		Integer.class.getSimpleName(),
		Long.class.getSimpleName(),
		Float.class.getSimpleName(),
		Double.class.getSimpleName(),
		Character.class.getSimpleName(),
		Boolean.class.getSimpleName(),
		String.class.getSimpleName(),
		byte.class.getSimpleName(),
		short.class.getSimpleName(),
		int.class.getSimpleName(),
		long.class.getSimpleName(),
		float.class.getSimpleName(),
		double.class.getSimpleName(),
		char.class.getSimpleName(),
		boolean.class.getSimpleName()
	};
	public Field field;
	/**
	 * Type code from getIndex: 0 to 16 for listed types, -1 for other classes, -2 for arrays.
	 */
	public int type;

	/**
	 * Linear search that returns the first entry whose field has the given name, or null; entries
	 * with a null field are skipped.
	 */
	public static FieldEx getFieldex(FieldEx[] fields, String name)
	{
		FieldEx result = null;
		for (FieldEx column : fields)
		{
			if (column.field != null && column.field.getName().equals(name))
			{
				result = column;
				break;
			}
		}
		return result;
	}

	public static FieldEx[] getFieldexs(Class<?> cls)
	{
		Field[] fs = cls.getFields();
		FieldEx[] fieldexs = new FieldEx[fs.length];
		int index = 0;
		for (Field f : fs)
			if (f.getModifiers() == Modifier.PUBLIC)
			{
				FieldEx c = new FieldEx();
				c.field = f;
				c.type = getIndex(f.getType());
				fieldexs[index++] = c;
			}
		FieldEx[] result = new FieldEx[index];
		System.arraycopy(fieldexs, 0, result, 0, index);

		return result;
	}

	public static FieldEx[] getBases(Class<?> cls)
	{
		Field[] fs = cls.getFields();
		FieldEx[] result = new FieldEx[fs.length];
		int index = 0;
		for (Field f : fs)
			if (f.getModifiers() == Modifier.PUBLIC)
			{
				int type = getIndex(f.getType());

				if (type > -1)
				{
					FieldEx c = new FieldEx();
					c.field = f;
					c.type = type;
					result[index++] = c;
				}
			}
		FieldEx[] fxs = new FieldEx[index];
		System.arraycopy(result, 0, fxs, 0, index);

		return fxs;
	}

	public static int getIndex(Class<?> cls)
	{
		if (cls.isArray())
			return -2;
		else
		{
			// Matching is by simple name only, so a class in another package named, say, String
			// gets the same code; primitives match their own entries because int.class is named
			// "int".
			String type = cls.getSimpleName();
			for (int i = 0; i < TYPE_JAVA.length; i++)
				if (TYPE_JAVA[i].equals(type))
					return i;
			return -1;
		}
	}

	/**
	 * Returns the simple type name for a code from 0 to 16, and otherwise a fixed label for -1,
	 * for -2 and for any other value.
	 */
	public static String getTypeString(int type)
	{
		if (type > -1 && type < TYPE_JAVA.length)
			return TYPE_JAVA[type];
		else if (type == -1)
			return "非数组";
		else if (type == -2)
			return "数组";
		else
			return "未知类型";
	}
}
