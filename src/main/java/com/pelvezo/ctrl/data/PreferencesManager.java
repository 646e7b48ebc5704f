/*
 * Saves an object's public fields of primitive, boxed or String type to SharedPreferences and
 * loads them back. The class's simple name is the file name and each field name is a key. FieldEx
 * supplies the fields and their type indexes, and getEx and putEx switch on those indexes to
 * choose the matching typed getter or putter. Bytes, shorts and chars are stored as ints and
 * doubles as floats, so a double can lose precision on a round trip. The instance methods pass the
 * held Context to the static versions.
 */
package com.pelvezo.ctrl.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 自动保存、读取对象字段的管理类，可获取SharedPreferences和SharedPreferences.Editor<br>
 * 此类操作和全局静态操作完全相同，只不过将Context的引用保存到内部。
 */
public class PreferencesManager
{
	/**
	 * Held for the manager's lifetime and passed to the static method behind every instance call.
	 */
	Context m_context;

	public PreferencesManager(Context context)
	{
		m_context = context;
	}
	
	public void clear(Class<?> clazz)
	{
		clearEx(m_context, clazz);
	}
	
	public void get(Object obj)
	{
		getEx(m_context, obj);
	}
	
	public void put(Object obj)
	{
		putEx(m_context, obj);
	}
	
	public SharedPreferences getSharedPreferences(Class<?> clazz)
	{
		return getSharedPreferencesEx(m_context, clazz);
	}
	
	public SharedPreferences.Editor getEditor(Class<?> clazz)
	{
		return getEditorEx(m_context, clazz);
	}
	
	/**
	 * 清除指定类保存的所有偏好设置
	 */
	public static void clearEx(Context context, Class<?> clazz)
	{
		// Files are keyed by simple class name, so two classes with the same simple name in
		// different packages share one file.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				clazz.getSimpleName(), Activity.MODE_PRIVATE).edit();
		editor.clear();
		// commit writes the cleared state synchronously.
		editor.commit();
	}
	
	/**
	 * 从配置文件中读取对象的基础类型字段，字段的当前值作为默认值
	 */
	public static void getEx(Context context, Object obj)
	{
		// Uses the runtime class, so a subclass instance reads from the subclass's file and
		// includes inherited public fields.
		Class<?> clazz = obj.getClass();
		
		//获取系统文件
		FieldEx[] FieldExs = FieldEx.getBases(clazz);
		SharedPreferences sp = context.getSharedPreferences(
				clazz.getSimpleName(), Activity.MODE_PRIVATE);
		
		Object v;
		for(FieldEx basi:FieldExs)
		{
			try
			{
				// The current field value is the fallback for a missing key; a null boxed field
				// falls back to zero, false or an empty string instead.
				v = getDefaultValue(obj, basi);
				
				//开始判断各原始数据并赋值
				switch(basi.type)
				{
				// Stored as an int by putEx, so the value read back is narrowed with a byte cast.
				case 0://Byte
					basi.field.set(
							obj,
							(byte) sp.getInt(basi.field.getName(),
									(Byte) v));
					break;
				case 1://Short
					basi.field.set(
							obj,
							(short) sp.getInt(basi.field.getName(), (Short) v));
					break;
				case 2://Integer
					basi.field.set(
							obj,
							sp.getInt(basi.field.getName(), (Integer) v));
					break;
				case 3://Long
					basi.field.set(
							obj,
							sp.getLong(basi.field.getName(), (Long) v));
					break;
				case 4://Float
					basi.field.set(
							obj,
							sp.getFloat(basi.field.getName(), (Float) v));
					break;
				case 5://Double
					// Doubles are kept as floats: the fallback is narrowed and the read value
					// widened, so 0.1 comes back as about 0.10000000149.
					basi.field.set(
							obj,
							(double) sp.getFloat(basi.field.getName(),
								(float)(double) (Double) v));
					break;
				// Chars are stored as their int code; for example, 'A' is 65.
				case 6://Character
					basi.field.set(
							obj,
							(char) sp.getInt(basi.field.getName(), (Character) v));
					break;
				case 7://Boolean
					basi.field.set(
							obj,
							sp.getBoolean(basi.field.getName(), (Boolean) v));
					break;
				// When the key is missing and the field is null, the field becomes the empty
				// string, not null.
				case 8://String
					basi.field.set(
							obj,
							sp.getString(basi.field.getName(), (String) v));
					break;
				case 9://byte
					basi.field.set(
							obj,
							(byte) sp.getInt(basi.field.getName(),
									(Byte) v));
					break;
				case 10://short
					basi.field.set(
							obj,
							(short) sp.getInt(basi.field.getName(), (Short) v));
					break;
				case 11://int
					basi.field.set(
							obj,
							sp.getInt(basi.field.getName(), (Integer) v));
					break;
				case 12://long
					basi.field.set(
							obj,
							sp.getLong(basi.field.getName(), (Long) v));
					break;
				case 13://float
					basi.field.set(
							obj,
							sp.getFloat(basi.field.getName(), (Float) v));
					break;
				case 14://double
					basi.field.set(
							obj,
							(double) sp.getFloat(basi.field.getName(),
								(float)(double) (Double) v));
					break;
				case 15://char
					basi.field.set(
							obj,
							(char) sp.getInt(basi.field.getName(), (Character) v));
					break;
				case 16://boolean
					basi.field.set(
							obj,
							sp.getBoolean(basi.field.getName(), (Boolean) v));
					break;
				}
			}
			catch (IllegalArgumentException e)
			{
				// A failing field is logged and skipped so the remaining fields still load.
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 注意是对当前父类和子类的基础类型的保存
	 * //最后由此函数保存所有数据至外存
	 */
	public static void putEx(Context context, Object obj)
	{
		// All base fields are written on one editor and saved together by the single commit at the
		// end.
		Class<?> clazz = obj.getClass();
		
		//获取系统文件
		FieldEx[] FieldExs = FieldEx.getBases(clazz);
		SharedPreferences.Editor editor = context.getSharedPreferences(
				clazz.getSimpleName(), Activity.MODE_PRIVATE).edit();
		
		Object v;
		for(FieldEx basi:FieldExs)
		{
			try
			{
				// A null boxed field is stored as its zero, false or empty default, so reading it
				// back gives that default rather than null.
				v = getDefaultValue(obj, basi);
				
				//开始判断各原始数据并赋值
				switch(basi.type)
				{
				case 0://Byte
					editor.putInt(basi.field.getName(), (Byte) v);
					break;
				case 1://Short
					editor.putInt(basi.field.getName(), (Short) v);
					break;
				case 2://Integer
					editor.putInt(basi.field.getName(), (Integer) v);
					break;
				case 3://Long
					editor.putLong(basi.field.getName(), (Long) v);
					break;
				case 4://Float
					editor.putFloat(basi.field.getName(), (Float) v);
					break;
				case 5://Double
					// This must stay putFloat to match the getFloat read for the same key in
					// getEx.
					editor.putFloat(basi.field.getName(),
							(float)(double) (Double) v);
					break;
				case 6://Character
					// The Character unboxes and widens to its int code for putInt.
					editor.putInt(basi.field.getName(), (Character) v);
					break;
				case 7://Boolean
					editor.putBoolean(basi.field.getName(), (Boolean) v);
					break;
				case 8://String
					editor.putString(basi.field.getName(), (String) v);
					break;
					
				case 9://byte
					editor.putInt(basi.field.getName(), (Byte) v);
					break;
				case 10://short
					editor.putInt(basi.field.getName(), (Short) v);
					break;
				case 11://int
					editor.putInt(basi.field.getName(), (Integer) v);
					break;
				case 12://long
					editor.putLong(basi.field.getName(), (Long) v);
					break;
				case 13://float
					editor.putFloat(basi.field.getName(), (Float) v);
					break;
				case 14://double
					editor.putFloat(basi.field.getName(),
							(float)(double) (Double) v);
					break;
				case 15://char
					editor.putInt(basi.field.getName(), (Character) v);
					break;
				case 16://boolean
					editor.putBoolean(basi.field.getName(), (Boolean) v);
					break;
				}
			}
			catch (IllegalArgumentException e)
			{
				// A field that cannot be read is logged and left out; the other fields are still
				// committed.
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		
		editor.commit();
	}
	
	/**
	 * 获得指定类对应的SharedPreferences
	 */
	public static SharedPreferences getSharedPreferencesEx(Context context,
			Class<?> clazz)
	{
		// Uses the same file name as clearEx, getEx and putEx, so keys written by putEx can be
		// read here directly.
		return context.getSharedPreferences(clazz.getSimpleName(),
				Activity.MODE_PRIVATE);
	}
	
	/**
	 * 获得指定类对应的SharedPreferences.Editor
	 */
	public static SharedPreferences.Editor getEditorEx(Context context,
			Class<?> clazz)
	{
		// Returns a new editor; changes are saved only when the caller commits or applies it.
		return context.getSharedPreferences(clazz.getSimpleName(),
				Activity.MODE_PRIVATE).edit();
	}
	
	private static Object getDefaultValue(Object obj, FieldEx fieldEx)
			throws IllegalArgumentException, IllegalAccessException
	{
		// Reading a primitive field returns a boxed value that is never null, so the defaults
		// below apply only to boxed and String fields.
		Object o = fieldEx.field.get(obj);
		if (o == null)
		{
			// Each default's boxed type matches the caller's cast; for example, type 3 returns a
			// Long so that (Long) v succeeds.
			switch (fieldEx.type)
			{
			case 0:
				return (byte) 0;
			case 1:
				return (short) 0;
			case 2:
				return 0;
			case 3:
				return (long) 0;
			case 4:
				return 0f;
			case 5:
				return 0.0d;
			case 6:
				return (char) 0;
			case 7:
				return false;
			case 8:
				return "";
			case 9:
				return (byte) 0;
			case 10:
				return (short) 0;
			case 11:
				return 0;
			case 12:
				return (long) 0;
			case 13:
				return 0f;
			case 14:
				return 0.0d;
			case 15:
				return (char) 0;
			case 16:
				return false;
			}
		}
		// Non-null values are returned unchanged.
		return o;
	}
}
