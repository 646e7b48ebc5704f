/*
 * Holds shared int constants for step states, sync statuses and helper states, plus string keys
 * that each pair with their own int values. Several step names share a value, so a comparison
 * against one name also matches its twin.
 */
package com.pelvezo.ctrl.interfaces;

public interface DefineFace {

    /**
     * Pairs share values: UPLOADING and LOCATING are 0, QUEUEUP and ANALY_LATITUDE_LONGITUDE are
     * 1, PART and MAKE_DISTANCE are 2, PERFECT and FINISH are 3, FAILURE and WFSB are 4; a stored
     * value cannot tell which name was meant.
     */
    public final static int STEP_UPLOADFAIL = -1;
    public final static int STEP_UPLOADING = 0;
    public final static int STEP_QUEUEUP = 1;
    public final static int STEP_ANALY_LATITUDE_LONGITUDE = 1; //get latitude and longitude
    public final static int STEP_PART = 2;
    public final static int STEP_MAKE_DISTANCE = 2;
    public final static int STEP_PERFECT = 3;
    public final static int STEP_FINISH = 3;
    public final static int STEP_LOCATING = 0;
    public final static int STEP_FAILURE = 4;
    public final static int STEP_ADVERTISEMENT = 5;
    public final static int STEP_CONTACTS = 6;

    /**
     * Same value as STEP_FAILURE.
     */
    public final static int STEP_WFSB = 4;

    /**
     * Sync statuses are spread apart: 0 for the plain state, the 1000s for upload states and 2001
     * for an edit; no two share a value.
     */
    public final static int SYNC_STATUS_NOMNAL		 		= 0;
    public final static int SYNC_STATUS_EDIT_EDITED			= 2001;
    public final static int SYNC_STATUS_UPLOAD_UPLOAD		= 1002;
    public final static int SYNC_STATUS_UPLOAD_QUEUED		= 1003;
    public final static int SYNC_STATUS_UPLOAD_FAILED		= 1004;


    /**
     * Each ASSISTANT_ string is a key, followed by the int values that go with it; where a key has
     * several, they are spaced by 10.
     */
    public final static String ASSISTANT_HOME	 =	"ASSISTANT_HOME";
    public final static int ASSISTANT_HOME_BACK	 =	0;
    public final static int ASSISTANT_HOME_FOCUS =	10;


    public final static String ASSISTANT_FIRSTSYNC =	"ASSISTANT_FIRSTSYNC";
    public final static int ASSISTANT_FIRSTSYNC_STOP=	0;
    public final static int ASSISTANT_FIRSTSYNC_RUN	=	10;


    public final static String ASSISTANT_BACKUPS=	"ASSISTANT_BACKUPS";
    public final static int ASSISTANT_BACKUPS_NEED=	0;

    public final static String ASSISTANT_HTTP	=	"ASSISTANT_HTTP";
    public final static int ASSISTANT_HTTP_INITIAL =	0;
    public final static int ASSISTANT_HTTP_DBREADY =	10;
    public final static int ASSISTANT_HTTP_LOGINED =	20;
    public final static int ASSISTANT_HTTP_DOWNLOADED =	30;
}
