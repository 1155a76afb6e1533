/*
 * Edits an existing issue. The launching intent supplies the issue's type id, subject, details,
 * image location, issue id and customer code, which prefill the form. On start the screen also
 * fetches the list of issue types; when it arrives, the name for the current type id is shown, and
 * tapping that label opens a picker that changes issuetype. A new picture can come from the
 * gallery or the camera, and onActivityResult compresses it, keeps the path in imagePath and
 * previews it. Saving validates the form and sends everything as a multipart request; a successful
 * reply sets IssueListActivity.addissueFlag and closes the screen.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jalbetec.group.R;
import com.jalbetec.group.components.ChoiceDialog;
import com.jalbetec.group.components.IssueTypeDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalbetec.group.models.IssueType;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.requests.MultiPartRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.ImageNewHelper;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class EditIssueProblemActivity extends BaseActivity {

    TextView tvTypeOfIssue;
    EditText edtIssueSubject, edtIssueDetails;
    Button btnCancel, btnAddIssue;
    CircleImageView ivProfilePic;
    ImageButton btnChoosePic;
    /**
     * Compressed picture file to upload. It stays empty unless a new picture is chosen, and
     * saveIssue adds it as issue_image only when it is non-empty.
     */
    private String imagePath = "";
    /** The camera's file; it becomes imagePath only once a capture comes back. */
    private String cameraImagePath = "";
    private Bitmap bitmap;

    /**
     * Request codes passed to startActivityForResult and told apart in onActivityResult.
     */
    private final int TAKE_PICTURE = 1;
    private final int CHOOE_PHOTO_GALLARY = 2;
    /**
     * Set by takePhoto to the FileProvider URI of the camera file, or by a gallery result to the
     * returned URI. onActivityResult checks it for null before compressing.
     */
    private Uri pictureUri = null;
    /**
     * Selected issue type id. The value "0" means no type has been chosen, and isValidate rejects
     * it. onCreate replaces this default with the intent's value.
     */
    String issuetype= "0";
    String issue_id = "";
    String cust_code = "";
    /**
     * Filled by the issue-type response and handed to IssueTypeDialog. The picker shares this list
     * instance, so it is empty until the response has been parsed.
     */
    private ArrayList<IssueType> arlstIssyeType = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_issue_problem_layout);
        initToolBar(getString(R.string.text_edit_issue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent=getIntent();
        issuetype = intent.getStringExtra("issue_type");
        final String issuedetails = intent.getStringExtra("issue_details");
        final String issuesubject = intent.getStringExtra("issue_subject");
        // Shown with Glide as the current picture. It is not copied into imagePath, so the old
        // image is not re-sent unless the user picks a new one.
        final String imagepath = intent.getStringExtra("issue_image");
        issue_id = intent.getStringExtra("issue_id");
        cust_code = intent.getStringExtra("cust_code");

        tvTypeOfIssue=(TextView)findViewById(R.id.tvTypeOfIssue);
        edtIssueSubject=(EditText)findViewById(R.id.edtIssueSubject);
        edtIssueSubject.setText(issuesubject);
        edtIssueDetails=(EditText)findViewById(R.id.edtIssueDetails);
        edtIssueDetails.setText(issuedetails);
        btnCancel=(Button)findViewById(R.id.btnCancel);
        btnAddIssue=(Button)findViewById(R.id.btnAddIssue);
        btnChoosePic=(ImageButton)findViewById(R.id.btnChoosePic);
        ivProfilePic=(CircleImageView)findViewById(R.id.ivProfilePic);
        Glide.with(this).load(imagepath).into(ivProfilePic);
        btnChoosePic.setOnClickListener(this);
        tvTypeOfIssue.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAddIssue.setOnClickListener(this);

        // Runs after the views are bound because the response writes the type name into
        // tvTypeOfIssue.
        getissueType();


    }



    private void saveIssue() {
        if(!isInternetAvailable())      // Internet Connection is not present
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", Const.SERVICE_URL.UPDATE_ISSUE);
        hashMap.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        hashMap.put("emp_device_imei",PreferenceHelper.getInstance(this).getImei());
        // When no new picture was picked, issue_image is left out of the request instead of being
        // sent empty.
        if(imagePath.length() > 0)
            hashMap.put("issue_image", imagePath);
        hashMap.put("issue_type_id", issuetype);
        hashMap.put("issue_id", issue_id);
        hashMap.put("issue_subject", edtIssueSubject.getText().toString().trim());
        hashMap.put("issue_details", edtIssueDetails.getText().toString().trim());
        hashMap.put("customer_code", cust_code);

        // A multipart request is used because issue_image holds a local file path.
        new MultiPartRequester(this, hashMap, Const.SERVICE_CODE.UPDATE_ISSUE, this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnChoosePic){
            showPictureDialog();
        }
        else if(v.getId()==R.id.tvTypeOfIssue){
            // The anonymous subclass updates both the shown label and issuetype when the user
            // picks an entry.
            new IssueTypeDialog(this, getResources().getString(R.string.text_type_of_issue), arlstIssyeType) {
                @Override
                public void onItemClick(IssueType issueType) {
                    tvTypeOfIssue.setText(issueType.getIssue_type());
                    issuetype = issueType.getIssue_type_id();
                }
            }.show();
        }
        else if(v.getId()==R.id.btnCancel){
            finish();
        }
        else if(v.getId()==R.id.btnAddIssue) {
            if (isValidate()) {
                saveIssue();
            }
        }
    }

    public void getissueType(){
        if(!isInternetAvailable())      // Internet Connection is not present
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", Const.SERVICE_URL.ISSUE_TYPE_LIST);
        hashMap.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        hashMap.put("emp_device_imei",PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, hashMap, Const.SERVICE_CODE.ISSUE_TYPE, this);
    }

    @Override
    public void onTaskCompleted(String jsonString, int requestId) {
        if(requestId == Const.SERVICE_CODE.UPDATE_ISSUE) {
            if(ParsingController.getInstance(this).isSucess(jsonString)) {
                // Raised only on success, together with closing the form. A failure keeps the user
                // on the form with the dialog removed.
                IssueListActivity.addissueFlag=true;
                finish();
                Utils.removeCustomeProgressDialog();
            }else{
                Utils.removeCustomeProgressDialog();
            }
        }
        if(requestId == Const.SERVICE_CODE.ISSUE_TYPE) {
            if(ParsingController.getInstance(this).isSucess(jsonString)) {
                // parseIssueType fills arlstIssyeType in place; its return value is not used.
                ParsingController.getInstance(this).parseIssueType(jsonString, arlstIssyeType);
                // The match ignores case and the loop has no break, so if several types share the
                // id the last one's name is shown. With no match the label keeps its layout text.
                for (IssueType type : arlstIssyeType) {
                    if (issuetype.equalsIgnoreCase(type.getIssue_type_id())) {
                        tvTypeOfIssue.setText(type.getIssue_type());
                    }
                }
                Utils.removeCustomeProgressDialog();
            }else{
                Utils.removeCustomeProgressDialog();
            }
        }

    }


    private void showPictureDialog() {
        // Item positions follow the entries of R.array.dialog_image_choice: 0 opens the gallery
        // and 1 opens the camera.
        new ChoiceDialog(this, R.string.text_choosepicture, R.array.dialog_image_choice) {
            @Override
            public void onDialogItemClicked(DialogInterface dialog, int item) {

                switch (item) {
                    case 0: // Choose From Gallery Option Clicked
                        choosePhoto();
                        break;
                    case 1: // Take Photo Option Clicked
                        takePhoto();
                        break;
                }
            }
        }.show();
    }

    private void choosePhoto() {
        // ACTION_PICK on the external images collection. The chosen item's content URI comes back
        // as data in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOE_PHOTO_GALLARY);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            // cameraImagePath points at the new file before the camera starts, because the camera
            // writes its output there.
            file = new ImageNewHelper().createImageFile(this);
            cameraImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch below only logs it.
            pictureUri = FileProvider.getUriForFile(this, "com.jalbetec.group.provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        } catch (Exception e) {
            Log.e("tester", e.toString());
        }

        if(intent.resolveActivity(getPackageManager()) != null)     // intent.resolveActivity return the first activity component that can handle the intent. It returns null when no component is found that satisfies the specified intent.
            startActivityForResult(intent, TAKE_PICTURE);           // Intent will open a camera activity to let the user click the picture.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(Activity.RESULT_OK != resultCode) {      // if result code is not RESULT_OK(-1)
            return;
        }

        switch (requestCode) {
            // A camera result does not read data. The file that the camera wrote at
            // cameraImagePath is compressed instead.
            case TAKE_PICTURE:          // Image is selected by clicking from camera
                // A null pictureUri means takePhoto never obtained a FileProvider URI for its
                // file.
                if(pictureUri != null) {
                    imagePath = new ImageNewHelper().compressImage(this, cameraImagePath);    // Getting the compressed image filepath
                    // setPhoto runs only when the compressed file actually exists on disk.
                    if(new File(imagePath).exists())
                        setPhoto();
                } else {
                    Utils.showToast(this, getString(R.string.msg_unable_select_image));
                }
                break;
            case CHOOE_PHOTO_GALLARY:   // Image is selected from the gallery
                if(data != null && Activity.RESULT_OK == resultCode) {      // if result code is RESULT_OK(-1)
                    pictureUri = data.getData();
                    if(pictureUri != null) {
                        // compressImage receives a content URI string here, but a plain file path
                        // in the camera case.
                        imagePath = new ImageNewHelper().compressImage(this, pictureUri.toString());    // Getting compressed image filepath
                        if(new File(imagePath).exists()) {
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
        // Loads the compressed local file, replacing the image that was loaded from the
        // issue_image extra.
        Glide.with(this).load(imagePath).into(ivProfilePic);
    }

    /**
     * Checks subject, then type, then details, and reports only the first problem. A type of "0",
     * the default before any choice, is reported with a toast because the type label is a TextView
     * that shows no field error.
     */
    @Override
    public boolean isValidate() {
        boolean isValid = true; // Validation always pass at the beginning. If fails, set it to false

        if (Utils.isEmpty(edtIssueSubject.getText().toString())) {
            edtIssueSubject.setError(getString(R.string.msg_issue_subject));
            edtIssueSubject.requestFocus();
            isValid = false;
        } else if (issuetype.equalsIgnoreCase("0")) {
            Utils.showToast(this, getString(R.string.msg_issue_type));
            isValid = false;
        } else if (Utils.isEmpty(edtIssueDetails.getText().toString())) {
            edtIssueDetails.setError(getString(R.string.msg_issue_details));
            edtIssueDetails.requestFocus();
            isValid = false;
        }
        return isValid;
    }
}
