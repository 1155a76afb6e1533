/*
 * Exercises the profile screen reached by tapping the drawer header. Its fields come from the
 * server. A photo taken from the gallery or the camera is uploaded, and its URL is kept both in
 * WebServiceStandIn and in DBAdapter's user, then loaded into the drawer header and the profile
 * image. choose() opens the picture dialog and returns the intent started for a result. uploaded()
 * answers that intent with a content URI backed by a generated JPEG.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTest {

    @Test
    public void drawerHeaderOpensTheProfileFilledFromTheServer() {
        ProfileActivity profile = fromDrawerHeader(login(USER, PASSWORD));
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Rahul Sharma", text(profile, R.id.tvName));
        assertEquals("Sales Executive", text(profile, R.id.tvDesignation));
        assertEquals("Mumbai", text(profile, R.id.tvCity));
        assertEquals("Priya Patil", text(profile, R.id.tvHead_Name));
        // Dates are shown with an ordinal day, a short month name and the year.
        assertEquals("1st Jun 2019", text(profile, R.id.tvJoinDate));
        assertEquals("12th Apr 1990", text(profile, R.id.tvdob));
    }

    @Test
    public void pickedPhotoIsUploadedKeptAndShownFromTheServer() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        ProfileActivity profile = fromDrawerHeader(home);
        waitFor(() -> !Utils.isDialogShowing());
        Intent pick = choose(profile, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        String url = uploaded(profile, pick);
        // The server's URL is also kept in the local user record.
        assertEquals(url, new DBAdapter(profile).getUser().getEmpPhoto());

        // back on the home screen the drawer header, and the profile opened again, load it
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ImageView header = home.findViewById(R.id.ivProPicDrawer);
        waitFor(() -> header.getDrawable() != null);
        ProfileActivity again = fromDrawerHeader(home);
        waitFor(() -> ((ImageView) again.findViewById(R.id.ivProfilePic)).getDrawable() != null);
    }

    @Test
    public void galleryWithoutPictureSaysSoAndCameraPhotoIsUploaded() throws Exception {
        ProfileActivity profile = fromDrawerHeader(login(USER, PASSWORD));
        waitFor(() -> !Utils.isDialogShowing());
        // Registers a capture activity so the camera item of the picture dialog has an intent that
        // resolves.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera());

        Intent pick = choose(profile, 0);
        // An OK result whose intent carries no data URI is refused with the unable-to-select
        // toast.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(profile.getString(R.string.msg_unable_select_image), ShadowToast.getTextOfLatestToast());

        // the camera writes its photo into the file that the app hands it
        Intent capture = choose(profile, 1);
        // Only the output URI's last path segment is used, to place the file in the app's external
        // pictures directory.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream out = new FileOutputStream(new File(
                profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        out.write(jpeg());
        out.close();
        // Data is null because the app reads the file it named in EXTRA_OUTPUT.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Profile picture updated", ShadowToast.getTextOfLatestToast());
        // After the camera upload, the local user's photo matches the server's emp_photo.
        assertEquals(new DBAdapter(profile).getUser().getEmpPhoto(),
                WebServiceStandIn.stored("employees").getJSONObject(0).getString("emp_photo"));
    }

    @Test
    public void withNoUserStoredTheProfileFillsAndAPhotoIsUploaded() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        // Deleting the local user makes the profile fill from the server alone.
        new DBAdapter(home).deleteUser();
        ProfileActivity profile = fromDrawerHeader(home);
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Rahul Sharma", text(profile, R.id.tvName));

        uploaded(profile, choose(profile, 0));
    }

    /** The gallery hands back a content URI of a real JPEG: the photo URL the server kept. */
    private static String uploaded(ProfileActivity profile, Intent pick) throws Exception {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // registerInputStream makes the content resolver hand back the JPEG bytes for this URI, as
        // a gallery provider would.
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg()));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Profile picture updated", ShadowToast.getTextOfLatestToast());
        String url = WebServiceStandIn.stored("employees").getJSONObject(0).getString("emp_photo");
        // The URL is the assertion message, so a failure shows which URL did not start with
        // WebServiceStandIn.hostUrl().
        assertTrue(url, url.startsWith(WebServiceStandIn.hostUrl()));
        return url;
    }

    private static Intent choose(ProfileActivity profile, int item) {
        click(profile, R.id.btnChoosePic);
        // Clicks the dialog list at the given position, with the position also as the id: 0 is the
        // gallery and 1 the camera.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        // getNextStartedActivityForResult takes the intent off Robolectric's queue, so each call
        // returns the next one started.
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    /**
     * Fills only the package and class name, enough for Robolectric's package manager to resolve
     * an intent to this component; IssueListActivityTest uses it too.
     */
    static ResolveInfo camera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera";
        info.activityInfo.name = "camera.Capture";
        return info;
    }

    /** A real JPEG picture, larger than the upload's limit. */
    private static byte[] jpeg() {
        // One opaque color fills all 2,000,000 pixels before JPEG compression at quality 90.
        Bitmap picture = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** Taps the drawer's header row, as a user does, and opens the screen it starts. */
    static ProfileActivity fromDrawerHeader(MainHomeActivity home) {
        RecyclerView drawer = home.findViewById(R.id.listViewDrawer);
        // The drawer's first child is the header row at position 0, and touch() taps it as a user
        // would.
        touch(drawer, drawer.getChildAt(0));
        return next(home, ProfileActivity.class);
    }
}
