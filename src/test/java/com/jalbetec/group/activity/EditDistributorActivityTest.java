/*
 * Tests editing a distributor's contact details. details builds DistributorDetailActivity directly
 * with the code in the Distributor extra and waits until its load fills the contact person; edit
 * opens the edit screen from its menu. A saved edit is checked in WebServiceStandIn's stored
 * distributors and by loading the details again. Invalid entries are checked through the errors
 * set on the fields.
 */
package com.jalbetec.group.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditDistributorActivityTest extends AppTest {

    /** The distributor's details as CustomerFragment opens them, loaded. */
    static ActivityController<DistributorDetailActivity> details(String code) {
        // setup runs the activity through create, start and resume, so its load is under way when
        // the wait begins.
        ActivityController<DistributorDetailActivity> controller = Robolectric.buildActivity(DistributorDetailActivity.class,
                new Intent().putExtra("Distributor", code)).setup();
        TextView person = controller.get().findViewById(R.id.tvcperson);
        waitFor(() -> person.length() > 0);
        return controller;
    }

    static EditDistributorActivity edit(DistributorDetailActivity details) {
        shadowOf(details).clickMenuItem(R.id.editAction);
        return next(details, EditDistributorActivity.class);
    }

    @Test
    public void changedContactIsStoredAndShown() throws Exception {
        login(USER, PASSWORD);
        ActivityController<DistributorDetailActivity> details = details("D001");
        EditDistributorActivity edit = edit(details.get());
        // The edit form starts filled with the loaded details.
        assertEquals("Ramesh Gupta", ((EditText) edit.findViewById(R.id.etCperson)).getText().toString());
        type(edit, R.id.etCperson, "Sunil Mehta");
        type(edit, R.id.etEmail, "sunil@mumbaiauto.example.com");
        click(edit, R.id.btnSave);
        waitFor(edit::isFinishing);
        // Once the edit screen has saved and finished, resuming the details screen makes it finish
        // too.
        details.pause().resume();
        assertTrue(details.get().isFinishing());

        // The first stored distributor is D001; the edited contact changes while its name is kept.
        JSONObject stored = WebServiceStandIn.stored("distributors").getJSONObject(0);
        assertEquals("Sunil Mehta", stored.getString("bp_c_person"));
        assertEquals("Mumbai Auto Distributors", stored.getString("bp_name"));
        // A fresh details screen shows the saved values.
        DistributorDetailActivity again = details("D001").get();
        assertEquals("sunil@mumbaiauto.example.com", ((TextView) again.findViewById(R.id.tvemail)).getText().toString());
        assertEquals("Sunil Mehta", ((TextView) again.findViewById(R.id.tvcperson)).getText().toString());
    }

    @Test
    public void contactEmailAndMobileAreChecked() throws Exception {
        login(USER, PASSWORD);
        EditDistributorActivity edit = edit(details("D002").get());
        // A contact of only a space counts as empty.
        type(edit, R.id.etCperson, " ");
        click(edit, R.id.btnSave);
        assertEquals("Enter Contact Person.", String.valueOf(((EditText) edit.findViewById(R.id.etCperson)).getError()));
        type(edit, R.id.etCperson, "Nitin Shah");
        type(edit, R.id.etEmail, "nitin@");
        click(edit, R.id.btnSave);
        assertEquals("Enter Valid Email.", String.valueOf(((EditText) edit.findViewById(R.id.etEmail)).getError()));
        // An empty email passes, so the next error is on the mobile, where a nine-digit number is
        // rejected.
        type(edit, R.id.etEmail, "");
        type(edit, R.id.etMobile, "982020000");
        click(edit, R.id.btnSave);
        assertEquals(edit.getString(R.string.enter_valid_mobile),
                String.valueOf(((EditText) edit.findViewById(R.id.etMobile)).getError()));
        // After the failed saves the second stored distributor's email is unchanged, so none of
        // them was sent.
        assertEquals("dadartrading@example.com", WebServiceStandIn.stored("distributors").getJSONObject(1).getString("bp_email"));
    }
}
