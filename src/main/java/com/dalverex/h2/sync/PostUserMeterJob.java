/*
 * Sends one UserMeter to the meter endpoint as a persistent job that needs a network connection,
 * handing the object itself to AuthorizedGsonRequest with UserMeterResponseType as the response
 * type. onRun blocks until Volley answers and discards the parsed response, so finishing without a
 * throwable is the only success signal. Failures sleep one minute and rerun, and cancelling does
 * nothing.
 */
package com.dalverex.h2.sync;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.RequestQueueManager;
import com.h2.model.api.H2Response;
import com.h2.model.db.UserMeter;
import com.h2.network.gson.AuthorizedGsonRequest;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

public class PostUserMeterJob extends Job {
    private UserMeter userMeter;
    
    public PostUserMeterJob(UserMeter userMeter) {
        super(new Params(1)
        .requireNetwork()
        .persist());
        this.userMeter = userMeter;
    }
    
    @Override
    public void onAdded() {
        
    }
    
    @Override
    public void onRun() throws Throwable {
        RequestFuture<H2Response<UserMeter>> responseListener = RequestFuture.newFuture();
        AuthorizedGsonRequest<H2Response<UserMeter>> request = new AuthorizedGsonRequest<H2Response<UserMeter>>(ApiUrls.meterUrl, userMeter, new UserMeterResponseType(this), responseListener, responseListener);
        // Same 60 s timeout and single retry as the other jobs.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60 * 1000, 1, 1f);
        request.setRetryPolicy(retryPolicy);
        RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), request);

        // get() throws on a Volley error, which routes to shouldReRunOnThrowable; the response
        // value is not used.
        H2Response<UserMeter> response = responseListener.get();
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

}
