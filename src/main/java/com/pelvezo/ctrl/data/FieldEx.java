/*
 * Reflection helper that describes a class's public fields and tags each one with an index into a
 * fixed table of boxed, primitive and String type names, so callers can switch on that index to
 * read or write values. getFieldexs collects the plainly public fields, getBases narrows them to
 * the table's types, and getFieldex finds one of them by name.
 */
package com.pelvezo.ctrl.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 通过反射描述数据类的public字段及其类型索引，用于统一读写数据类的字段。
 */
public class FieldEx
{
	public Field field;
	/**
	 * Position in TYPE_JAVA, or a negative value from getIndex.
	 */
	public int type;
	
	public static FieldEx getFieldex(FieldEx[] fieldexs, String name)
	{
		FieldEx fieldex = null;
		// Linear search that returns the first entry with that field name, or null when none
		// matches; entries whose field is null are skipped.
		for(FieldEx tmpFieldex:fieldexs)
		{
			if(tmpFieldex.field != null &&
					tmpFieldex.field.getName().equals(name))
			{
				fieldex = tmpFieldex;
				break;
			}
		}
		return fieldex;
	}
	
	public static FieldEx[] getFieldexs(Class<?> clazz)
	{
		// getFields also returns inherited public fields, so superclass fields are described too.
		Field[] fields = clazz.getFields();
		FieldEx[] fieldexs = new FieldEx[fields.length];//获得所有的Field
		FieldEx fieldex;//用于描述一个Field
		
		// Modifiers must equal PUBLIC exactly, so public static or public final fields are
		// skipped; count tracks the kept entries so the oversized array can be trimmed to that
		// length.
		int count = 0;
		
		//分析每一个field
		for(Field field:fields)
		{
			//修饰符不是单纯public的跳过
			if(field.getModifiers() != Modifier.PUBLIC)continue;
			
			//生成对应于此field的描述
			fieldex = new FieldEx();
			fieldex.field = field;
			fieldex.type = getIndex(field.getType());//相应的ID
			fieldexs[count++] = fieldex;
		}
		
		FieldEx[] fieldexs2 = new FieldEx[count];
		System.arraycopy(fieldexs, 0, fieldexs2, 0, count);
		
		return fieldexs2;
	}
	
	/**
	 * Order is relied on: 0-8 are the boxed types and String, 9-16 the matching primitives, and
	 * PreferencesManager switches on these exact positions.
	 */
	private final static String[] TYPE_JAVA =
	{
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
		boolean.class.getSimpleName(),
	};
	
	/**
	 * 根据一个类获取其在TYPE_JAVA中的索引<br>
	 * 为数组时返回-2，不是基础类型或String时返回-1
	 */
	public static int getIndex(Class<?> clazz)
	{
		//如果为数组则跳过
		if(clazz.isArray())return -2;
		
		//这类的名称
		String c = clazz.getSimpleName();
		// Matching is by simple name; for example, int.class has simple name "int" at index 11,
		// and Integer.class maps to 2.
		for(int i=0;i<TYPE_JAVA.length;i++)
			if(TYPE_JAVA[i].equals(c))return i;
		
		return -1;
	}
	
	//获取所有基础类型及String的Fieldex
	public static FieldEx[] getBases(Class<?> clazz)
	{
		FieldEx[] fieldexs = FieldEx.getFieldexs(clazz);
		FieldEx[] bases = new FieldEx[fieldexs.length];
		
		int count = 0;
		// Keeps only fields whose type was found in TYPE_JAVA, which means an index of 0 or more.
		for(FieldEx fieldex:fieldexs)
			if(fieldex.type > -1)bases[count++] = fieldex;
		
		FieldEx[] bases2 = new FieldEx[count];
		System.arraycopy(bases, 0, bases2, 0, count);
		
		return bases2;
	}
	
	//按索引获取类型名称
	public static String getTypeString(int type)
	{
		// Out-of-range indexes, including -1 and -2, yield an empty string.
		if(type > -1 && type < TYPE_JAVA.length)return TYPE_JAVA[type];
		return "";
	}
}
