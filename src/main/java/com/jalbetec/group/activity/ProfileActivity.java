/*
 * Shows the signed-in employee's profile and lets them replace the profile photo. On start it
 * shows the photo of the user stored in the local database, then asks the server for the profile;
 * the reply arrives in onTaskCompleted and fills every text view and the photo. A photo change
 * runs from a gallery or camera choice through onActivityResult, which compresses the image,
 * previews it and uploads it as a multipart request whose reply stores the returned photo URL in
 * the local database. The fields imagePath and pictureUri carry the chosen image from the picking
 * step to the result handler.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jalbetec.group.R;
import com.jalbetec.group.components.ChoiceDialog;
import com.jalbetec.group.db.DBAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.requests.MultiPartRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.ImageNewHelper;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {

    /**
     * Local copy of the signed-in user; it is also the row rewritten in the database when an
     * upload returns a new photo URL.
     */
    Employee emp;
    private CircleImageView ivProfilePic;
    private TextView tvName, tvEmail, tvEmpCode, tvDesignation, tvMobileNo, tvCity, tvState, tvZone, tvEmpSUBCode, tvHead_Name, tvJoinDate, tvLeaveDate,
            tvdob, tvemp_division;


    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int TAKE_PICTURE = 1;
    private final int CHOOE_PHOTO_GALLARY = 2;
    /**
     * Set in onCreate and used only when the PROFILE_GET reply formats the join, leave and birth
     * dates.
     */
    private SimpleDateFormat dateFormatParsing, displayDateFormat;

    /**
     * Absolute path of the camera file, later replaced by the path that compressImage returns; it
     * is sent as emp_photo in the upload.
     */
    private String imagePath;
    /**
     * Output URI given to the camera, or the URI the gallery returned; a null value for a camera
     * result means no output target was set.
     */
    private Uri pictureUri = null;
    private Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initToolBar(getString(R.string.text_profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Both formats must exist before getProfile is called, since its reply is parsed with
        // them.
        dateFormatParsing = Utils.getRequestDateFormatForParsing();
        displayDateFormat = Utils.getRosterDateDisplayFormat();

        findViewById(R.id.btnChoosePic).setOnClickListener(this);
        ivProfilePic = (CircleImageView) findViewById(R.id.ivProfilePic);
        tvName = (TextView) findViewById(R.id.tvName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvEmpCode = (TextView) findViewById(R.id.tvEmpCode);
        tvEmpSUBCode = (TextView) findViewById(R.id.tvEmpSUBCode);
        tvJoinDate = (TextView) findViewById(R.id.tvJoinDate);
        tvdob = (TextView) findViewById(R.id.tvdob);
        tvDesignation = (TextView) findViewById(R.id.tvDesignation);
        tvMobileNo = (TextView) findViewById(R.id.tvMobileNo);
        tvHead_Name = (TextView) findViewById(R.id.tvHead_Name);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvState = (TextView) findViewById(R.id.tvState);
        tvZone = (TextView) findViewById(R.id.tvZone);
        tvLeaveDate = (TextView) findViewById(R.id.tvLeaveDate);
        tvemp_division = (TextView) findViewById(R.id.tvemp_division);

        // The locally stored user's photo is shown at once, and the server profile then fills the
        // text fields and the photo. With no stored user the picture stays empty until then.
        emp = new DBAdapter(this).getUser();
        if (emp != null) {
            Glide.with(this).load(emp.getEmpPhoto()).into(ivProfilePic);
        }
        getProfile();


    }

    /**
     * Sends nothing when isInternetAvailable is false, so the fields keep their layout defaults.
     */
    public void getProfile() {
        // Without a connection no progress dialog is shown, so none is left waiting for a reply
        // that never comes.
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(ProfileActivity.this, null, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.PROFILE_URL);
        // The server identifies the employee by the stored employee code together with the device
        // IMEI.
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        // The reply comes back through this activity's onTaskCompleted with PROFILE_GET, where the
        // progress dialog is removed.
        new HttpAsyncRequester(ProfileActivity.this, map, Const.SERVICE_CODE.PROFILE_GET, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChoosePic:
                showPictureDialog();
                break;


        }
    }

    /**
     * Item 0 of the choice array opens the gallery and item 1 the camera, so the order of
     * R.array.dialog_image_choice must match these cases.
     */
    private void showPictureDialog() {
        new ChoiceDialog(this, R.string.text_choosepicture, R.array.dialog_image_choice) {

            @Override
            public void onDialogItemClicked(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        choosePhoto();
                        break;
                    case 1:
                        takePhoto();
                        break;
                }
            }
        }.show();
    }

    private void choosePhoto() {
        // ACTION_PICK on the external image store returns the chosen image's URI in the result
        // Intent's data.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, CHOOE_PHOTO_GALLARY);
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;

        try {
            // The empty target file is created before the camera starts, and its path is kept so
            // the result handler can find the photo.
            photoFile = new ImageNewHelper().createImageFile(this);
            imagePath = photoFile.getAbsolutePath();
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        try {
            // The authority string must match the FileProvider authority declared for the app, or
            // getUriForFile throws and the camera gets no output URI.
            pictureUri = FileProvider.getUriForFile(this,
                    "com.jalbetec.group.provider",
                    photoFile);
            // With EXTRA_OUTPUT the camera writes the full image to the file, so the camera result
            // is read from imagePath rather than from the returned Intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    pictureUri);
        } catch (Exception e) {
            Log.e("tester", e.toString());

        }
        // When no app can handle the capture Intent, nothing is started and no result follows.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            startActivityForResult(takePictureIntent, TAKE_PICTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, leaving the current photo and server data
        // unchanged.
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case TAKE_PICTURE:

                if (null != pictureUri) {
                    // compressImage returns the path of the compressed image, which replaces the
                    // raw camera path for preview and upload.
                    imagePath = new ImageNewHelper().compressImage(this, imagePath);
                    File file = new File(imagePath);
                    // setPhoto, and so the upload, runs only when the compressed file is actually
                    // on disk.
                    if (file.exists()) {
                        setPhoto();
                    }

                } else {

                    Utils.showToast(this, getString(R.string.msg_unable_select_image));
                }
                break;
            case CHOOE_PHOTO_GALLARY:

                if (null != data && Activity.RESULT_OK == resultCode) {
                    pictureUri = data.getData();
                    if (null != pictureUri) {
                        // Unlike the camera case, the gallery URI itself, as a string, is what
                        // compressImage receives.
                        imagePath = new ImageNewHelper().compressImage(this, pictureUri.toString());
                        File file = new File(imagePath);
                        if (file.exists()) {
                            setPhoto();
                        }
                    } else {
                        Utils.showToast(this, getString(R.string.msg_unable_select_image));
                    }
                }
                break;
        }

    }

    private void setPhoto() {
        // The local file is shown at once, before the upload reply arrives.
        Glide.with(this).load(imagePath).into(ivProfilePic);
        updateProfile();

    }


    private void updateProfile() {
        // Offline, the new photo stays only as a preview: nothing is uploaded and the database
        // keeps the old URL.
        if (!isInternetAvailable()) {
            return;
        }

        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.UPDATE_PROFILE);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        // The value is a file path on the device; the multipart requester is handed this map
        // together with the UPDATE_PROFILE code.
        map.put("emp_photo", imagePath);
        new MultiPartRequester(this, map, Const.SERVICE_CODE.UPDATE_PROFILE, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.SERVICE_CODE.UPDATE_PROFILE:
                Utils.removeCustomeProgressDialog();
                // Only a non-empty URL from the server replaces the stored photo, so the local
                // database keeps the old one on an empty reply. With no stored user there is no
                // row to update.
                if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
                    String urlPhoto = ParsingController.getInstance(this).parseProfile(response);
                    if (!TextUtils.isEmpty(urlPhoto) && emp != null) {
                        emp.setEmpPhoto(urlPhoto);
                        new DBAdapter(this).updateEmpUser(emp);
                    }

                }
                break;
            case Const.SERVICE_CODE.PROFILE_GET:
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    try {
                        // org.json getString throws JSONException for a missing key, so the first
                        // absent field ends the block and the views after it keep their earlier
                        // text.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject empDetails = jsonObject.getJSONObject("emp_details");
                        tvName.setText(empDetails.getString("emp_name"));
                        tvEmail.setText(empDetails.getString("emp_email"));
                        tvEmpCode.setText(empDetails.getString("emp_code"));
                        tvDesignation.setText(empDetails.getString("designation"));
                        tvMobileNo.setText(empDetails.getString("emp_mobile"));
                        tvCity.setText(empDetails.getString("city_name"));
                        tvState.setText(empDetails.getString("state"));
                        tvZone.setText(empDetails.getString("zone"));
                        tvEmpSUBCode.setText(empDetails.getString("emp_sup_code"));
                        tvHead_Name.setText(empDetails.getString("emp_head_name"));
                        // The three dates share one parse pattern. When parsing fails, the
                        // Calendar keeps the current time, so today's date is shown; an empty
                        // leave date, as for an employee still active, shows nothing.
                        String datej = empDetails.getString("emp_join_date");
                        Calendar calJoining = Calendar.getInstance();
                        try {
                            calJoining.setTime(dateFormatParsing.parse(datej));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The display-formatted date is itself used as a String.format pattern,
                        // with the day-of-month suffix from Utils.getDayOfMonthSuffix as its
                        // argument.
                        String tempDate = String.format(displayDateFormat.format(calJoining.getTime()), Utils.getDayOfMonthSuffix(calJoining.get(Calendar.DAY_OF_MONTH)));
                        tvJoinDate.setText(tempDate);

                        String dateleave = empDetails.getString("emp_leave_date");
                        Calendar calLeaving = Calendar.getInstance();
                        try {
                            calLeaving.setTime(dateFormatParsing.parse(dateleave));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String LeaveDate = TextUtils.isEmpty(dateleave) ? "" : String.format(displayDateFormat.format(calLeaving.getTime()), Utils.getDayOfMonthSuffix(calLeaving.get(Calendar.DAY_OF_MONTH)));
                        tvLeaveDate.setText(LeaveDate);

                        String dateDob = empDetails.getString("emp_dob");
                        Calendar Caldob = Calendar.getInstance();
                        try {
                            Caldob.setTime(dateFormatParsing.parse(dateDob));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String dobf = String.format(displayDateFormat.format(Caldob.getTime()), Utils.getDayOfMonthSuffix(Caldob.get(Calendar.DAY_OF_MONTH)));
                        tvdob.setText(dobf);

                        tvemp_division.setText(empDetails.getString("emp_division"));

                        // The server's photo URL replaces the locally stored photo shown in
                        // onCreate.
                        Glide.with(this).load(empDetails.getString("emp_photo")).into(ivProfilePic);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Only the change-password item is handled here; every other item goes to the base class.
        if (id == R.id.action_change_password) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);

        } else {
            super.onOptionsItemSelected(item);
        }
        // True is returned even for items the base class did not handle.
        return true;
    }

    @Override
    public boolean isValidate() {

        // A photo counts as chosen once imagePath holds any non-empty path, set by takePhoto or by
        // onActivityResult.
        if (!TextUtils.isEmpty(imagePath)) {
            return true;
        }
        Utils.showToast(this, getString(R.string.msg_please_select_photo));
        return false;
    }
}
