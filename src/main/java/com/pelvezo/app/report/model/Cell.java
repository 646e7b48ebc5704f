/*
 * Holds an id and a payload, both in final fields. toString gives an empty string for a null
 * payload and String.valueOf otherwise, e.g. a Double 3.5 shows as 3.5.
 */
package com.pelvezo.app.report.model;

/**
 * 表格单元格：id和要显示的数据
 */
public class Cell {
    private final String mId;
    private final Object mData;

    public Cell(String id) {
        this(id, null);
    }

    public Cell(String id, Object data) {
        mId = id;
        mData = data;
    }

    public String getId() {
        return mId;
    }

    public Object getData() {
        return mData;
    }

    @Override
    public String toString() {
        return mData == null ? "" : String.valueOf(mData);
    }
}
