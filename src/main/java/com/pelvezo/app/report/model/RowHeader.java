/*
 * Cell subclass whose constructors pass text, and optionally time text, to Cell.
 */
package com.pelvezo.app.report.model;

/**
* 行水平头Cell
* 
*/
public class RowHeader extends Cell {
	public RowHeader(String text) {
		super(text);
	}

    public RowHeader(String text, String timeText) {
        super(text, timeText);
    }
}
