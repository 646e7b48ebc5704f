/*
 * Holds an application reference and defines a plain update-info record whose fields start at
 * zero, empty, null or false.
 */
package com.pelvezo.ctrl.update;

import com.pelvezo.app.base.PelveZoApplication;

import java.io.File;

public class UpdateAppUtil {
    private PelveZoApplication context;
    public UpdateAppUtil(PelveZoApplication context){
        this.context = context;
    }
    /**
     * Static, so a record can be created without an UpdateAppUtil instance.
     */
    public static class UpdateInfo{
        public long verno = 0;
        public String intro = "";
        public int type = 0;
        public File file = null;
        public boolean downloading = false;
        public String up_url = "";
    }
}
