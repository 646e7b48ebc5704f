package com.pelvezo.ctrl.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MCHWebViewClient extends WebViewClient {

    private Context mContext;
    private WebView mchWebView;
    private MHCJavascriptInterface mJsInterface;

    public MCHWebViewClient(Context context,WebView mchWebView){
        this.mContext = context;
        this.mchWebView = mchWebView;
        // One interface instance per client, so any state it holds lasts across calls.
        mJsInterface = new MHCJavascriptInterface(mContext);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,String url) {

        // Both branches end in the return of true below, so the WebView never handles navigation
        // on its own.
        if(url.startsWith("meeting://")) {
            String methodName = "";
            String param = "";
            // Splits on every '?': content[0] is the scheme plus path, and content[1] is the text
            // up to any second '?'.
            String[] content = url.split("\\?");
            if(content != null && content.length > 0) {
                methodName = content[0].replace("meeting://meet/","");
                // These two names are compared in lower case. The whole URL is decoded first, then
                // param is everything after the first '?', so it may hold further '?' characters;
                // with no '?', index is -1 and param becomes the whole decoded URL.
                if("share".equals(methodName.toLowerCase()) || "jumpurl".equals(methodName.toLowerCase())){
                    try {
                        url = URLDecoder.decode(url,"UTF-8");
                        int index = url.indexOf('?');
                        url = url.substring(index + 1,url.length());
                        param = url;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Other methods take the raw, undecoded text between the first and second '?';
                    // a URL without a query leaves param empty.
                    if(content.length >= 2){
                        param = content[1];
                    }
                }
            }

            try {
                // 通过反射调用与URL中方法名同名的接口方法
                if(!TextUtils.isEmpty(param)){
                    JSONObject jsonObject = new JSONObject(param);
                    Method method = mJsInterface.getClass().getMethod(methodName, new Class[]{JSONObject.class});
                    method.invoke(mJsInterface,new Object[]{jsonObject});
                }else{
                    Method method = mJsInterface.getClass().getMethod(methodName);
                    method.invoke(mJsInterface);
                }
            } catch (NoSuchMethodException e) {
                // Each of these failures is only printed, and the URL is still reported as
                // handled.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }


        }else{
            // Loads the URL in this same WebView instead of leaving it.
            view.loadUrl(url);
        }
        return true;

    }

    @Override
    public void onPageStarted(WebView view,String url,Bitmap favicon){
        // Network images are held back until onPageFinished releases them.
        mchWebView.getSettings().setBlockNetworkImage(true);
    }

    @Override
    public void onPageFinished(WebView view,String url){
        mchWebView.getSettings().setBlockNetworkImage(false);
    }

    @Override
    public void onReceivedError(WebView view,WebResourceRequest request,WebResourceError error){
        super.onReceivedError(view,request,error);
    }

}
