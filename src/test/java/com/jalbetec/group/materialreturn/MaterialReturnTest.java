/*
 * Tests of the material return flow: choosing a distributor, filling the header form in
 * StartMaterialReturnActivity, picking items with quantity, rate and reason in
 * MaterialSelectionActivity, reviewing them in MaterialCartActivity and submitting. The header and
 * the item lines are kept through DBAdapter between screens, so the tests seed and read them there
 * directly. A submitted return lands in the returns held by WebServiceStandIn. Validation is
 * checked one message at a time in the order the screens raise it, and the amounts are traced as
 * quantity times rate.
 */
package com.jalbetec.group.materialreturn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.MaterialItemSelectBean;
import com.jalbetec.group.models.MaterialRBean;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialReturnTest extends AppTest {

    /**
     * Taken once when the class loads; the form tests pick TODAY and expect YESTERDAY to be
     * stored.
     */
    private static final LocalDate TODAY = LocalDate.now(), YESTERDAY = TODAY.minusDays(1);

    /** Fills the header form; each date is picked as today, which the picker holds to yesterday. */
    private static void fill(StartMaterialReturnActivity form) {
        type(form, R.id.etContactPersonName, "Ramesh Gupta");
        type(form, R.id.etCustMobile, "9820200001");
        type(form, R.id.etInvoiceNo, "INV-7");
        pickDate(form, R.id.tvInvoiceDate, TODAY);
        type(form, R.id.etLrNO, "LR-9");
        pickDate(form, R.id.tvLrDate, TODAY);
        type(form, R.id.etTransporterName, "VRL");
        type(form, R.id.etNoOfBox, "2");
        type(form, R.id.etDeliverToPlantName, "Pune Plant");
    }

    @Test
    public void startsAReturnForADistributorAndResumesIt() {
        MainHomeActivity home = login(USER, PASSWORD);
        drawer(home, "fragment_material");
        waitFor(() -> !Utils.isDialogShowing());
        click(home, R.id.tvSelectTerritory);
        // Picks the territory by its label in the dialog list; the retailer list then holds one
        // distributor.
        choose(R.id.lvSelectRoot, "Andheri");
        waitFor(() -> !Utils.isDialogShowing());
        ListView list = home.findViewById(R.id.listViewRetailer);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Confirms the dialog that the row opens, which leads on to the header form.
        answer(DialogInterface.BUTTON_POSITIVE);
        StartMaterialReturnActivity form = next(home, StartMaterialReturnActivity.class);
        assertEquals("Mumbai Auto Distributors (D001)", text(form, R.id.tvSelectedCustomer));
        fill(form);
        click(form, R.id.btnNext);
        next(form, MaterialCartActivity.class);
        MaterialRBean header = new DBAdapter(home).getMaterialCust();
        // Both picked dates are stored as yesterday in yyyy-MM-dd, the form LocalDate.toString
        // gives.
        assertEquals("D001 Ramesh Gupta INV-7 " + YESTERDAY + " LR-9 " + YESTERDAY + " VRL 2 Pune Plant",
                String.join(" ", header.getCustomer_code(), header.getContact_person(), header.getInvoice_no(),
                        header.getInvoice_date(), header.getLr_no(), header.getLr_date(), header.getTransp_name(),
                        header.getNo_of_box(), header.getPlant_name()));

        drawer(home, "fragment_material");
        // With a header stored, the drawer entry opens the form again, filled in from the
        // database.
        StartMaterialReturnActivity again = next(home, StartMaterialReturnActivity.class);
        assertEquals("INV-7", text(again, R.id.etInvoiceNo));
        // The reopened form shows the stored date in the app's display format, built here from the
        // same yesterday.
        assertEquals(Utils.getUnoDisplayDateFormat().format(java.sql.Date.valueOf(YESTERDAY)), text(again, R.id.tvLrDate));
        click(again, R.id.btnClear);
        // Clear removes the stored header.
        assertNull(new DBAdapter(home).getMaterialCust());
    }

    @Test
    public void headerChecksComeInScreenOrder() {
        Customer customer = new Customer();
        customer.setCustName("Mumbai Auto Distributors");
        customer.setCustCode("D001");
        // Starting the form directly with a customer extra and new_action set to new skips the
        // distributor list.
        StartMaterialReturnActivity form = start(StartMaterialReturnActivity.class,
                new Intent().putExtra("customer", customer).putExtra("new_action", "new"));
        Object[][] checks = {{R.id.etContactPersonName, "Enter name"}, {R.id.etCustMobile, "Enter mobile no"},
                {R.id.etInvoiceNo, "Enter invoice no"}, {R.id.tvInvoiceDate, "Please select invoice date"},
                {R.id.etLrNO, "Enter L.R. no"}, {R.id.tvLrDate, "Please select LR date"},
                {R.id.etTransporterName, "Enter Transporter Name"}, {R.id.etNoOfBox, "Enter No of box"},
                {R.id.etDeliverToPlantName, "Enter Plant Name"}};
        // Each press of Next is expected to stop at the first empty field: a text field gets an
        // error on itself, and a date field gives a toast. The field is then filled, so the next
        // press moves on to the next check.
        for (Object[] check : checks) {
            int id = (Integer) check[0];
            click(form, R.id.btnNext);
            View field = form.findViewById(id);
            if (field instanceof EditText) {
                assertEquals(check[1], ((EditText) field).getError().toString());
                type(form, id, "1");
            } else {
                assertEquals(check[1], ShadowToast.getTextOfLatestToast());
                // A past date is kept as picked, and the header stores it as 2024-05-20.
                pickDate(form, id, LocalDate.of(2024, 5, 20));
            }
        }
        click(form, R.id.btnNext);
        assertEquals("2024-05-20", new DBAdapter(form).getMaterialCust().getInvoice_date());
    }

    /** Opens a dialog from the first row of the selection list and types the value in it. */
    private static void enter(ListView list, int view, String value) {
        list.getAdapter().getView(0, null, list).findViewById(view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = dialog.findViewById(R.id.etEnterQuantity);
        // Types one character at a time into the dialog's quantity field, as a keyboard would.
        for (char key : value.toCharArray())
            field.append(String.valueOf(key));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirm click posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    /** The selection screen with group Lighting and category Head Lamp chosen. */
    private static ListView headLamps(MaterialSelectionActivity select) {
        waitFor(() -> !Utils.isDialogShowing());
        click(select, R.id.tvSelectGroup);
        pick(0);
        click(select, R.id.tvSelectCategory);
        pick(0);
        return select.findViewById(R.id.listView);
    }

    @Test
    public void addsATickedItemWithQuantityRateAndReason() {
        login(USER, PASSWORD);
        MaterialCartActivity cart = start(MaterialCartActivity.class, null);
        click(cart, R.id.btnSubmit);
        // With nothing in the cart, submit only shows a toast.
        assertEquals("Please select item", ShadowToast.getTextOfLatestToast());
        click(cart, R.id.btnAdd);
        MaterialSelectionActivity select = next(cart, MaterialSelectionActivity.class);
        ListView list = headLamps(select);
        // Ticking the row marks it for adding; its quantity, rate and reason are then set on that
        // same row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.chkSelected).performClick();
        enter(list, R.id.edtItemQty, "2");
        // The rate 12.505 is kept as 12.50, so the amount is 2 × 12.50 = 25.0.
        enter(list, R.id.edtItemRate, "12.505");
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvReason).performClick();
        choose(R.id.lvDialog, "Defective");
        click(select, R.id.btnAdd);
        // Add finishes the selection screen and stores the line, which is read back through
        // DBAdapter.
        assertTrue(select.isFinishing());
        MaterialItemSelectBean line = new DBAdapter(cart).getAllMaterialReturn(new ArrayList<>()).get(0);
        assertEquals("HL-001 2 12.50 25.0 2", String.join(" ", line.getItem_code(), line.getItem_qty(),
                line.getItem_rate(), String.valueOf(line.getItem_amount()), line.getReason_id()));
    }

    @Test
    public void theProgressGoesWhenTheReasonsCannotBeAskedForOrTheGroupsFail() throws Exception {
        login(USER, PASSWORD);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // the groups are asked for; the connection goes before their reply chains the reasons
        Robolectric.buildActivity(MaterialSelectionActivity.class).create();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settle();
        assertFalse(Utils.isDialogShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With no employees on the server, the groups request fails with Unknown employee, and the
        // dialog still closes.
        WebServiceStandIn.put("employees", new JSONArray());
        start(MaterialSelectionActivity.class, null);
        settle();
        assertEquals("Unknown employee", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.isDialogShowing());
    }

    @Test
    public void addNeedsAnItemAndItsQuantityRateAndReason() {
        login(USER, PASSWORD);
        MaterialSelectionActivity select = start(MaterialSelectionActivity.class, null);
        waitFor(() -> !Utils.isDialogShowing());
        click(select, R.id.btnAdd);
        // The checks run in order: any item, then quantity, then rate, then reason, one toast per
        // press.
        assertEquals("Please add any item", ShadowToast.getTextOfLatestToast());
        ListView list = headLamps(select);
        list.getAdapter().getView(0, null, list).findViewById(R.id.chkSelected).performClick();
        click(select, R.id.btnAdd);
        assertEquals("Enter Quantity", ShadowToast.getTextOfLatestToast());
        enter(list, R.id.edtItemQty, "1");
        click(select, R.id.btnAdd);
        assertEquals("Enter Rate", ShadowToast.getTextOfLatestToast());
        enter(list, R.id.edtItemRate, "5");
        click(select, R.id.btnAdd);
        assertEquals("Select Reason", ShadowToast.getTextOfLatestToast());
        // No press passed every check, so nothing was stored.
        assertTrue(new DBAdapter(select).getAllMaterialReturn(new ArrayList<>()).isEmpty());
    }

    /**
     * Builds a ready line: qty must parse as an int and rate as a double, or this throws
     * NumberFormatException. The amount is qty × rate, for example 2 × 12.50 = 25.0, and the
     * reason is fixed to Damaged with id 1.
     */
    public static MaterialItemSelectBean line(String code, String qty, String rate) {
        MaterialItemSelectBean bean = new MaterialItemSelectBean();
        bean.setItem_code(code);
        bean.setItem_name(code);
        bean.setItem_unit("PCS");
        bean.setItem_qty(qty);
        bean.setItem_rate(rate);
        bean.setItem_amount(Integer.parseInt(qty) * Double.parseDouble(rate));
        bean.setReason("Damaged");
        bean.setReason_id("1");
        return bean;
    }

    @Test
    public void addingAnItemAgainAddsItsQuantityAndRecomputesTheAmount() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.addMaterialItem(new ArrayList<>(Arrays.asList(line("HL-001", "2", "12.50"))));
        // HL-001 comes again with 2 more, so it merges with the stored line instead of adding a
        // third.
        db.addMaterialItem(new ArrayList<>(Arrays.asList(line("HL-001", "2", "12.50"), line("TL-001", "1", "3"))));
        ArrayList<MaterialItemSelectBean> lines = db.getAllMaterialReturn(new ArrayList<>());
        assertEquals(2, lines.size());
        assertEquals("4", lines.get(0).getItem_qty());
        // 4 × 12.50 = 50.0.
        assertEquals(50.0, lines.get(0).getItem_amount(), 0);
    }

    @Test
    public void theCartShowsEachAmountWithItsPaise() {
        new DBAdapter(RuntimeEnvironment.getApplication())
                .addMaterialItem(new ArrayList<>(Arrays.asList(line("HL-001", "3", "12.25"))));
        ListView list = start(MaterialCartActivity.class, null).findViewById(R.id.listView);
        // 3 × 12.25 = 36.75, shown with both decimals.
        assertEquals("Total RS: 36.75", texts(list.getAdapter().getView(0, null, list), R.id.tvItemTotal));
    }

    @Test
    public void submitsTheReturnAfterAFailedTryAndTheDashboardCountsIt() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        DBAdapter db = new DBAdapter(home);
        MaterialRBean header = new MaterialRBean();
        header.setCustomer_code("D001");
        header.setCustomer_name("Mumbai Auto Distributors");
        header.setContact_person("Ramesh Gupta");
        header.setPhone_no("9820200001");
        header.setInvoice_no("INV-7");
        header.setInvoice_date(YESTERDAY.toString());
        header.setLr_no("LR-9");
        header.setLr_date(YESTERDAY.toString());
        header.setTransp_name("VRL");
        header.setNo_of_box("2");
        header.setPlant_name("Pune Plant");
        db.createMaterialCust(header);
        // Totals: quantity 2 + 3 = 5, and amount 2 × 250 + 3 × 10 = 530.0.
        db.addMaterialItem(new ArrayList<>(Arrays.asList(line("HL-001", "2", "250"), line("TL-001", "3", "10"))));

        MaterialCartActivity cart = start(MaterialCartActivity.class, null);
        ListView list = cart.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5 RS: 530.0", text(cart, R.id.tvTotalQty) + " " + text(cart, R.id.tvTotalAmt));
        // Row 1 is TL-001; once it is deleted, the totals drop to 2 and 500.0.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ivCLear).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2 RS: 500.0", text(cart, R.id.tvTotalQty) + " " + text(cart, R.id.tvTotalAmt));

        JSONArray distributors = WebServiceStandIn.stored("distributors");
        // The distributors are saved and emptied so the first submit fails, then put back for the
        // second.
        WebServiceStandIn.put("distributors", new JSONArray());
        click(cart, R.id.btnSubmit);
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Distributor not found", ShadowToast.getTextOfLatestToast());
        // The failed submit leaves the cart open.
        assertFalse(cart.isFinishing());
        WebServiceStandIn.put("distributors", distributors);
        click(cart, R.id.btnSubmit);
        waitFor(cart::isFinishing);
        JSONObject stored = WebServiceStandIn.stored("returns").getJSONObject(0);
        // The server receives the totals left after the delete: 2 pieces and 500.0.
        assertEquals("D001 INV-7 2 500.0", stored.getString("cust_code") + " " + stored.getString("invoice_no")
                + " " + stored.getInt("total_qty") + " " + stored.getDouble("total_amount"));
        assertNull(db.getMaterialCust());
        // A successful submit clears both the stored header and the lines.
        assertTrue(db.getAllMaterialReturn(new ArrayList<>()).isEmpty());

        click(home, R.id.tvDaily);
        waitFor(() -> !Utils.isDialogShowing());
        // The daily dashboard then counts this one return under material invoices.
        assertEquals("1", text(home, R.id.tvMaterialInvoice));
    }
}
