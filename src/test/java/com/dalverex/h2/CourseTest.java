/*
 * Drives the app end to end against the test server. It creates a coach clinic with a plan and a
 * form on the server, and the signed-in user subscribes by posting to the payment endpoint. The
 * test then opens the partners tab, the coach's chat, the course details activity and its material
 * list in turn. Each step polls with waitFor before it asserts, and openCoachChat and rowOf find
 * the coach's row by partner id rather than by a fixed position.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.fragment.partners.revamp.ChatFragment;
import com.dalverex.h2.fragment.partners.revamp.CurrentCourseMaterialFragment;
import com.dalverex.h2.model.payment.CourseSubscription;
import com.dalverex.h2.revamp.activities.payment.ServiceInfoActivity;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A coaching course's details and material, opened from the coach's chat. */
@RunWith(H2TestRunner.class)
public class CourseTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void theCoursesDetailsAndMaterialOpenFromTheCoachsChat() throws Exception {
        long coach = server().addClinic("Diet Coach", "coach", "DIETC", null);
        long plan = server().addPlan(coach, "Eight weeks", 0, "2");
        // The form's title is what the material list shows at the end, so the last assertion
        // checks this exact string.
        server().addForm(coach, JsonParser.parseString("{\"form\":{\"title\":\"Week 1 check-in\"}}").getAsJsonObject());
        AppTestSupport.signedIn("13800000961");
        // The payment call uses the access token stored by signedIn, so it must come after the
        // sign-in.
        call("POST", "/api/v3/payment/submit", "{\"plan_id\":" + plan + "}", AppPreferences.getAccessToken());
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = openCoachChat(main, coach);

        main.getCustomActionBar().findViewById(R.id.txt_right).performClick();
        // Robolectric only records the started intent, so the test waits for it and then builds
        // the activity itself from that intent.
        waitFor("the course details", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Eight weeks", ((CourseSubscription) details.getSerializableExtra("bundle.current.course.key"))
                .getServicePlan().getName());

        // setup() takes the activity through create, start and resume, so its views can be looked
        // up at once.
        ServiceInfoActivity info = Robolectric.buildActivity(ServiceInfoActivity.class, details).setup().get();
        assertEquals("Eight weeks", ((TextView) info.findViewById(R.id.textview_course_name)).getText().toString());
        info.findViewById(R.id.item_lecture).performClick();
        waitFor("the course material", () -> info.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CurrentCourseMaterialFragment && f.isResumed()));
        ListView material = info.findViewById(R.id.listview_current_materials);
        assertEquals("Week 1 check-in", material.getAdapter().getItem(0).toString());
    }

    private static ChatFragment openCoachChat(MainActivity main, long coach) throws Exception {
        ListView list = main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.list_friends);
        // Waits until the row is in the adapter and also has a laid-out child view, because
        // performItemClick is handed getChildAt(row).
        waitFor("the coach's row", () -> rowOf(list, coach) >= 0 && list.getChildCount() > rowOf(list, coach));
        int row = rowOf(list, coach);
        list.performItemClick(list.getChildAt(row), row, row);
        waitFor("the chat", () -> main.getTabAdapter().getCurrentFragment() instanceof ChatFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        return (ChatFragment) main.getTabAdapter().getCurrentFragment();
    }

    /**
     * Scans the adapter in order and returns the first position whose Partner has the id, or -1
     * when none does, which keeps waitFor polling.
     */
    private static int rowOf(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.h2.model.db.Partner) list.getAdapter().getItem(i)).getPartnerId() == id) {
                return i;
            }
        }
        return -1;
    }
}
