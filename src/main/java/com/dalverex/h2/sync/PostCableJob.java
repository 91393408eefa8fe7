/*
 * Registers one cable with the server as a persistent job that needs a network connection. onRun
 * builds a JSON body from serial number, firmware, name and MAC address, sends it with method code
 * 1 (the code PostA1cJob labels POST) and blocks until Volley answers. The response is only
 * printed and no local state changes. Every throwable leads to a one-minute sleep and a rerun, and
 * onCancel does nothing.
 */
package com.dalverex.h2.sync;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonRequest;
import com.dalverex.h2.api.RequestQueueManager;
import com.h2.model.db.Cable;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCableJob extends Job {
    private Cable cable;

    public PostCableJob(Cable cable) {
        super(new Params(1)
        .requireNetwork()
        .persist());
        this.cable = cable;
    }
    
    @Override
    public void onAdded() {
        
    }
    
    @Override
    public void onRun() throws Throwable {
        JSONObject post = toJson(cable);
        
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(H2Application.getInstance().getApplicationContext(), 1, ApiUrls.cableUrl, post, future, future);
        // 60 s timeout with one retry at 120 s, so get() can wait about 180 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60 * 1000, 1, 1f);
        request.setRetryPolicy(retryPolicy);
        RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), request);
        // Throws on a Volley error or interruption, which sends the job to shouldReRunOnThrowable.
        JSONObject response = future.get();
        System.out.println(response);
    }
    
    @Override
    protected void onCancel() {
    }
    
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        try {
            Thread.sleep(60000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    private JSONObject toJson(Cable cable) {
        JSONObject cableJson = null;
        try {
            cableJson = new JSONObject();
            
            // A null value drops its key, as in PostA1cJob.
            cableJson.put("serial_number", cable.getSerialNumber());
            cableJson.put("firmware", cable.getFirmware());
            cableJson.put("name", cable.getName());
            cableJson.put("mac_address", cable.getMacAddress());
            System.out.println("json: " + cableJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            cableJson = null;
        }
        
        return cableJson;
    }

}
