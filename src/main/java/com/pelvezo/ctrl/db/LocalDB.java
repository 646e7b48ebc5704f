/*
 * Keeps Meeting records in one SQLite database named local.db, with every write and read run
 * through a GaoSynchronized instance's write or read path. Writes pick a table wrapper from the
 * object's runtime class and go through its put. List writes of more than 20 items are wrapped in
 * a transaction by AutoTransaction. Reads query the base directly with a where clause and copy the
 * rows into a list that is returned to the caller.
 */
package com.pelvezo.ctrl.db;

import android.os.Environment;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.ctrl.gaoSqlite.ChildTable;
import com.pelvezo.model.pages.Meeting;
import com.pelvezo.utils.LogUtil;

import gao.synchronoized.GaoSynchronized;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalDB {

    /**
     * This interface is used to filter the element to satisfy the special
     * demand.
     * 
     */
    public interface FilterMod<T> {
        public boolean onFilter(T newData);
    }

    private static class ReadObj<T> {
        public T obj;
    }

    LocalDBSQLiteOpenHelper m_base;
    AutoTransaction m_autoTransaction;
    PelveZoApplication m_context;
    GaoSynchronized m_sync;

    public TableMeeting m_meetings;


    boolean m_firstread = false;

    public LocalDB(PelveZoApplication context) {
        m_context = context;
        m_sync = new GaoSynchronized(6);
        m_autoTransaction = new AutoTransaction();

        // The Meeting table is keyed on the meetid column, the same column uiGetMeeting searches
        // on.
        ChildTable meeting_meetid = new ChildTable(Meeting.class
                , new String[] { "meetid" });

        ChildTable[] table_array = {
                meeting_meetid,

        };
        m_base = new LocalDBSQLiteOpenHelper(context, "local.db", table_array);

        m_base.getWritableDatabase();
        m_meetings = new TableMeeting(m_context, m_base);
    }

    /**
     * Only an exact match with Meeting.class returns a table, so a subclass or any other class
     * gives null and the caller writes nothing.
     */
    private TableBase<?> chooseTable(Class<?> cls) {
        TableBase<?> ret = null;
        if (m_meetings.getTypeClass().equals(cls)) {
            ret = m_meetings;
        } else
            ret = null;
        return ret;
    }

    public <T> void safePutList(final List<T> list) {
        // An empty list is skipped. The first element's class picks the table for the whole list,
        // and every element is then put through that table.
        if (list.size() > 0) {
            final TableBase<?> table = chooseTable(list.get(0).getClass());
            if (table != null) {
                m_sync.syncWrite(new Runnable() {
                    @Override
                    public void run() {
                        // Passing the size lets AutoTransaction open a transaction only for large
                        // batches; begin and end run inside the same write runnable.
                        m_autoTransaction.begin(list.size());
                        for (T onedata : list) {
                            ((TableBase<T>) table).put(onedata);
                        }
                        m_autoTransaction.end();
                    }
                });
            }
        }
    }

    public <T> void safePutOne(final T one) {
        m_sync.syncWrite(new Runnable() {
            @Override
            public void run() {
                // one must be non-null, because its runtime class is what picks the table.
                TableBase<?> table = chooseTable(one.getClass());
                if (table != null) {
                    ((TableBase<T>) table).put(one);
                }
            }
        });
    }

    /**
     * Copies the database into a test folder under external storage, creating the folder when it
     * is absent, then logs the target path.
     */
    public void copy(String name) {
        File path = Environment.getExternalStorageDirectory();
        File dir = new File(path, "test");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File copy = new File(dir, name);
        m_base.extra_copy(copy);
        LogUtil.print(getClass().toString(), "复制到："+copy.getPath());
    }
    public void safeClear() {
        m_sync.syncWrite(new Runnable() {
            @Override
            public void run() {
                m_meetings.clear();
            }
        });
    }

    public List<Meeting> uiGetMeetings() {

        final List<Meeting> meetingList = new ArrayList<Meeting>();
        m_sync.syncRead(new Runnable() {
            @Override
            public void run() {

                // Keeps rows whose status compares below the text argument "03".
                String[] status = { "03" };
                List<Meeting> all = LocalDB.this.m_base.getSql(Meeting.class, "status < ? ", status);
                meetingList.addAll(all);
            }
        });
        return meetingList;
    }

    public Meeting uiGetMeeting(final String meetid) {

        final List<Meeting> meetingList = new ArrayList<Meeting>();
        m_sync.syncRead(new Runnable() {
            @Override
            public void run() {

                String[] someunique = { meetid };
                List<Meeting> all = LocalDB.this.m_base.getSql(Meeting.class, " meetid = ? ", someunique);
                meetingList.addAll(all);
            }
        });
        // No match gives null; when several rows match, only the first one returned is used.
        if (meetingList == null || meetingList.size()<=0)
        return null;
        return meetingList.get(0);

    }

    public void uiSetMeeting(final Meeting meet) {

        m_sync.syncWrite(new Runnable() {
            @Override
            public void run() {
                // Calls m_base.update directly rather than the table's put, so no existence check
                // or insert happens here.
                m_base.update(meet);
            }
        });

    }

    /**
     * A single shared instance whose inTransaction flag carries over from begin to end, so end
     * only closes a transaction that begin opened.
     */
    private class AutoTransaction {

        boolean inTransaction;

        public void begin(int count) {
            // Only batches over 20 use a transaction: 21 items open one, 20 do not.
            inTransaction = count > 20;
            if (inTransaction) {
                m_base.beginTransaction();
            }
        }

        public void end() {
            if (inTransaction)
                m_base.endTransaction();
        };
    }
}
