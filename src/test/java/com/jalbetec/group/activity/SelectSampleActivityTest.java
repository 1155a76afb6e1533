/*
 * Follows one sample selection end to end: an empty samples tab, picking items by group, category,
 * search and tick in SelectSampleActivity, reviewing and deleting them in
 * ViewSelectedSampleActivity, uploading, and seeing the result on the home screen. Between the
 * pick and the upload the items sit in the local DBAdapter table, and the test reads that table
 * through local() at each step. row() builds a new view for a list position, so it reflects the
 * adapter's current state and not a recycled view.
 */
package com.jalbetec.group.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.SampleBean;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static com.jalbetec.group.activity.CustomerVisitActivityTest.tapCustomer;
import static com.jalbetec.group.fragments.SampleFragmentTest.samples;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectSampleActivityTest extends AppTest {

    static View row(ListView list, int position) {
        // Passing null as the old view makes the adapter inflate and bind a new row.
        return list.getAdapter().getView(position, null, list);
    }

    private static ArrayList<SampleBean> local(DBAdapter db) {
        return db.getAllSample(new ArrayList<>());
    }

    @Test
    public void choosesSamplesAndUploadsThem() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        View samples = samples(home);
        assertEquals(View.VISIBLE, samples.findViewById(R.id.tvNoRecord).getVisibility());
        assertEquals(View.GONE, samples.findViewById(R.id.listViewPriceList).getVisibility());
        samples.findViewById(R.id.btnSelectProduct).performClick();

        SelectSampleActivity select = next(home, SelectSampleActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        click(select, R.id.tvSelectGroup);
        pick(0);
        click(select, R.id.tvSelectCategory);
        pick(0);
        ListView items = select.findViewById(R.id.listViewPriceList);
        // Group and category at position 0 give three items in this data.
        assertEquals(3, items.getAdapter().getCount());
        SearchView search = (SearchView) select.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "round" leaves one item. The tick made while the list was filtered is still on position
        // 1 once the query is cleared, so ticks follow the item and not the row.
        search.setQuery("round", false);
        waitFor(() -> items.getAdapter().getCount() == 1);
        row(items, 0).findViewById(R.id.chkSelected).performClick();
        search.setQuery("", false);
        waitFor(() -> items.getAdapter().getCount() == 3);
        assertTrue(((CheckBox) row(items, 1).findViewById(R.id.chkSelected)).isChecked());
        row(items, 0).findViewById(R.id.chkSelected).performClick();

        // Tapping the item name, not its checkbox, opens the detail screen for that item.
        row(items, 2).findViewById(R.id.tvItemName).performClick();
        SampleSelectionDetailActivity detail = next(select, SampleSelectionDetailActivity.class);
        assertEquals("HL-003", ((TextView) detail.findViewById(R.id.tvCode)).getText().toString());

        DBAdapter db = new DBAdapter(select);
        click(select, R.id.btnAddProd);
        next(select, ViewSelectedSampleActivity.class);
        // the ticks are gone; an item added again keeps its one row
        assertFalse(((CheckBox) row(items, 0).findViewById(R.id.chkSelected)).isChecked());
        row(items, 0).findViewById(R.id.chkSelected).performClick();
        click(select, R.id.btnAddProd);
        // The first add stored rows 0 and 1; adding row 0 again leaves the count at two.
        assertEquals(2, local(db).size());

        ViewSelectedSampleActivity chosen = next(select, ViewSelectedSampleActivity.class);
        ListView rows = chosen.findViewById(R.id.listViewPriceList);
        assertEquals("HL-002", ((TextView) row(rows, 0).findViewById(R.id.tvItemCode)).getText().toString());
        // With nothing ticked, delete opens no new alert, so the latest alert dialog is the same
        // object before and after.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chosen).clickMenuItem(R.id.action_delete);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        row(rows, 0).findViewById(R.id.chkSelected).performClick();
        shadowOf(chosen).clickMenuItem(R.id.action_delete);
        // Confirming removes HL-002 from both the table and the list, leaving only HL-001.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("HL-001", local(db).get(0).getItem_code());
        assertEquals(1, rows.getAdapter().getCount());

        // Update uploads the one remaining sample, closes the screen and empties the local table.
        click(chosen, R.id.btnUpdateProduct);
        waitFor(chosen::isFinishing);
        JSONArray kept = WebServiceStandIn.stored("samples");
        assertEquals(1, kept.length());
        assertEquals("HL-001", kept.getJSONObject(0).getString("item_code"));
        assertEquals(0, local(db).size());

        // Back on home, the samples tab lists the uploaded item by its name.
        drawer(home, "fragment_home");
        ListView list = samples(home).findViewById(R.id.listViewPriceList);
        assertEquals("Head Lamp H4 12V", ((TextView) row(list, 0).findViewById(R.id.tvItemName)).getText().toString());

        // with today's samples chosen, a visit starts
        tapCustomer(home, "Mechanic", "Andheri", "Shree Auto Works");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waits until an activity start is recorded after the visit dialog is confirmed.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        next(home, CustomerVisitActivity.class);
    }
}
