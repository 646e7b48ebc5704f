/*
 * Carries a WHERE clause with ? placeholders and the argument strings that fill them, in the same
 * order.
 */
package com.pelvezo.ctrl.gaoSqlite;

public class ChildWhere
{
	String whereClause;
	String[] whereArgs;
}
