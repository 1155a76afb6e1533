/*
 * Exercises the issue screens of a running customer visit against the issues held in
 * WebServiceStandIn. issues(count) adds issue records, resumes the visit and builds
 * IssueListActivity from the intent the visit started. The tests then page the list, add, show,
 * close, edit and remove issues, and read WebServiceStandIn's stored array back to check what each
 * screen sent. The photo helpers feed a gallery result and a cancelled camera result into
 * whichever activity owns the picture dialog. back() replays pause and resume on the list, so a
 * row changed by a child screen shows up.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import static com.jalbetec.group.activity.CustomerVisitActivityTest.runningVisit;
import static com.jalbetec.group.activity.SelectSampleActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IssueListActivityTest extends AppTest {

    /**
     * Looks up a TextView by id inside the given view, such as a list row, and returns its text as
     * a String; an id missing from that view throws NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a null error into the text "null", so a missing error makes the
     * assertEquals fail rather than throw.
     */
    private static String error(Activity activity, int id) {
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    /**
     * Shree Auto Works (C0001) has visit 12 running in the stand-in, with that many issues of it
     * besides those stored; the visit resumes from the drawer, and its "issue" opens the list.
     */
    private static ActivityController<IssueListActivity> issues(int count) throws Exception {
        // Starts from the issues already stored and appends count more, so a test sees both; count
        // 0 leaves the stored list as it is.
        JSONArray issues = WebServiceStandIn.stored("issues");
        // For i = 1 to count, the ids run 101, 102 and so on, and the minutes run 11, 12 and so
        // on. With count 11 the last record gets id 111, time 10:21 and subject "Short supply 11".
        // The minutes stay valid only while count is 49 or less.
        for (int i = 1; i <= count; i++)
            issues.put(new JSONObject().put("issue_id", String.valueOf(100 + i)).put("cust_code", "C0001")
                    .put("visit_id", "12").put("date", "2025-04-14 10:" + (10 + i) + ":00").put("issue_type_id", "2")
                    .put("issue_subject", "Short supply " + i).put("issue_details", "Two cartons short")
                    .put("issue_status", "0"));
        // Writes the grown array back under the same key before login, so the list's first request
        // finds the added issues.
        WebServiceStandIn.put("issues", issues);
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        click(visit, R.id.tvIssue);
        // The list is built from the intent the visit's issue tap started, so it gets whatever
        // extras the visit adds. setup() then carries it through create, start and resume.
        ActivityController<IssueListActivity> list = Robolectric.buildActivity(IssueListActivity.class,
                shadowOf(visit).getNextStartedActivity()).setup();
        waitFor(() -> !Utils.isDialogShowing());
        return list;
    }

    /** Back on the list after a screen it started has closed. */
    private static void back(ActivityController<IssueListActivity> list) {
        // Replays the lifecycle a user causes by returning from a child screen, then waits until
        // Utils.isDialogShowing() is false before rows are read.
        list.pause().resume();
        waitFor(() -> !Utils.isDialogShowing());
    }

    /** Picks a photo from the gallery, then opens the camera and cancels it. */
    private static void photoThenCameraCancelled(Activity activity) throws Exception {
        click(activity, R.id.btnChoosePic);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File photo = new File(activity.getCacheDir(), "horn.jpg");
        // Writes a real 40 by 30 JPEG into the cache directory, so the result URI points at a
        // readable image file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Answers the gallery intent with RESULT_OK and the file URI as its data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The camera is opened afterwards and cancelled. The later .jpg assertions show that the
        // cancelled capture leaves the gallery photo in place.
        cameraCancelled(activity);
    }

    /** Opens the camera from the picture dialog and cancels it. */
    static void cameraCancelled(Activity activity) {
        // Registers the activity described by ProfileActivityTest.camera() for
        // ACTION_IMAGE_CAPTURE, so the capture intent resolves in the test's package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ProfileActivityTest.camera());
        click(activity, R.id.btnChoosePic);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // RESULT_CANCELED with null data models the user backing out of the camera.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void listsTheCustomersIssuesTenAtATime() throws Exception {
        IssueListActivity list = issues(11).get();
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(10, rows.getAdapter().getCount());
        // Rows are newest first: the added issue with the latest time, 10:21, heads the list, and
        // status "0" shows as Open.
        assertEquals("Short supply 11", text(row(rows, 0), R.id.tvIssueSubject));
        assertEquals("Open", text(row(rows, 0), R.id.tvIssueStatus));

        click(list, R.id.btnLoadMore);
        // Load more fetches the second page: 11 added issues plus the 1 stored give 12 rows, after
        // which nothing remains and the button hides.
        waitFor(() -> rows.getAdapter().getCount() == 12);
        assertEquals(View.GONE, list.findViewById(R.id.btnLoadMore).getVisibility());
        // The stored issue is older than every added one, so it comes last, at index 11.
        assertEquals("Head lamp flickers", text(row(rows, 11), R.id.tvIssueSubject));
    }

    @Test
    public void addsAnIssueWithAPhotoOnceSubjectTypeAndDetailsAreGiven() throws Exception {
        ActivityController<IssueListActivity> list = issues(0);
        shadowOf(list.get()).clickMenuItem(R.id.AddIssue);
        AddIssueProblemActivity add = next(list.get(), AddIssueProblemActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        // The checks run in order: a missing subject sets a field error, then a missing type shows
        // a toast, then missing details set a field error.
        click(add, R.id.btnAddIssue);
        assertEquals(add.getString(R.string.msg_issue_subject), error(add, R.id.edtIssueSubject));
        type(add, R.id.edtIssueSubject, "Horn too weak");
        click(add, R.id.btnAddIssue);
        assertEquals(add.getString(R.string.msg_issue_type), ShadowToast.getTextOfLatestToast());
        click(add, R.id.tvTypeOfIssue);
        pick(0);
        assertEquals("Quality", text(add, R.id.tvTypeOfIssue));
        click(add, R.id.btnAddIssue);
        assertEquals(add.getString(R.string.msg_issue_details), error(add, R.id.edtIssueDetails));
        // None of the refused taps reached the server: only the one stored issue exists.
        assertEquals(1, WebServiceStandIn.stored("issues").length());

        type(add, R.id.edtIssueDetails, "HN-001 sounds weak on 12V");
        photoThenCameraCancelled(add);
        click(add, R.id.btnAddIssue);
        waitFor(add::isFinishing);
        // Index 1 is the new issue, appended after the stored one.
        JSONObject issue = WebServiceStandIn.stored("issues").getJSONObject(1);
        assertEquals("C0001", issue.getString("cust_code"));
        assertEquals("12", issue.getString("visit_id"));
        // Type item 0, shown as Quality, is sent as issue_type_id "1".
        assertEquals("1", issue.getString("issue_type_id"));
        assertTrue(issue.getString("issue_image").endsWith(".jpg"));

        back(list);
        View row = row(list.get().findViewById(R.id.listView), 0);
        // The new issue sorts first, and its details screen loads the uploaded photo into the
        // image view.
        assertEquals("Horn too weak", text(row, R.id.tvIssueSubject));
        row.performClick();
        ImageView photoView = next(list.get(), IssueDetailsActivity.class).findViewById(R.id.ivProfilePic);
        waitFor(() -> photoView.getDrawable() != null);
    }

    @Test
    public void showsAnIssuesDetailsAndWhatMayBeDoneWithIt() throws Exception {
        IssueListActivity list = issues(1).get();
        ListView rows = list.findViewById(R.id.listView);
        // Row 0 is the added issue of the running visit 12, and row 1 the stored one, treated here
        // as belonging to an ended visit. Only the running visit's row offers the clear icon.
        View running = row(rows, 0), ended = row(rows, 1);
        assertEquals(View.VISIBLE, running.findViewById(R.id.ivCLear).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.ivCLear).getVisibility());

        ended.performClick();
        IssueDetailsActivity details = next(list, IssueDetailsActivity.class);
        assertEquals("7th Apr 2025", text(details, R.id.tvIDate));
        assertEquals("Quality", text(details, R.id.tvIType));
        assertEquals("Head lamp flickers", text(details, R.id.tvISubject));
        assertEquals("Open", text(details, R.id.tvIStatus));
        // An open issue of an ended visit can be closed but has no AddIssue menu item for editing;
        // the running visit's issue is the reverse.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnCloseIssue).getVisibility());
        assertNull(details.toolbar.getMenu().findItem(R.id.AddIssue));

        running.performClick();
        details = next(list, IssueDetailsActivity.class);
        assertEquals("Two cartons short", text(details, R.id.tvIDetails));
        assertEquals(View.GONE, details.findViewById(R.id.btnCloseIssue).getVisibility());
        assertNotNull(details.toolbar.getMenu().findItem(R.id.AddIssue));
    }

    @Test
    public void closesAnIssueWithANote() throws Exception {
        ActivityController<IssueListActivity> list = issues(0);
        ListView rows = list.get().findViewById(R.id.listView);
        row(rows, 0).performClick();
        IssueDetailsActivity details = next(list.get(), IssueDetailsActivity.class);
        click(details, R.id.btnCloseIssue);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText note = dialog.findViewById(R.id.edtIssueDetails);
        // A note of spaces only counts as empty: the Ok tap sets the details error instead of
        // sending.
        note.setText("  ");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(details.getString(R.string.msg_enter_issue_details), String.valueOf(note.getError()));
        note.setText("Replaced both lamps");
        dialog.findViewById(R.id.btnOk).performClick();
        waitFor(details::isFinishing);
        // Index 0 is the one stored issue, which must now have status "1" and carry the closing
        // note.
        JSONObject issue = WebServiceStandIn.stored("issues").getJSONObject(0);
        assertEquals("1", issue.getString("issue_status"));
        assertEquals("Replaced both lamps", issue.getString("issue_closed_details"));
        // Only the ISO date prefix is compared, so any time part may follow today's date.
        assertTrue(issue.getString("issue_closed_date").startsWith(LocalDate.now().toString()));

        back(list);
        // The same ListView is read again after back(); the closed issue's status now shows as
        // Closed.
        assertEquals("Closed", text(row(rows, 0), R.id.tvIssueStatus));
        row(rows, 0).performClick();
        details = next(list.get(), IssueDetailsActivity.class);
        assertEquals("Replaced both lamps", text(details, R.id.tvClosedDetails));
        // The details show the closing note and the logged-in employee's name, and the close
        // button is gone.
        assertEquals("Rahul Sharma", text(details, R.id.tvName));
        assertEquals(View.GONE, details.findViewById(R.id.btnCloseIssue).getVisibility());
    }

    @Test
    public void editsAnIssueOfTheRunningVisit() throws Exception {
        IssueListActivity list = issues(1).get();
        row(list.findViewById(R.id.listView), 0).performClick();
        IssueDetailsActivity details = next(list, IssueDetailsActivity.class);
        shadowOf(details).clickMenuItem(R.id.AddIssue);
        EditIssueProblemActivity edit = next(details, EditIssueProblemActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        // The added record's issue_type_id "2" shows as Delivery.
        assertEquals("Delivery", text(edit, R.id.tvTypeOfIssue));
        assertEquals("Short supply 1", ((EditText) edit.findViewById(R.id.edtIssueSubject)).getText().toString());
        type(edit, R.id.edtIssueSubject, "Short supply of horns");
        click(edit, R.id.tvTypeOfIssue);
        // Item 2 is sent below as issue_type_id "3".
        pick(2);
        photoThenCameraCancelled(edit);
        click(edit, R.id.btnAddIssue);
        waitFor(edit::isFinishing);
        JSONObject issue = WebServiceStandIn.stored("issues").getJSONObject(1);
        assertEquals("Short supply of horns", issue.getString("issue_subject"));
        assertEquals("3", issue.getString("issue_type_id"));
        // The details were not retyped, so the original text is sent unchanged.
        assertEquals("Two cartons short", issue.getString("issue_details"));
        assertTrue(issue.getString("issue_image").endsWith(".jpg"));
    }

    @Test
    public void removesAnIssueAfterTheConfirm() throws Exception {
        // Empties the stored issues first, so the one added issue is the only row and removing it
        // leaves the list empty.
        WebServiceStandIn.put("issues", new JSONArray());
        IssueListActivity list = issues(1).get();
        row(list.findViewById(R.id.listView), 0).findViewById(R.id.ivCLear).performClick();
        // Confirms the removal in the dialog that the clear icon opened.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.findViewById(R.id.tvEmptyView).getVisibility() == View.VISIBLE);
        assertEquals(0, WebServiceStandIn.stored("issues").length());
        assertEquals(View.GONE, list.findViewById(R.id.listView).getVisibility());
    }
}
