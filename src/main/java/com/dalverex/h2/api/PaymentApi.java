/*
 * Sends payment requests through the shared RequestQueueManager using AuthenticatedJsonRequest, so
 * each one carries the token and device headers. The static fetch methods issue GETs (method 0)
 * for all payment forms or for one form by id. The instance submit methods POST (method 1) a plan
 * id, code and name, with a card token and default-source flag added in one variant. Errors from
 * the submit methods pass through DispatchingErrorListener before reaching the caller's listener.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.H2Application;

import org.json.JSONObject;

public class PaymentApi {

    public static void fetchPaymentForms(
            Response.Listener listener,
            ApiErrorListener errorListener) {
        try {
            Context context = H2Application.getInstance().getApplicationContext();
            AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
                    context,
                    0,
                    ApiUrls.paymentFormsUrl,
                    null,
                    listener,
                    errorListener);
            // DefaultRetryPolicy(60000, 1, 1f) allows 60 s for the first attempt and one retry;
            // the retry timeout grows by timeout times multiplier, so 60000 + 60000 gives 120 s.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
            RequestQueueManager.getInstance().addRequest(context, request);
        } catch (Exception e) {
            e.printStackTrace();
            // Printed and rethrown, so the caller, not errorListener, sees failures in building or
            // queueing the request.
            throw e;
        }
    }

    public static void fetchPaymentForm(
            int formId,
            final Response.Listener listener,
            ApiErrorListener errorListener) {
        try {
            Context context = H2Application.getInstance().getApplicationContext();
            AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
                    context,
                    0,
                    String.format(ApiUrls.paymentFormUrl, formId),
                    null,
                    listener,
                    errorListener);
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
            RequestQueueManager.getInstance().addRequest(context, request);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void submitPaymentWithSource(
            Context context,
            int planId,
            String coachingCodeOrDiscountCode,
            String cardTokenId,
            boolean useDefaultSource,
            String userName,
            Response.Listener listener,
            ApiErrorListener errorListener) {
        // Both submit methods route errors through this wrapper, which drops them when
        // errorListener is null.
        Response.ErrorListener wrap =
                new DispatchingErrorListener(context, errorListener);

        AuthenticatedJsonRequest request = null;
        try {
            JSONObject param = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null code, token or name is
            // left out of the body.
            param.put("plan_id", planId);
            param.put("code", coachingCodeOrDiscountCode);
            param.put("token_id", cardTokenId);
            param.put("use_default_source", useDefaultSource);
            param.put("name", userName);
            request = new AuthenticatedJsonRequest(
                    context,
                    1,
                    ApiUrls.paymentSubmitUrl,
                    param,
                    listener,
                    wrap);
            // 20 s for the first attempt and one retry at 40 s, following the same timeout growth
            // as the fetch methods.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        } catch (Exception e) {
            // A failure while building the JSON body is reported through wrap as a VolleyError
            // with no message.
            wrap.onErrorResponse(new VolleyError());
        }

        RequestQueueManager.getInstance().addRequest(context, request);
    }

    public void submitPaymentWithoutSource(
            Context context,
            int planId,
            String coachingCodeOrDiscountCode,
            String userName,
            Response.Listener listener,
            ApiErrorListener errorListener) {
        Response.ErrorListener wrap =
                new DispatchingErrorListener(context, errorListener);

        AuthenticatedJsonRequest request = null;
        try {
            // Same body as submitPaymentWithSource without token_id and use_default_source.
            JSONObject param = new JSONObject();
            param.put("plan_id", planId);
            param.put("code", coachingCodeOrDiscountCode);
            param.put("name", userName);
            request = new AuthenticatedJsonRequest(
                    context,
                    1,
                    ApiUrls.paymentSubmitUrl,
                    param,
                    listener,
                    wrap);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        } catch (Exception e) {
            wrap.onErrorResponse(new VolleyError());
        }

        RequestQueueManager.getInstance().addRequest(context, request);
    }
}
