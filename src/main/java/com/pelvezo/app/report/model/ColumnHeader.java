/*
 * A Cell whose payload is the title string, so toString returns the title.
 */
package com.pelvezo.app.report.model;

/**
 * 列标题
 */
public class ColumnHeader extends Cell {
    public ColumnHeader(String id, String title) {
        super(id, title);
    }
}
