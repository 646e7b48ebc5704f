/*
 * Per-type table contract: the stored class, full and filtered reads, storing one row, and
 * clearing.
 */
package com.pelvezo.ctrl.db;

import java.util.List;

public interface TableInterface<T> {
    Class<T> getTypeClass();
    List<T> getAll();
    List<T> getData(String where, String[] selection);
    void put(T newData);
    void clear();
}
