/*
 * Exercises picking products for an order. A group and a category are chosen on the ordering
 * screen, quantities are entered on the item list, and the chosen items go into the cart through
 * the distributor dialog. The items helper walks the ordering screen to the item list, quantity
 * fills one row through its dialog, and cart reads back the database cart; the cart tests reuse
 * cart. The first test ends by following the results that close the item list and the ordering
 * screen and make the visit open the cart.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.components.DistDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.jalbetec.group.activity.CustomerOrderingActivityTest.ordering;
import static com.jalbetec.group.activity.CustomerVisitActivityTest.runningVisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerProductItemsActivityTest extends AppTest {

    /** The items of that group and category. */
    static CustomerProductItemsActivity items(CustomerOrderingActivity ordering, String group, String category) {
        click(ordering, R.id.tvSelectGroup);
        choose(R.id.lvDialog, group);
        // Choosing a group loads its categories behind a progress dialog, so the category is
        // picked only once that dialog closes.
        waitFor(() -> !Utils.isDialogShowing());
        click(ordering, R.id.tvSelectCategory);
        choose(R.id.lvDialog, category);
        click(ordering, R.id.btnGetRecords);
        CustomerProductItemsActivity items = next(ordering, CustomerProductItemsActivity.class);
        // The item list also loads behind a progress dialog.
        waitFor(() -> !Utils.isDialogShowing());
        return items;
    }

    /** Enters the quantity of the row at that position through its quantity dialog. */
    static void quantity(CustomerProductItemsActivity items, int position, String quantity) {
        ListView list = items.findViewById(R.id.listViewProductItem);
        // Lays out the rows so getChildAt returns the row at that position.
        shadowOf(list).populateItems();
        list.getChildAt(position).findViewById(R.id.tvItemQuantity).performClick();
        dialogInput(R.id.etEnterQuantity, quantity);
    }

    static ArrayList<ItemProduct> cart(Activity activity) {
        ArrayList<ItemProduct> cart = new DBAdapter(activity).getAllCartItems(new ArrayList<ItemProduct>());
        // A null result is turned into an empty list, so callers can always call isEmpty and size.
        return cart == null ? new ArrayList<ItemProduct>() : cart;
    }

    @Test
    public void addsChosenItemsToCartWithDistributor() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        CustomerOrderingActivity ordering = ordering(visit);
        CustomerProductItemsActivity items = items(ordering, "Lighting", "Head Lamp");
        assertEquals(3, ((ListView) items.findViewById(R.id.listViewProductItem)).getCount());
        quantity(items, 0, "3");
        quantity(items, 1, "2");
        click(items, R.id.btnAddToCart);
        // The distributor dialog opens after a load, so the test waits until it is the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DistDialog);
        Dialog distributors = ShadowDialog.getLatestDialog();
        ListView list = distributors.findViewById(R.id.listViewDistbutor);
        assertEquals(3, list.getCount());
        // another state reloads the list
        ((Spinner) distributors.findViewById(R.id.spinnerState)).setSelection(1);
        // The reloaded list holds a single distributor, the one clicked next.
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).clickFirstItemContainingText("Gujarat Auto Agencies");
        // The toast counts the items given a quantity, rows 0 and 1, so 2.
        assertEquals("2 " + items.getString(R.string.text_item_added_to_cart), ShadowToast.getTextOfLatestToast());
        assertTrue(items.isFinishing());
        // The chosen distributor, D004, is stored, and the cart holds the entered quantities 3 and
        // 2 in list order.
        assertEquals("D004", new DBAdapter(visit).getDistributor().getBpCode());
        ArrayList<ItemProduct> cart = cart(visit);
        assertEquals("HL-001 3, HL-002 2", cart.get(0).getItemCode() + " " + cart.get(0).getItemQuantity()
                + ", " + cart.get(1).getItemCode() + " " + cart.get(1).getItemQuantity());
        // the ordering screen closes and the visit opens the cart
        shadowOf(ordering).receiveResult(items.getIntent(), Activity.RESULT_OK, null);
        assertTrue(ordering.isFinishing());
        shadowOf(visit).receiveResult(ordering.getIntent(), Activity.RESULT_OK, null);
        next(visit, CustomerOrderCartActivity.class);
    }

    @Test
    public void checksChoicesFiltersAndAddsToCartedItem() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        CustomerOrderingActivity ordering = ordering(visit);
        // With no group, and then with no category, Get Records refuses with a toast. With no
        // quantity entered, Add to Cart refuses too.
        click(ordering, R.id.btnGetRecords);
        assertEquals(ordering.getString(R.string.msg_please_select_group), ShadowToast.getTextOfLatestToast());
        click(ordering, R.id.tvSelectGroup);
        choose(R.id.lvDialog, "Lighting");
        waitFor(() -> !Utils.isDialogShowing());
        click(ordering, R.id.btnGetRecords);
        assertEquals(ordering.getString(R.string.msg_please_select_category), ShadowToast.getTextOfLatestToast());
        CustomerProductItemsActivity items = items(ordering, "Lighting", "Head Lamp");
        click(items, R.id.btnAddToCart);
        assertEquals(items.getString(R.string.text_no_item_selected), ShadowToast.getTextOfLatestToast());

        ListView list = items.findViewById(R.id.listViewProductItem);
        SearchView search = (SearchView) items.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("round", false);
        // The search filter runs after the query is set, so the test waits until one row is left.
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals("Head Lamp Assembly Round", text(next(items, ProductItemDetailActivity.class), R.id.tvName));

        // with no distributor to choose from, the screen is not left blocked
        WebServiceStandIn.put("distributors", new JSONArray());
        // Row 0 is now the only row the search left, the round lamp, and it gets 5.
        quantity(items, 0, "5");
        click(items, R.id.btnAddToCart);
        waitFor(() -> !Utils.isDialogShowing());
        // With no distributor to pick, nothing reaches the cart.
        assertTrue(cart(visit).isEmpty());

        // an item already in the cart gets the new quantity added
        CustomerOrderCartActivityTest.fillCart(visit, "D001");
        click(items, R.id.btnAddToCart);
        // fillCart stored two of each of the first two items, and the round lamp is the second.
        // Its 2 plus the 5 entered gives 7. This is checked right after the click, with a
        // distributor already stored.
        assertEquals(7, cart(visit).get(1).getItemQuantity());
    }
}
