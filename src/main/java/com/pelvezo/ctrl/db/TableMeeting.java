/*
 * Ties TableBase to Meeting, so put, clear and every query act on the Meeting table of the shared
 * base.
 */
package com.pelvezo.ctrl.db;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.ctrl.gaoSqlite.GaoSQLiteBase;
import com.pelvezo.model.pages.Meeting;

public class TableMeeting extends TableBase<Meeting>{

    public TableMeeting(PelveZoApplication context, GaoSQLiteBase base) {
        super(context, base, Meeting.class);
    }
}
