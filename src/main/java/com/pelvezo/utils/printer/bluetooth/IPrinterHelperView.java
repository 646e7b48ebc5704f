/*
 * Implemented by the activity that PrinterHelper receives and casts to this type.
 */
package com.pelvezo.utils.printer.bluetooth;

/**
 * 打印机连接状态的回调，在UI线程调用
 */
public interface IPrinterHelperView {
    void connneted();

    void disconnected();
}
