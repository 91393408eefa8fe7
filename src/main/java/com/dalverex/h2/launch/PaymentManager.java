/*
 * Keeps payment state in one lazily created instance: the PaymentInfo parsed from the plan
 * response, a course list and a Calendar, each only set and read. It loads numbered feedback
 * options from a bundled JSON asset at construction, turns payment exceptions into display
 * strings, and builds discount labels for the price dialog. The two request methods only pass the
 * caller's listeners to H2Api, so results arrive at those listeners and are not stored here.
 */
package com.dalverex.h2.launch;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.model.payment.PaymentInfo;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.payment.Course;
import com.evvezo.cn.android.h2syncapp.R;
import com.stripe.exception.CardException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import io.fabric.sdk.android.Fabric;

public class PaymentManager {
    // singleton instance variable
    private static PaymentManager instance = null;

    private PaymentInfo paymentInfo;
    private List<Course> courses;
    private Calendar calendar;
    /**
     * TreeMap keeps the options in ascending numeric key order, not in the order they appear in
     * the JSON.
     */
    private Map<Integer, String> feedbackOptions = new TreeMap<Integer, String>();

    private PaymentManager() {
        loadFeedbackOptions();
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }

        return instance;
    }

    public void subscribeUpgrade(ApiErrorListener errorListener,
                                 Response.Listener responseListener) {
        // If starting the request throws, the exception is only printed and neither listener is
        // called; requestSubscription behaves the same way.
        try {
            H2Api.fetchAppStatus(errorListener, responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestSubscription(ApiErrorListener errorListener,
                                    Response.Listener responseListener) {

        try {
            H2Api.fetchAppSettings(errorListener, responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    /**
     * Logs the message to Crashlytics when Fabric is running, then starts from the generic
     * processing error. Only a CardException supplies a code; when H2Utils.getStringResourceId
     * returns a non-zero id for that code, the string with that id replaces the generic one.
     */
    public String getErrorMessage(Exception exception) {
        if (Fabric.isInitialized()) {
            Crashlytics.logException(new Exception(exception.getMessage()));
        }

        String errorMessage = H2Application.getInstance().getString(R.string.processing_error);

        String errorCode = "";
        if (exception instanceof CardException) {
            errorCode = ((CardException) exception).getCode();
        }

        int resId = H2Utils.getStringResourceId(errorCode);
        if (resId != 0) {
            errorMessage = H2Application.getInstance().getString(resId);
        }

        return errorMessage;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Returns one label per plan, in list order, or an empty list when there are fewer than two
     * plans. The discount is the first plan's price times this plan's term, minus this plan's
     * price. For example, a first plan of term 1 at 100 and a second of term 3 at 270 give an
     * empty label, then the format filled with 300 - 270 = 30. Because discountLabel is never
     * cleared, a plan with the first plan's term repeats the label of the plan before it.
     */
    public List<String> buildDiscountLabels(List<ServicePlan> servicePlans) {
        List<String> discounts = new ArrayList<String>();

        /*
         * Generate discount information.
        */
        if (servicePlans.size() >= 2) {
            int month0 = servicePlans.get(0).getSubscriptionType();
            String discountLabel = "";

            for (ServicePlan servicePlan : servicePlans) {
                int month = servicePlan.getSubscriptionType();

                if (month0 != month) {
                    int price0 = servicePlans.get(0).getPrice() * month;
                    int discount = price0 - servicePlan.getPrice();

                    discountLabel = String.format(
                            H2Application.getInstance().getResources().
                                    getString(R.string.coaching_list_page_pick_price_dialog_item_discount),
                            String.valueOf(discount));
                }

                discounts.add(discountLabel);
            }
        }

        return discounts;
    }

    public Map<Integer, String> getFeedbackOptions() {
        return feedbackOptions;
    }

    /**
     * Every key under options must be an integer string, because Integer.valueOf throws
     * NumberFormatException, which this catch does not handle. A JSON error keeps whatever entries
     * were added before it.
     */
    private void loadFeedbackOptions() {
        try {
            String options = H2Utils.readAssetText("coach_feedback.json");
            JSONObject jsonObject = new JSONObject(options);

            jsonObject = jsonObject.getJSONObject("options");

            Iterator<?> keys = jsonObject.keys();

            while( keys.hasNext() ){
                String key = keys.next().toString();
                Integer integer = Integer.valueOf(key);

                feedbackOptions.put(integer, jsonObject.optString(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
