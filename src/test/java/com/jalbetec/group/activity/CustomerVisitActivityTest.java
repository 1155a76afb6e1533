/*
 * Covers a customer visit from start to end: starting one from a customer row, resuming a running
 * one from the drawer, the visit screen's buttons, the discussion note, and the exit and cancel
 * flows with their warnings. runningVisit, resume, tapCustomer and dialogText are shared with the
 * other screen tests. runningVisit puts an open visit with id 12 into WebServiceStandIn and
 * reaches it through the drawer's customer entry. Starting a new visit needs samples chosen for
 * today, which samplesChosen provides. Results are read from WebServiceStandIn, PreferenceHelper
 * and DBAdapter, where the visit's id, customer, discussion and cart are kept.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.jalbetec.group.activity.CustomerOrderCartActivityTest.fillCart;
import static com.jalbetec.group.fragments.CustomerFragmentTest.customers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerVisitActivityTest extends AppTest {

    /** Today's samples as the stand-in keeps them once the employee has chosen some. */
    static void samplesChosen() throws Exception {
        // The sample is dated with LocalDate.now(), so the check for today's samples passes on
        // whatever day the test runs.
        WebServiceStandIn.put("samples", new JSONArray().put(new JSONObject().put("emp_code", "E001")
                .put("sample_date", LocalDate.now().toString()).put("item_code", "HL-001")));
    }

    /** Picks a row of that type and territory in the drawer's customer screen. */
    static void tapCustomer(MainHomeActivity home, String type, String territory, String name) {
        View view = customers(home).getView();
        // Each picker opens a list dialog, and the choice starts a load behind a progress dialog,
        // so the next step waits for that dialog to close.
        view.findViewById(R.id.tvSelectCustomer).performClick();
        choose(R.id.lvSelectCustomer, type);
        waitFor(() -> !Utils.isDialogShowing());
        view.findViewById(R.id.tvSelectTerritory).performClick();
        choose(R.id.lvSelectRoot, territory);
        waitFor(() -> !Utils.isDialogShowing());
        // The row is found by visible text, so the name must be among the rows loaded for that
        // type and territory.
        shadowOf((ListView) view.findViewById(R.id.listViewRetailer)).clickFirstItemContainingText(name);
    }

    static String dialogText() {
        // Reads the message of the latest alert dialog; the exit and cancel steps are checked this
        // way.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The stand-in holds an open visit of that customer; the drawer's customer entry opens it. */
    static CustomerVisitActivity runningVisit(MainHomeActivity home, String customerCode) throws Exception {
        JSONArray visits = WebServiceStandIn.stored("visits");
        // Appended to the eleven stored visits, so it lands at index 11; an empty end time and
        // status 0 mark it as still open.
        visits.put(new JSONObject().put("visit_id", "12").put("emp_code", "E001").put("cust_code", customerCode)
                .put("visit_start_time", "2025-04-14 10:00:00").put("visit_end_time", "").put("status", 0));
        // Writes the grown array back as the stored visits.
        WebServiceStandIn.put("visits", visits);
        return resume(home);
    }

    static CustomerVisitActivity resume(MainHomeActivity home) {
        drawer(home, "fragment_customer");
        // The visit screen starts only after the running visit is loaded, so the test waits for a
        // started activity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, CustomerVisitActivity.class);
    }

    @Test
    public void startsVisitFromCustomerRow() throws Exception {
        samplesChosen();
        MainHomeActivity home = login(USER, PASSWORD);
        tapCustomer(home, "Mechanic", "Andheri", "Shree Auto Works");
        // Confirming starts the visit, stored at index 11 with status 0 and its id kept in
        // preferences.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CustomerVisitActivity visit = next(home, CustomerVisitActivity.class);
        JSONObject stored = WebServiceStandIn.stored("visits").getJSONObject(11);
        assertEquals("C0001", stored.getString("cust_code"));
        assertEquals(0, stored.getInt("status"));
        assertEquals(stored.getString("visit_id"), PreferenceHelper.getInstance(home).getVisitId());
        assertEquals("C0001", new DBAdapter(home).getCustomer().getCustCode());
        // The header shows the name followed by the code in brackets.
        assertEquals("Shree Auto Works (C0001)", ((TextView) visit.findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals(View.VISIBLE, visit.findViewById(R.id.tvOrdering).getVisibility());
    }

    @Test
    public void withoutSamplesTodayVisitSendsToSamples() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        tapCustomer(home, "Mechanic", "Andheri", "Shree Auto Works");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Without today's samples no visit is made: the sample screen shows, no visit id is kept
        // and the stored visits stay at eleven.
        waitFor(() -> home.isFragmentShowing("fragment_sample"));
        assertEquals("Please select today's samples first", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isEmpty(PreferenceHelper.getInstance(home).getVisitId()));
        assertEquals(11, WebServiceStandIn.stored("visits").length());
    }

    @Test
    public void distributorRowOffersVisitAndHidesOrdering() throws Exception {
        samplesChosen();
        MainHomeActivity home = login(USER, PASSWORD);
        tapCustomer(home, "Distributor", "Andheri", "Mumbai Auto Distributors");
        // A distributor row offers a list whose first entry starts a visit and marks the user as a
        // dealer, which hides ordering and the cart.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CustomerVisitActivity visit = next(home, CustomerVisitActivity.class);
        assertTrue(PreferenceHelper.getInstance(home).getIsDealer());
        assertEquals(View.GONE, visit.findViewById(R.id.tvOrdering).getVisibility());
        assertEquals(View.GONE, visit.findViewById(R.id.tvOrderCart).getVisibility());
        assertEquals("D001", WebServiceStandIn.stored("visits").getJSONObject(11).getString("cust_code"));
    }

    @Test
    public void drawerResumesRunningVisit() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        CustomerVisitActivity visit = runningVisit(home, "C0002");
        // runningVisit leaves visit id 12 in preferences and the visit's customer in the database.
        assertEquals("12", PreferenceHelper.getInstance(visit).getVisitId());
        assertEquals("C0002", new DBAdapter(visit).getCustomer().getCustCode());
        // once stored, the visit opens without asking the server
        WebServiceStandIn.put("visits", new JSONArray());
        assertEquals("Andheri Auto Spares (C0002)",
                ((TextView) resume(home).findViewById(R.id.tvCustomerName)).getText().toString());
        // with none stored and none open, the customer list shows
        PreferenceHelper.getInstance(home).putVisitId(null);
        drawer(home, "fragment_customer");
        waitFor(() -> home.isFragmentShowing("fragment_customer"));
        // No visit screen was started, so nothing is queued.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void visitButtonsOpenTheirScreens() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        int[] buttons = {R.id.tvOrdering, R.id.tvWriteDiscussion, R.id.tvOrderCart, R.id.tvHistory,
                R.id.tvContactDetail, R.id.tvIssue};
        Class<?>[] screens = {CustomerOrderingActivity.class, CustomerDiscussionActivity.class,
                CustomerOrderCartActivity.class, CustomerHistoryActivity.class, MAsterDetailsActivity.class,
                IssueListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(visit, buttons[i]);
            // getNextStartedActivity takes each intent off the queue, so each check sees only its
            // own click.
            assertEquals(screens[i].getName(), shadowOf(visit).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void discussionIsKeptAndEmptyIsNotSaved() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        click(visit, R.id.tvWriteDiscussion);
        CustomerDiscussionActivity discussion = next(visit, CustomerDiscussionActivity.class);
        // Saving an empty discussion keeps the screen open. A typed one is kept in preferences and
        // filled in again when the screen reopens.
        click(discussion, R.id.btnSave);
        assertFalse(discussion.isFinishing());
        type(discussion, R.id.etDiscussion, "Asked for the new head lamps");
        click(discussion, R.id.btnSave);
        assertTrue(discussion.isFinishing());
        assertEquals("Asked for the new head lamps", PreferenceHelper.getInstance(visit).getVisitDiscussion());
        click(visit, R.id.tvWriteDiscussion);
        assertEquals("Asked for the new head lamps",
                ((TextView) next(visit, CustomerDiscussionActivity.class).findViewById(R.id.etDiscussion)).getText().toString());
    }

    @Test
    public void endsVisitWithDiscussion() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        CustomerVisitActivity visit = runningVisit(home, "C0001");
        // With a discussion but no order placed, exit first warns about the missing order and then
        // asks to confirm.
        PreferenceHelper.getInstance(visit).putVisitDiscussion("Stock is low");
        click(visit, R.id.tvExitVisit);
        assertEquals(visit.getString(R.string.text_there_is_no_order_placed), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(visit.getString(R.string.msg_visit_exiting), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Ending sends status 1 and the discussion, returns RESULT_OK, and clears the visit id and
        // the stored customer.
        waitFor(visit::isFinishing);
        JSONObject stored = WebServiceStandIn.stored("visits").getJSONObject(11);
        assertEquals(1, stored.getInt("status"));
        assertEquals("Stock is low", stored.getString("visit_discussion"));
        assertEquals(Activity.RESULT_OK, shadowOf(visit).getResultCode());
        assertTrue(Utils.isEmpty(PreferenceHelper.getInstance(visit).getVisitId()));
        assertNull(new DBAdapter(visit).getCustomer());
        // Handing that result to the home screen brings back the customer list.
        shadowOf(home).receiveResult(visit.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> home.isFragmentShowing("fragment_customer"));
    }

    @Test
    public void exitWarnsInOrder() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        PreferenceHelper prefs = PreferenceHelper.getInstance(visit);
        // The warnings come in a fixed order. A filled cart comes first. Next comes a missing
        // order with a missing discussion, joined by a space and newline when both apply. Last
        // comes the plain exit confirmation.
        fillCart(visit, "D001");
        click(visit, R.id.tvExitVisit);
        assertEquals(visit.getString(R.string.text_cart_is_filled), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the cart warning opens the cart screen.
        assertEquals(CustomerOrderCartActivity.class.getName(), shadowOf(visit).getNextStartedActivity().getComponent().getClassName());

        new DBAdapter(visit).deleteCart();
        click(visit, R.id.tvExitVisit);
        assertEquals(visit.getString(R.string.text_there_is_no_order_placed) + " \n"
                + visit.getString(R.string.text_no_discussion), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the joined warning opens the discussion screen.
        assertEquals(CustomerDiscussionActivity.class.getName(), shadowOf(visit).getNextStartedActivity().getComponent().getClassName());

        // Marking an order as placed leaves only the discussion warning; adding a discussion then
        // leaves only the exit confirmation.
        prefs.putOneOrderPlace(true);
        click(visit, R.id.tvExitVisit);
        assertEquals(visit.getString(R.string.text_no_discussion), dialogText());

        prefs.putVisitDiscussion("Done");
        click(visit, R.id.tvExitVisit);
        assertEquals(visit.getString(R.string.msg_visit_exiting), dialogText());
    }

    @Test
    public void cancelsVisitAndClearsCart() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        fillCart(visit, "D001");
        click(visit, R.id.tvCancelVisit);
        assertEquals(visit.getString(R.string.msg_visit_cancel), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(visit::isFinishing);
        assertEquals("Visit cancelled", ShadowToast.getTextOfLatestToast());
        // Cancelling stores status 2 and clears the visit id, the customer, the cart and the
        // distributor.
        assertEquals(2, WebServiceStandIn.stored("visits").getJSONObject(11).getInt("status"));
        assertTrue(Utils.isEmpty(PreferenceHelper.getInstance(visit).getVisitId()));
        DBAdapter db = new DBAdapter(visit);
        assertNull(db.getCustomer());
        assertTrue(db.isCartIsEmpty());
        assertNull(db.getDistributor());
    }
}
