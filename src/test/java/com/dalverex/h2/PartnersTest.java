/*
 * Exercises MainActivity's partners tab from start to end: other users create invitations and send
 * messages through API calls under their own tokens, the signed-in user acts on them through list
 * rows and confirmation dialogs, and every result is checked both on the server and in the
 * ListViews. The static helpers openPartnersTab, rowOf and friendsOf are shared with other test
 * classes. Each click is followed by a wait, because the adapters refresh asynchronously after
 * server calls.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.fragment.partners.revamp.PartnersFragment;
import com.dalverex.h2.revamp.adapter.TabAdapter;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonElement;
import com.h2.model.db.Invitation;
import com.h2.model.db.Partner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The partners tab: the list of partners and invitations, declining and accepting invitations, the unread
 * badge, removing a partner (but not a clinic that its users may not remove).
 */
@RunWith(H2TestRunner.class)
public class PartnersTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void anAcceptedInvitationBecomesAPartnerWithUnreadBadgeUntilRemoved() throws Exception {
        // Both other accounts are registered first and keep their own tokens; signedIn comes last,
        // so the app's session belongs to the user under test.
        String friendToken = AppTestSupport.registerUser("13800000912", "secret1");
        String strangerToken = AppTestSupport.registerUser("13800000913", "secret1");
        AppTestSupport.signedIn("13800000911");
        long me = server().accountId("13800000911");
        // The clinic is created with join code FIRM2 and joined through ChatTest.join, so that it
        // appears in the list for the check at the end.
        long clinic = server().addClinic("Firm Clinic", "clinic", "FIRM2", null, false, false, null);
        ChatTest.join("FIRM2");
        long friend = server().accountId("13800000912");
        call("POST", "/api/invitation/new", "{\"invitee_phone\":\"13800000911\"}", friendToken);
        // The stranger's invite code is kept so its row can be told apart later, since the test
        // does not fix the order of the two invitations in the adapter.
        String declined = call("POST", "/api/invitation/new", "{\"invitee_phone\":\"13800000911\"}", strangerToken)
                .getAsJsonObject("data").get("invite_code").getAsString();
        MainActivity main = openPartnersTab();
        PartnersFragment partners = (PartnersFragment) main.getTabAdapter().getCurrentFragment();

        ListView invitations = partners.getView().findViewById(R.id.list_pending_partners);
        // Both counts are needed: the adapter can report two items before the rows are laid out,
        // and getChildAt below needs the rows.
        waitFor("the invitations", () -> invitations.getAdapter().getCount() == 2 && invitations.getChildCount() == 2);
        // If item 0 carries the declined code, the stranger's row is 0; otherwise it is 1.
        int stranger = declined.equals(((Invitation) invitations.getAdapter().getItem(0)).getInviteCode()) ? 0 : 1;
        invitations.getChildAt(stranger).findViewById(R.id.decline_invitation_button).performClick();
        // Declining only takes effect once the confirmation dialog's done button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        waitFor("the declined invitation gone", () -> invitations.getAdapter().getCount() == 1 && invitations.getChildCount() == 1);
        // The server, not just the list, must be down to a single pending invitation.
        assertEquals(1, call("GET", "/api/partner/list", null, AppTestSupport.token()).getAsJsonObject("data")
                .getAsJsonArray("invitations").size());
        invitations.getChildAt(0).findViewById(R.id.accept_invitation_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // Acceptance is checked on the server first, then in the friends list, which also requires
        // the pending list to be empty.
        waitFor("the partnership on the server", () -> friendsOf(me).contains(friend));
        ListView list = partners.getView().findViewById(R.id.list_friends);
        waitFor("the new partner in the list", () -> rowOf(list, friend) >= 0 && invitations.getAdapter().getCount() == 0);

        // A message sent by the friend through the API must raise the badge on tab 3, the partners
        // tab, to exactly 1.
        call("POST", "/api/moshi/send", "{\"receiver_id\":" + me + ",\"type\":\"friend\",\"content\":\"Hi!\"}", friendToken);
        TabAdapter tabs = (TabAdapter) ((GridView) main.findViewById(R.id.indicator)).getAdapter();
        waitFor("the unread badge", () -> tabs.getTab(3).getBadgeCount() == 1);
        // The child count is checked before getChildAt, because the adapter can already hold the
        // row before its view exists.
        waitFor("the row's unread count", () -> list.getChildCount() > rowOf(list, friend) && "1".equals(
                ((TextView) list.getChildAt(rowOf(list, friend)).findViewById(R.id.unread_number)).getText().toString()));

        int row = rowOf(list, friend);
        View rowView = list.getChildAt(row);
        // The long press is delivered by calling the list's listener directly with the row's view,
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        waitFor("the partner removed on the server", () -> !friendsOf(me).contains(friend));
        waitFor("the partner gone from the list", () -> rowOf(list, friend) < 0);
        assertEquals(-1, rowOf(list, friend));

        // A clinic that its users may not remove offers no removal.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The clinic's long press must open no new dialog, so the shown-dialog count taken just
        // before must not change, and the clinic stays on the server.
        int clinicRow = ChatTest.clinicRow(list, clinic);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(clinicRow), clinicRow, clinicRow);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(AddPartnerTest.clinicsOf(me).contains(clinic));
    }

    /**
     * Builds MainActivity from an empty intent, waits for its tab adapter and a resumed first
     * fragment, then clicks indicator item 3. It returns only once the pager is on page 3 and
     * PartnersFragment is current, so callers can cast getCurrentFragment right away.
     */
    static MainActivity openPartnersTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor("the tabs", () -> main.getTabAdapter() != null && main.getTabAdapter().getCurrentFragment().isResumed());
        GridView tabs = main.findViewById(R.id.indicator);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        waitFor("the partners tab", () -> main.getPager().getCurrentItem() == 3
                && main.getTabAdapter().getCurrentFragment() instanceof PartnersFragment);
        return main;
    }

    /**
     * Scans the adapter linearly and casts every item to Partner; only Friend-typed entries match,
     * so a clinic with the same id is never returned. Returns -1 when no row matches.
     */
    static int rowOf(ListView list, long partnerId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Partner partner = (Partner) list.getAdapter().getItem(i);
            if (partner.isTypeEquals(Partner.Type.Friend) && partner.getPartnerId() == partnerId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the account's "friends" array directly from the server, bypassing the app, and returns
     * the ids in the server's order.
     */
    static java.util.List<Long> friendsOf(long id) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (JsonElement friend : server().account(id).getAsJsonArray("friends")) {
            ids.add(friend.getAsLong());
        }
        return ids;
    }
}
