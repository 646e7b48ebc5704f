/*
 * Extends WebView with two stores: commands are saved as JSON strings under a counter that rises
 * by one per commit, and scripts run through javascript: URLs with a record of what ran.
 * getPrescribedString takes a stored command out by its number. The callback of commitToJSCommand
 * is the point where a caller can act on the number just used.
 */
package com.pelvezo.ctrl.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stores JSON commands keyed by a rising sequence number and runs scripts in the page, keeping the
 * list of those run.
 */
public class WebViewEx extends WebView {

    public static final String PROMPT_DOMAIN = "51job:";
    public static final String PROMPT_INTERFACE = "51interface:";

    /**
     * Next key to use; starts at 0 and only grows, so keys are not reused.
     */
    private int mSequence = 0;
    /**
     * Stored commands; an entry stays until getPrescribedString takes it out.
     */
    private SparseArray<String> mOperSequence = new SparseArray();
    /**
     * Also serves as the lock object for executeJavaScriptString.
     */
    private final List<String> mJavaScriptCommands = new ArrayList();

    public WebViewEx(Context context) {
        super(context);
        init(context);
    }

    public WebViewEx(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init(context);
    }

    public WebViewEx(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        init(context);
    }

    public void executeJavaScriptString(final String execJS) {
        if (TextUtils.isEmpty(execJS)) {
            return;
        }
        // A script equal to the last run one is not run again; duplicates that are not
        // adjacent are run. Null or empty scripts are dropped above.
        synchronized (mJavaScriptCommands) {
            // Scripts from NativeToJSBridge each carry a new sequence number, so such a script
            // never equals the previous one.
            if ((mJavaScriptCommands.size() <= 0) ||
                    (!execJS.equals(mJavaScriptCommands.get(mJavaScriptCommands.size() - 1)))) {

                mJavaScriptCommands.add(execJS);
                // The javascript: scheme runs the text in the current page.
                loadUrl("javascript:" + execJS);
            }
        }
    }

    private void init(Context context) {
        // isInEditMode is true in a layout preview, where setup is skipped.
        if (!isInEditMode()) {
            setWebView();
            setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            clearHistory();
        }
    }

    private void setWebView(){
        WebSettings settings = this.getSettings();
        // Form input typed into pages is not saved by the WebView.
        settings.setSaveFormData(false);
    }

    public SparseArray<String> getOperSequence() {
        return mOperSequence;
    }

    public int getSequence() {
        return mSequence;
    }

    /**
     * One-shot read: the entry is removed, so a second call with the same index returns null, as
     * does an index that was never stored.
     */
    public String getPrescribedString(int index) {
        String value = mOperSequence.get(index);
        mOperSequence.remove(index);
        return value;
    }

    public void commitToJSCommand(JSONObject jsonObject) {
        // With no callback, the command is stored and the counter still advances.
        commitToJSCommand(jsonObject, null);
    }

    /**
     * Order: store, run the callback, then advance the counter, so inside the callback
     * getSequence() still returns this command's key. Example: with mSequence 3, the JSON goes
     * under 3, the callback sees 3, and the next commit uses 4.
     */
    public void commitToJSCommand(JSONObject jsonObject, JsCommandCallback callback) {
        mOperSequence.put(mSequence, jsonObject.toString());
        if (callback != null) {
            callback.afterCommand();
        }
        mSequence += 1;
    }

    public static abstract interface JsCommandCallback {
        public abstract void afterCommand();
    }

}
