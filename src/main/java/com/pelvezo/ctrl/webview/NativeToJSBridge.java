/*
 * Sends native commands to page JavaScript through a WebViewEx. The JSON command is stored under
 * the view's current sequence number, then a script runs that fetches it back with prompt and
 * calls the global function it names.
 */
package com.pelvezo.ctrl.webview;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeToJSBridge {

    public static final String PROMPT_DOMAIN = "51job:";
    public static final String PROMPT_INTERFACE = "51interface:";

    private WebViewEx mWebViewEx;

    public NativeToJSBridge(WebViewEx webViewEx) {
        mWebViewEx = webViewEx;
    }

    /**
     * Adds a func key to the caller's own object; if that put throws, nothing is sent.
     */
    public void callJavaScriptFunc(String funcName,JSONObject jsonObject){
        try {
            jsonObject.put("func",funcName);
            commitToJSCommand(jsonObject);
        }catch (JSONException e){

        }
    }

    private void commitToJSCommand(JSONObject jsonObject){
        // The callback runs before the view advances its sequence, so getSequence() here is the
        // key the JSON was just stored under. For example, the first command is stored at 0 and
        // prompts with the domain prefix followed by 0.
        mWebViewEx.commitToJSCommand(jsonObject,new WebViewEx.JsCommandCallback(){
            public void afterCommand(){
                StringBuffer sb = new StringBuffer();
                // In the page, the prompt reply is evaluated as an expression, and
                // window[result.func] is called with it; an empty reply skips the call, and any
                // script error is swallowed by the catch.
                sb.append("var cmd = prompt('" + PROMPT_DOMAIN + mWebViewEx.getSequence() + "');")
                        .append("try{").append("var result;").append("if(cmd && cmd.length > 0){")
                        .append("eval('result=' + cmd + ';');").append("window[result.func](result);")
                        .append("}").append("} catch(e){").append("}");
                executeJavaScriptString(sb.toString());
            }
        });
    }

    private void executeJavaScriptString(final String execJS){
        // post makes the script run on the view's UI thread.
        mWebViewEx.post(new Runnable(){
            public void run(){
                mWebViewEx.executeJavaScriptString(execJS);
            }
        });
    }
}
