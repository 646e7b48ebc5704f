/*
 * Logging hooks: both d overloads accept a tag and a message and do nothing.
 */
package com.pelvezo.ctrl.gaoSqlite;

public class LogBase
{
	static public void d(Class<?> cls, String msg)
	{
	}
	static public void d(String tag, String msg)
	{
	}
}
