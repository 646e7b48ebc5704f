package com.pelvezo.ctrl.webview;

import android.content.Context;
import android.util.Log;

import com.pelvezo.app.base.PelveZoBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MHCJavascriptInterface {

    /**
     * Context from the constructor; backmeetlist needs it to be an activity.
     */
    private Context mContext;

    private final int meeting_cover_request_code = 1;
    private final int meeting_detail_request_code = 2;
    private final int meeting_sponsor_request_code = 3;

    private List<String>meetAttendees = new ArrayList<String>();

    public MHCJavascriptInterface(Context context){
        this.mContext = context;
    }

    /**
     * The type value is cast to int, which works when the JSON holds an Integer; a missing key
     * throws JSONException, which is caught below.
     */
    public void attachupload(JSONObject data){
        try {
            int type = (int)data.get("type");
            localJS(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void share(JSONObject data){

    }

    public void backmeetlist(){
        // The context passed in must be an PelveZoBaseActivity, or this cast throws.
        PelveZoBaseActivity activity = (PelveZoBaseActivity)mContext;
        activity.finish();

    }

    /**
     * Reads five required keys with getString; reading stops at the first missing one, and the
     * exception is printed.
     */
    public void jumpurl(JSONObject data){
        try {
            String action = data.getString("action");
            String meetingId= data.getString("meetid");
            String type= data.getString("type");
            String meetcreator= data.getString("meetcreateid");
            String meetenrollinfo = data.getString("meetshowenrollinfo");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Only logs the payload it is given.
     */
    public void createofficelteam(JSONObject data){
        Log.i("createteam","data==" + data);
    }

    /**
     * Same rule as jumpurl: each key is required, and a missing one stops reading.
     */
    public void sendinfo(JSONObject data){
        try {
            String meetingId= data.getString("meetid");
            String meetcreateid= data.getString("meetcreateid");
            String meetenrollinfo = data.getString("meetshowenrollinfo");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public void chat(JSONObject data){
        try {
            String meetingId= data.getString("meetid");
            String meetenrollinfo = data.getString("meetshowenrollinfo");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }



    public void meetinfoh5(JSONObject data){


    }



    /**
     * 创建普通群
     * @param m_strName
     * @param companyname
     * @param userid
     * @throws JSONException
     */
    public void createNormalTeam(String m_strName,String companyname, String userid) throws JSONException{
    }
    //提交参会人
    public void commiteAttendee(String fieldType,String field){
    }



    private void localJS(int type) {
        switch (type) {
            default:
                break;
        }
    }


}
