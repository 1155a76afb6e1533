/*
 * Tests of the price list fragment. A group and then a category must be picked before items show,
 * the toolbar SearchView filters them, and a row opens PriceDetailActivity. The share menu sends
 * the shown items either as a PDF file or as text. headLamps does the picking, and share drives
 * the menu and its dialog and returns the intent wrapped in the chooser.
 */
package com.jalbetec.group.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.activity.PriceDetailActivity;
import com.jalbetec.group.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PriceListFragmentTest extends AppTest {

    /** Opens the price list from the drawer and picks group Lighting, category Head Lamp. */
    private static ListView headLamps(MainHomeActivity home) {
        drawer(home, "fragment_price_list");
        waitFor(() -> !Utils.isDialogShowing());
        click(home, R.id.tvSelectGroup);
        // pick(0) takes the first entry of the list dialog just opened: Lighting here and Head
        // Lamp below.
        pick(0);
        click(home, R.id.tvSelectCategory);
        pick(0);
        return home.findViewById(R.id.listViewPriceList);
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view and reads one of its text fields.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void browsesFiltersAndOpensAnItem() {
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = headLamps(home);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Rs. 250.00", row(list, 0, R.id.tvItemPrice));
        // The third item has no price and shows N/A instead of a Rs. figure.
        assertEquals("N/A", row(list, 2, R.id.tvItemPrice));

        SearchView search = (SearchView) home.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("round", false);
        // Of the three head lamps, only HL-002 matches round.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("HL-002", row(list, 0, R.id.tvItemCode));

        // Position 0 of the filtered list is HL-002, so the detail must come from the filtered
        // items and not from the full list.
        list.performItemClick(null, 0, 0);
        PriceDetailActivity detail = next(home, PriceDetailActivity.class);
        assertEquals("Head Lamp Assembly Round", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("480.00", ((TextView) detail.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("Maruti", ((TextView) detail.findViewById(R.id.tvvehicle_brand)).getText().toString());
    }

    private static Intent share(MainHomeActivity home, int choice) {
        shadowOf(home).clickMenuItem(R.id.action_share);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
        settle();
        waitFor(() -> !Utils.isDialogShowing());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT; when no activity was
        // started this gives null.
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesTheItemsAsPdfOrTextAndNothingBeforeAChoice() throws Exception {
        // as on a device, Downloads lies in external storage, the FileProvider's external-path
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainHomeActivity home = login(USER, PASSWORD);
        drawer(home, "fragment_price_list");
        waitFor(() -> !Utils.isDialogShowing());
        click(home, R.id.tvSelectCategory);
        // With no group chosen, the category picker shows no dialog, and sharing as PDF or as text
        // starts nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(share(home, 0));
        assertNull(share(home, 1));

        headLamps(home);
        Intent pdf = share(home, 0);
        assertEquals(Intent.ACTION_SEND, pdf.getAction());
        Uri uri = pdf.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out through the FileProvider with this authority; its name joins the group
        // and category with digits and a .pdf ending.
        assertEquals("com.jalbetec.group.provider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().matches("Lighting_Head Lamp_\\d+\\.pdf"));
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-") && text.trim().endsWith("%%EOF"));
        assertTrue(text.contains("/Subtype /Image"));
        // Parentheses inside a PDF text string are escaped with a backslash, hence the escaped
        // brackets around the item code.
        assertTrue(text.contains("(Head Lamp H4 12V \\(HL-001\\)  ) Tj"));
        assertTrue(text.contains("(Rs. 250.00) Tj"));
        assertTrue(text.contains("(Rs. N/A) Tj"));

        String lines = share(home, 1).getStringExtra(Intent.EXTRA_TEXT);
        // The text share lists each item as name (code) and price; an item without a price ends in
        // N/A.
        assertTrue(lines.contains("Head Lamp Assembly Round (HL-002)  - 480.00"));
        assertTrue(lines.contains("Head Lamp Bulb Holder (HL-003) N/A"));
    }
}
