/*
 * Describes one persisted field of a model class as a database column and converts its value in
 * three directions. ChildTable builds one per field from a FieldEx, whose type index selects both
 * the SQL type name and the conversion branch. Indexes 0 to 7 are boxed numbers, Character and
 * Boolean, 8 is String, and 9 to 16 are the matching primitives in the same order.
 * object2ContentValues writes the value for storage, object2String renders it as a where argument,
 * and object4Cursor reads it back from a query row.
 */
package com.pelvezo.ctrl.gaoSqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public class ChildColumn {

    /**
     * default_object is an instance ChildTable builds with the no-argument constructor, so
     * m_default holds the field's value just after construction. A FieldEx of type -1 leaves the
     * name, SQL type and index unset.
     */
    public ChildColumn(Object default_object, FieldEx fex) {
        m_field = fex.field;
        if (fex != null && fex.type > -1) {
            m_index = fex.type;
            m_name = m_field.getName();
            m_type = TYPE_SQL[fex.type];
            try {
                m_default = m_field.get(default_object);
            } catch (IllegalAccessException e) {
                // If the default can't be read, the stack trace is printed and m_default stays
                // null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Type index from FieldEx, which picks the TYPE_SQL entry and the branch in every switch
     * below; it stays -1 when the constructor leaves it unset.
     */
    private int m_index = -1;
    private String m_name = null;
    private String m_type = null;
    private Object m_default = null;
    private Field m_field;

    public String getName() {
        return m_name;
    }

    public String getType() {
        return m_type;
    }

    public Object getDefault() {
        return m_default;
    }

    /**
     * Indexed by the type index, so index 3 (Long) and index 12 (long) both give bigint. Char and
     * boolean values are stored as int.
     */
    private static final String[] TYPE_SQL = {

            "int", // byte
            "int", // short
            "int", // int
            "bigint", // long

            "float", // float
            "double", // double

            "int", // char
            "int", // boolean

            "nvarchar(4000)", // string

            // primitive fields, same order as above
            "int", // byte
            "int", // short
            "int", // int
            "bigint", // long

            "float", // float
            "double", // double

            "int", // char
            "int", // boolean
    };

    /**
     * Returns the field as a string for a selection argument, or null when it can't be read. Boxed
     * and String fields are read once up front; a null value is logged and gives null rather than
     * "null". Booleans give "1" or "0", matching the ints that object2ContentValues writes, so
     * Boolean true gives "1".
     */
    public String object2String(Object item) {
        String ret = null;
        try {
            Object value = null;
            if (m_index < 9)
                value = m_field.get(item);
            if (m_index < 9 && value == null)
                LogBase.d(getClass(), "查询条件出现空值:" + m_name);
            else
                switch (m_index) {
                    case 0:
                        ret = String.valueOf(value);
                        break;
                    case 1:
                        ret = String.valueOf(value);
                        break;
                    case 2:
                        ret = String.valueOf(value);
                        break;

                    case 3:
                        ret = String.valueOf(value);
                        break;
                    case 4:
                        ret = String.valueOf(value);
                        break;
                    case 5:
                        ret = String.valueOf(value);
                        break;
                    case 6:
                        // A boxed Character renders as the character itself, so 'A' gives "A".
                        ret = String.valueOf(((Character) value).charValue());
                        break;
                    case 7:
                        ret = ((Boolean) value) ? "1" : "0";
                        break;
                    case 8:
                        ret = String.valueOf(value);
                        break;

                    case 9:
                        // Primitives are read with typed getters and concatenated, so a long 5
                        // gives "5" and a double 1.5 gives "1.5".
                        ret = m_field.getByte(item) + "";
                        break;
                    case 10:
                        ret = m_field.getShort(item) + "";
                        break;
                    case 11:
                        ret = m_field.getInt(item) + "";
                        break;
                    case 12:
                        ret = m_field.getLong(item) + "";
                        break;

                    case 13:
                        ret = m_field.getFloat(item) + "";
                        break;
                    case 14:
                        ret = m_field.getDouble(item) + "";
                        break;
                    case 15:
                        ret = m_field.getChar(item) + "";
                        break;
                    case 16:
                        ret = m_field.getBoolean(item) ? "1" : "0";
                        break;
                }
        } catch (IllegalArgumentException e) {
            // Reflection failures are only logged, and the method then returns null.
            LogBase.d(getClass(),
                    "object2String Exception:" + e.toString());
        } catch (IllegalAccessException e) {
            LogBase.d(getClass(),
                    "object2String Exception:" + e.toString());
        }
        return ret;

    }

    /**
     * Puts the field into cv under its column name. Boxed values and Strings go in as they are, so
     * a null field is stored as a null value.
     */
    public void object2ContentValues(Object item,
                                     ContentValues cv) {
        try {
            switch (m_index) {
                case 0:
                    cv.put(m_name, (Byte) m_field.get(item));
                    break;
                case 1:
                    cv.put(m_name, (Short) m_field.get(item));
                    break;
                case 2:
                    cv.put(m_name, (Integer) m_field.get(item));
                    break;

                case 3:
                    cv.put(m_name, (Long) m_field.get(item));
                    break;
                case 4:
                    cv.put(m_name, (Float) m_field.get(item));
                    break;
                case 5:
                    cv.put(m_name, (Double) m_field.get(item));
                    break;
                case 6:

                    // A Character is stored as its code, so 'A' becomes 65; a null Character stays
                    // null.
                    Character ch = (Character) m_field.get(item);
                    Integer chi = ch != null ? (int) ch : null;
                    cv.put(m_name, chi);

                    break;
                case 7:

                    Boolean b = (Boolean) m_field.get(item);
                    // A Boolean becomes 1 or 0 to fit the int column, and null stays null.
                    Integer i = b != null ? (b ? 1 : 0) : null;
                    cv.put(m_name, i);

                    break;
                case 8:

                    String value = (String) m_field.get(item);
                    cv.put(m_name, value);
                    break;
                case 9:
                    // Byte and short primitives widen to int to match the int column, so byte -5
                    // is stored as -5.
                    cv.put(m_name, (int) m_field.getByte(item));
                    break;
                case 10:
                    cv.put(m_name, (int) m_field.getShort(item));
                    break;

                case 11:
                    cv.put(m_name, m_field.getInt(item));
                    break;
                case 12:
                    cv.put(m_name, m_field.getLong(item));
                    break;

                case 13:
                    cv.put(m_name, m_field.getFloat(item));
                    break;
                case 14:
                    cv.put(m_name, m_field.getDouble(item));
                    break;
                case 15:
                    cv.put(m_name, (int) m_field.getChar(item));
                    break;
                case 16:
                    cv.put(m_name, m_field.getBoolean(item) ? 1 : 0);
                    break;
            }

        } catch (IllegalArgumentException e) {
            // On failure the value is logged and the column is left out of cv.
            LogBase.d(getClass(),
                    "object2ContentValues Exception:" + e.toString());
        } catch (IllegalAccessException e) {
            LogBase.d(getClass(),
                    "object2ContentValues Exception:" + e.toString());
        }
    }

    /**
     * Sets the field on item from the given cursor column. Integer values narrow to the
     * field's type. For example, 300 read into a byte field gives 44. A NULL column gives a boxed
     * field null.
     */
    public void object4Cursor(Object item, Cursor cursor,
                              int columnIndex) {
        try {

            // Index 8 falls outside this check, so a NULL text column reaches case 8. There
            // getString gives null and the field keeps its current value instead of being cleared.
            if (m_index < 8 && cursor.isNull(columnIndex))
                m_field.set(item, null);
            else
            switch (m_index) {

                case 0:
                    m_field.set(item, (byte) cursor.getInt(columnIndex));
                    break;
                case 1:
                    m_field
                            .set(item, (short) cursor.getInt(columnIndex));
                    break;
                case 2:
                    m_field.set(item, cursor.getInt(columnIndex));
                    break;
                case 3:
                    m_field.set(item, cursor.getLong(columnIndex));
                    break;
                case 4:
                    m_field.set(item, cursor.getFloat(columnIndex));
                    break;
                case 5:
                    m_field.set(item, cursor.getDouble(columnIndex));
                    break;
                case 6:
                    // A boxed Character is rebuilt from its stored code, so 65 gives 'A'.
                    m_field.set(item, (char) cursor.getInt(columnIndex));
                    break;
                case 7:
                    // Any nonzero int reads as true, so 2 gives true and 0 gives false.
                    m_field.set(item, cursor.getInt(columnIndex) != 0);
                    break;
                case 8:
                    String ret = cursor.getString(columnIndex);
                    if (ret != null)
                        m_field.set(item, ret);
                    break;

                case 9:
                    // Primitive fields get no NULL check and are always set from the cursor
                    // getter.
                    m_field.setByte(item, (byte) cursor
                            .getInt(columnIndex));
                    break;

                case 10:
                    m_field.setShort(item, (short) cursor
                            .getInt(columnIndex));
                    break;
                case 11:
                    m_field.setInt(item, cursor.getInt(columnIndex));
                    break;
                case 12:
                    m_field.setLong(item, cursor.getLong(columnIndex));
                    break;
                case 13:
                    m_field.setFloat(item, cursor.getFloat(columnIndex));
                    break;
                case 14:
                    m_field.setDouble(item, cursor.getDouble(columnIndex));

                    break;
                case 15:
                    m_field.setChar(item, (char) cursor.getInt(columnIndex));
                    break;
                case 16:
                    m_field.setBoolean(item, cursor.getInt(columnIndex) != 0);
                    break;
            }
        } catch (IllegalArgumentException e) {
            // Errors are logged, and the field keeps whatever value it held before.
            LogBase.d(getClass(),
                    "object4Cursor Exception:" + e.toString());
        } catch (IllegalAccessException e) {
            LogBase.d(getClass(),
                    "object4Cursor Exception:" + e.toString());
        }
    }

}
