/*
 * Drives the Add Partner screen opened from the partners tab, in Robolectric against the test
 * server. Invitations are checked from the invitee's side through its own API token. Clinic joins
 * are checked through the server's account record, and a paying clinic through the PaymentActivity
 * intent. The helpers at the end open the screen, send an entry and read those server records.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.messageOf;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.partners.revamp.AddPartnerFragment;
import com.dalverex.h2.fragment.partners.revamp.PartnersFragment;
import com.dalverex.h2.model.payment.PaymentClinic;
import com.dalverex.h2.revamp.activities.PaymentActivity;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Adding a partner: an invitation by email or SMS, and joining a clinic with its code. */
@RunWith(H2TestRunner.class)
public class AddPartnerTest {

    @Before
    public void setUp() {
        // Each test registers its own phone numbers and clinics on top of this reset.
        AppTestSupport.freshProcess();
    }

    @Test
    public void invitationsGoOutByEmailAndBySmsWithTheCode() throws Exception {
        // The invitee registers by email straight through the API; its token is kept to read its
        // invitations later.
        String byEmail = call("POST", "/api/v2/register", "{\"email\":\"wu.partner@example.com\",\"password\":\"secret1\","
                + "\"first_name\":\"Mei\",\"last_name\":\"Wu\"}", null).getAsJsonObject("data").get("access_token").getAsString();
        String bySms = AppTestSupport.registerUser("13800000932", "secret1");
        // The inviter's phone number differs from both invitees.
        AppTestSupport.signedIn("13800000931");
        MainActivity main = PartnersTest.openPartnersTab();

        AddPartnerFragment add = openAddPartner(main, R.id.add_email_btn);
        send(add, "wu.partner@example.com");
        // The tab must be back on PartnersFragment and the latest dialog must show the sent notice
        // before the server is checked.
        waitFor("the sent notice on the partners tab", () -> main.getTabAdapter().getCurrentFragment() instanceof PartnersFragment
                && messageOf(ShadowDialog.getLatestDialog()).equals(main.getString(R.string.invitation_sent)));
        // Exactly one invitation must reach the email invitee.
        waitFor("the invitation at the invitee", () -> invitationsOf(byEmail).size() == 1);
        // partner_panel is hidden once the tab is back.
        assertFalse(main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.partner_panel).isShown());

        add = openAddPartner(main, R.id.add_sms_btn);
        send(add, "13800000932");
        // An SMS invitation leaves through a messaging-app intent, so the test waits for that
        // start rather than a dialog.
        waitFor("the messaging app", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("13800000932", sms.getStringExtra("address"));
        // The code is read from the invitee's invitation list, tying the SMS text to the
        // invitation the server created.
        String code = invitationsOf(bySms).get(0).getAsJsonObject().get("invite_code").getAsString();
        assertTrue(sms.getStringExtra("sms_body").contains(code));
    }

    @Test
    public void aClinicCodeJoinsTheClinicOrOpensItsPaymentWhenItCharges() throws Exception {
        // The last argument is the member-number rule; null means the clinic asks for none.
        long free = server().addClinic("Sunny Clinic", "clinic", "SUNNY", null);
        long paid = server().addClinic("Paid Clinic", "clinic", "PAID1", null);
        // The plan makes this clinic charge, so its code leads to payment instead of a join.
        server().addPlan(paid, "Three months", 900, "3");
        AppTestSupport.signedIn("13800000933");
        long me = server().accountId("13800000933");
        MainActivity main = PartnersTest.openPartnersTab();

        AddPartnerFragment add = openAddPartner(main, R.id.add_code_btn);
        ((EditText) add.getView().findViewById(R.id.invitation_input)).setText("sunny");
        add.getView().findViewById(R.id.button_send).performClick();
        waitFor("the welcome", () -> main.getString(R.string.join_clinic_succesful, "Sunny Clinic")
                .equals(messageOf(ShadowDialog.getLatestDialog())));
        assertTrue(clinicsOf(me).contains(free));

        // A clinic that asks for a member number refuses one against its rule with its own words.
        server().addClinic("Member Clinic", "clinic", "MEMB1", "^A[0-9]{5}$");
        AddPartnerFragment member = openAddPartner(main, R.id.add_code_btn);
        ((EditText) member.getView().findViewById(R.id.invitation_input)).setText("MEMB1");
        member.getView().findViewById(R.id.button_send).performClick();
        waitFor("the member number box", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_input) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_input)).setText("12");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        waitFor("the refusal", () -> "This member number is not valid".equals(messageOf(ShadowDialog.getLatestDialog())));
        // The dialog is dismissed and back is pressed to leave this add screen before the next
        // openAddPartner.
        ShadowDialog.getLatestDialog().dismiss();
        main.onBackPressed();

        add = openAddPartner(main, R.id.add_code_btn);
        ((EditText) add.getView().findViewById(R.id.invitation_input)).setText("PAID1");
        add.getView().findViewById(R.id.button_send).performClick();
        waitFor("the payment screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent payment = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The clinic with its plans travels in the intent as a serializable extra.
        PaymentClinic clinic = (PaymentClinic) payment.getSerializableExtra("payment_clinic");
        assertEquals("Paid Clinic", clinic.getName());
        assertEquals("Three months", clinic.getPlanList().get(0).getName());
        // After the payment screen is started, the tab returns to the partners list.
        waitFor("the partners tab again", () -> main.getTabAdapter().getCurrentFragment() instanceof PartnersFragment);
    }

    /**
     * This opens the add menu from the action bar's right button, then taps the given option on
     * the partners fragment. It waits until AddPartnerFragment is current and resumed, so its view
     * exists for the lookups that follow.
     */
    static AddPartnerFragment openAddPartner(MainActivity main, int button) throws Exception {
        BaseFragment partners = main.getTabAdapter().getCurrentFragment();
        AppTestSupport.tap(main.getCustomActionBar().findViewById(R.id.btn_right));
        AppTestSupport.tap(partners.getView().findViewById(button));
        waitFor("the add partner screen", () -> main.getTabAdapter().getCurrentFragment() instanceof AddPartnerFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        return (AddPartnerFragment) main.getTabAdapter().getCurrentFragment();
    }

    /**
     * The confirmation dialog is expected to be open right after the send click, since btn_done is
     * clicked without waiting.
     */
    private static void send(AddPartnerFragment add, String to) {
        ((EditText) add.getView().findViewById(R.id.invitation_input)).setText(to);
        add.getView().findViewById(R.id.button_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
    }

    /**
     * This reads the "data.invitations" array as seen by the holder of the token.
     */
    private static JsonArray invitationsOf(String token) throws Exception {
        return call("GET", "/api/partner/list", null, token).getAsJsonObject("data").getAsJsonArray("invitations");
    }

    /**
     * The ids come from the server's record of the account, not from the app.
     */
    static java.util.List<Long> clinicsOf(long id) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (JsonElement clinic : server().account(id).getAsJsonArray("clinics")) {
            ids.add(clinic.getAsLong());
        }
        return ids;
    }
}
