/*
 * Drives the order cart screen of a running visit through Robolectric, checking its totals, row
 * edits and deletion, and placing an order against the data WebServiceStandIn serves and stores.
 * Every test starts from the same state, built by fillCart and openCart. That state is a visit
 * opened by runningVisit, a two-item cart written straight into the local database, and a stored
 * distributor; the visit's cart button then opens the screen. The dialog helpers from AppTest
 * answer the quantity, delete and remark prompts, and the asserts read back the screen text, the
 * database cart and what WebServiceStandIn stored.
 */
package com.jalbetec.group.activity;

import android.content.DialogInterface;
import android.widget.ExpandableListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Distributor;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static com.jalbetec.group.activity.CustomerProductItemsActivityTest.cart;
import static com.jalbetec.group.activity.CustomerVisitActivityTest.runningVisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerOrderCartActivityTest extends AppTest {

    /** The cart holds two of each of the first two items, for a distributor of that code. */
    static CustomerVisitActivity fillCart(CustomerVisitActivity visit, String distributorCode) throws Exception {
        ArrayList<ItemProduct> items = new ArrayList<>();
        // The stored list is wrapped under item_list so it parses the way a server reply does,
        // giving the cart rows the same fields the product screens load.
        ParsingController.getInstance(visit).parseProductItems(
                new JSONObject().put("item_list", WebServiceStandIn.stored("items")).toString(), items);
        // Keeps only the first two parsed items, and subList throws if fewer than two are stored.
        // At two of each, the cart total later shown is 1460.00.
        items.subList(2, items.size()).clear();
        for (ItemProduct item : items)
            item.setItemQuantity(2);
        // The cart is written directly, without the add-to-cart flow, so every test starts from
        // the same known cart.
        new DBAdapter(visit).addItemsToCart(items);
        Distributor distributor = new Distributor();
        // The caller picks the code, so a test can store a distributor WebServiceStandIn knows,
        // such as D001, or one it does not, such as D999.
        distributor.setBpCode(distributorCode);
        distributor.setBpName("Mumbai Auto Distributors");
        new DBAdapter(visit).createDistributor(distributor);
        // Returns the same visit so the call can be chained into openCart.
        return visit;
    }

    static CustomerOrderCartActivity openCart(CustomerVisitActivity visit) {
        // Each call starts a fresh cart screen from the same visit and returns the activity that
        // click started.
        click(visit, R.id.tvOrderCart);
        return next(visit, CustomerOrderCartActivity.class);
    }

    /** Clicks the view of that id in the cart row at that position. */
    static void row(CustomerOrderCartActivity cart, int position, int id) {
        ExpandableListView list = cart.findViewById(R.id.listViewCart);
        // Lays out the list's rows so getChildAt finds a view at that position.
        shadowOf(list).populateItems();
        list.getChildAt(position).findViewById(id).performClick();
        // Runs the work the click posted to the main looper, so the dialog it opens exists before
        // the caller answers it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void cartShowsTotalsAndChangesRows() throws Exception {
        CustomerVisitActivity visit = fillCart(runningVisit(login(USER, PASSWORD), "C0001"), "D001");
        CustomerOrderCartActivity cart = openCart(visit);
        assertEquals("Mumbai Auto Distributors", text(cart, R.id.tvDistrbutorName));
        // 1460.00 is two each of two items; the later steps show the first costs 250.00 a piece
        // and the second 480.00.
        assertEquals("Rs. 1460.00", text(cart, R.id.tvTotal));
        assertEquals("4", text(cart, R.id.tvQtyTotal));
        row(cart, 0, R.id.tvItemCartQuantity);
        dialogInput(R.id.etEnterQuantity, "5");
        // Raising the first row from 2 to 5 adds 3 × 250.00 = 750.00, so 1460.00 becomes 2210.00.
        assertEquals("Rs. 2210.00", text(cart, R.id.tvTotal));
        assertEquals(5, cart(cart).get(0).getItemQuantity());
        row(cart, 0, R.id.tvItemCartQuantity);
        // An empty entry is ignored and the quantity stays 5.
        dialogInput(R.id.etEnterQuantity, "");
        assertEquals(5, cart(cart).get(0).getItemQuantity());
        // Deleting the first row and confirming leaves only the second item: 2 × 480.00 = 960.00
        // over 2 pieces.
        row(cart, 0, R.id.btnImgDeletItem);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rs. 960.00", text(cart, R.id.tvTotal));
        assertEquals("2", text(cart, R.id.tvQtyTotal));
        assertEquals("HL-002", cart(cart).get(0).getItemCode());
        assertEquals(1, cart(cart).size());
    }

    @Test
    public void placesOrderForTheVisit() throws Exception {
        CustomerOrderCartActivity cart = openCart(fillCart(runningVisit(login(USER, PASSWORD), "C0001"), "D001"));
        click(cart, R.id.btnPlaceOrder);
        dialogInput(R.id.etEnterOrderRemark, "Deliver by Friday");
        // The screen finishes only once the send succeeds, so the results are read after waiting
        // for that.
        waitFor(cart::isFinishing);
        assertEquals(cart.getString(R.string.msg_order_placed_success), ShadowToast.getTextOfLatestToast());
        // WebServiceStandIn already holds eleven orders, so the new one is at index 11.
        JSONObject order = WebServiceStandIn.stored("orders").getJSONObject(11);
        // The order carries the employee, the visit's customer, the stored distributor, visit id
        // 12 from runningVisit, the remark and the cart total of 1460.0 from fillCart.
        assertEquals("E001 C0001 D001 12 Deliver by Friday 1460.0", order.getString("emp_code") + " "
                + order.getString("cust_code") + " " + order.getString("bp_code") + " " + order.getString("visit_id")
                + " " + order.getString("order_remarks") + " " + order.getDouble("order_total_amount"));
        assertEquals(2, order.getJSONArray("items").length());
        // A placed order sets the one-order flag that the visit's exit warnings read, and empties
        // both the cart and the stored distributor.
        assertTrue(PreferenceHelper.getInstance(cart).isOneOrderPlaced());
        assertTrue(new DBAdapter(cart).isCartIsEmpty());
        assertNull(new DBAdapter(cart).getDistributor());
    }

    @Test
    public void orderNeedsItemsRemarkAndKnownDistributor() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        // Opening the cart before fillCart gives an empty cart, which is refused before any remark
        // is asked.
        CustomerOrderCartActivity empty = openCart(visit);
        click(empty, R.id.btnPlaceOrder);
        assertEquals(empty.getString(R.string.text_cart_is_empyt_no_item), ShadowToast.getTextOfLatestToast());

        CustomerOrderCartActivity cart = openCart(fillCart(visit, "D999"));
        click(cart, R.id.btnPlaceOrder);
        // An empty remark is refused with a toast, so the order button has to be pressed again.
        dialogInput(R.id.etEnterOrderRemark, "");
        assertEquals(cart.getString(R.string.msg_please_enter_order_remark), ShadowToast.getTextOfLatestToast());
        click(cart, R.id.btnPlaceOrder);
        dialogInput(R.id.etEnterOrderRemark, "Urgent");
        // D999 is not among the distributors WebServiceStandIn knows, so the send fails with that
        // message; the toast comes after the dialog closes, hence the wait.
        waitFor(() -> "Please select a distributor".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open, the stored orders stay at eleven and the cart is kept
        // for another try.
        assertFalse(cart.isFinishing());
        assertEquals(11, WebServiceStandIn.stored("orders").length());
        assertFalse(new DBAdapter(cart).isCartIsEmpty());

        // no distributor stored: the order is not sent
        new DBAdapter(visit).deleteDistributor();
        CustomerOrderCartActivity noDistributor = openCart(visit);
        click(noDistributor, R.id.btnPlaceOrder);
        dialogInput(R.id.etEnterOrderRemark, "Urgent");
        // The toast is checked with no wait, and the order count is still eleven.
        assertEquals(noDistributor.getString(R.string.text_select_distributor), ShadowToast.getTextOfLatestToast());
        assertEquals(11, WebServiceStandIn.stored("orders").length());
    }
}
