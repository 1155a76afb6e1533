/*
 * Collects an issue report for the customer passed in the intent, made up of a subject, an issue
 * type, details and an optional photo, and posts it as a multipart request. Creating the screen
 * starts a request for issue types, and the response fills arlstIssyeType, which the type dialog
 * lists. A gallery pick or camera capture is compressed by ImageNewHelper, and that path is stored
 * in imagePath and previewed. Submitting runs isValidate and then saveIssue. Both network replies
 * come back through onTaskCompleted, told apart by request code, and a successful add sets
 * IssueListActivity.addissueFlag and closes the screen.
 */
package com.jalbetec.group.activity;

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
import com.jalbetec.group.models.Customer;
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

public class AddIssueProblemActivity extends BaseActivity  {

    Button btnAddIssue, btnCancel;
    EditText edtIssueSubject, edtIssueDetails;
    TextView tvTypeOfIssue;
    ImageButton  btnChoosePic;
    private CircleImageView ivProfilePic;
    /**
     * Path of the compressed photo. An empty value means no photo, and saveIssue then leaves out
     * issue_image.
     */
    private String imagePath="";
    /** The camera's file; it becomes imagePath only once a capture comes back. */
    private String cameraImagePath = "";
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult.
     */
    private final int TAKE_PICTURE = 1, CHOOE_PHOTO_GALLARY = 2;
    /**
     * For the camera this holds the FileProvider uri built in takePhoto, and a non-null value on
     * return means the output file was set up. For the gallery it holds the uri returned by the
     * picker.
     */
    private Uri pictureUri = null;
    private Bitmap bitmap;
    private Customer customer;
    /**
     * Id of the chosen issue type. The value "0" means none is chosen yet, and isValidate rejects
     * it.
     */
    String issuetype="0";

    /**
     * Filled by the ISSUE_TYPE reply. The type dialog shows whatever the list holds at tap time,
     * so it is empty until that reply is parsed.
     */
    private ArrayList<IssueType> arlstIssyeType = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_issue_problem_layout);
        initToolBar(getString(R.string.text_add_issue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // saveIssue reads the customer code from this object, so the launching screen must supply
        // the "customer" extra.
        customer = (Customer) getIntent().getSerializableExtra("customer");
        tvTypeOfIssue = (TextView) findViewById(R.id.tvTypeOfIssue);
        edtIssueSubject = (EditText) findViewById(R.id.edtIssueSubject);
        edtIssueDetails = (EditText) findViewById(R.id.edtIssueDetails);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnAddIssue = (Button) findViewById(R.id.btnAddIssue);

        btnChoosePic = (ImageButton) findViewById(R.id.btnChoosePic);
        ivProfilePic = (CircleImageView) findViewById(R.id.ivProfilePic);

        // The activity listens to all four views, and onClick branches on the view id.
        btnChoosePic.setOnClickListener(this);
        tvTypeOfIssue.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAddIssue.setOnClickListener(this);

        getissueType();
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btnChoosePic){
            showPictureDialog();
        }
        else if(v.getId() == R.id.tvTypeOfIssue)
        {
            // The dialog subclass stores both the shown name and the id, so the label and the
            // value that is sent stay in step.
            new IssueTypeDialog(this,getResources().getString(R.string.text_type_of_issue),arlstIssyeType)
            {

                @Override
                public void onItemClick(IssueType issueType) {
                    tvTypeOfIssue.setText(issueType.getIssue_type());
                    issuetype = issueType.getIssue_type_id();
                }

            }.show();
        }
        else if(v.getId() == R.id.btnCancel){
            finish();
        }
        else if(v.getId() == R.id.btnAddIssue){
            if(isValidate()){
                saveIssue();
            }
        }
    }

    private void saveIssue() {
        // When offline it returns without showing a progress dialog or sending anything.
        if (!isInternetAvailable())
            return;
        // onTaskCompleted removes this dialog in both its success and failure branches.
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> map = new HashMap<>();

        // The endpoint goes in the same map as the form fields, under the key "url".
        map.put("url", Const.SERVICE_URL.ADD_ISSUE);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        if(imagePath.length() > 0){
            map.put("issue_image" , imagePath);
        }
        // Subject and details are sent trimmed, while isValidate checks the untrimmed text.
        map.put("issue_type_id", issuetype);
        map.put("issue_subject", edtIssueSubject.getText().toString().trim());
        map.put("issue_details", edtIssueDetails.getText().toString().trim());
        map.put("visit_id", PreferenceHelper.getInstance(this).getVisitId());
        map.put("customer_code", customer.getCustCode());
        // The reply arrives in onTaskCompleted with the ADD_ISSUE code.
        new MultiPartRequester(this, map, Const.SERVICE_CODE.ADD_ISSUE, this);
    }

    @Override
    public boolean isValidate() {
        if(Utils.isEmpty(edtIssueSubject.getText().toString())){
            edtIssueSubject.setError(getString(R.string.msg_issue_subject));
            edtIssueSubject.requestFocus();
            return false;
        }
        else if(issuetype.equalsIgnoreCase("0")){
            Utils.showToast(this, getString(R.string.msg_issue_type));
            return false;
        }
        else if(Utils.isEmpty(edtIssueDetails.getText().toString())){
            edtIssueDetails.setError(getString(R.string.msg_issue_details));
            edtIssueDetails.requestFocus();
            return false;
        }
        return true;
    }

    public void getissueType() {
        if(!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> map = new HashMap<>();

        map.put("url", Const.SERVICE_URL.ISSUE_TYPE_LIST);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, map, Const.SERVICE_CODE.ISSUE_TYPE, this);
    }

    @Override
    public void onTaskCompleted(String response, int reqCode) {

        // One callback serves both requests, and reqCode routes each reply to its own parsing.
        switch (reqCode) {
            // issue type list
            case Const.SERVICE_CODE.ISSUE_TYPE:
                if (ParsingController.getInstance(this).isSucess(response)) {
                    // Parsed types go into the list the type dialog reads, and the progress dialog
                    // is closed after parsing.
                    ParsingController.getInstance(this).parseIssueType(response,arlstIssyeType);
                    Utils.removeCustomeProgressDialog();
                } else {
                    Utils.removeCustomeProgressDialog();
                }
                break;

            // add issue
            case Const.SERVICE_CODE.ADD_ISSUE:
                if (ParsingController.getInstance(this).isSucess(response)) {
                    // Sets the static flag on IssueListActivity before this screen finishes.
                    IssueListActivity.addissueFlag=true;
                    finish();
                    Utils.removeCustomeProgressDialog();
                } else {
                    Utils.removeCustomeProgressDialog();
                }
                break;
        }
    }

    private void showPictureDialog() {
        new ChoiceDialog(AddIssueProblemActivity.this, R.string.text_choosepicture, R.array.dialog_image_choice) {
            @Override
            public void onDialogItemClicked(DialogInterface dialog, int which) {
                // The index follows the order of R.array.dialog_image_choice, with 0 for the
                // gallery and 1 for the camera, so reordering that array means changing these
                // cases too.
                switch (which) {
                    case 0:
                        choosePhoto();
                        break;

                    case 1: {
                        takePhoto();
                        break;
                    }
                }
            }
        }.show();
    }

    private void choosePhoto() {
        Intent intentPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentPicker, CHOOE_PHOTO_GALLARY);
    }

    private void takePhoto() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photopath =null;
        try {
            // The camera writes into the file created here. Its path is kept in cameraImagePath
            // until the capture returns.
            photopath = new ImageNewHelper().createImageFile(this);
            cameraImagePath = photopath.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the exception is logged.
            pictureUri = FileProvider.getUriForFile(AddIssueProblemActivity.this, "com.jalbetec.group.provider", photopath);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,pictureUri);
        } catch (Exception e) {
            Log.e("tester", e.toString());
        }
        // The capture starts only if some app on the device can handle it.
        if (intentCamera.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intentCamera, TAKE_PICTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns here and leaves imagePath and the preview unchanged.
        if (RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case TAKE_PICTURE:
                if (pictureUri != null){
                    // The camera file is compressed, and imagePath becomes the path that helper
                    // returns. The preview updates only if that file exists.
                    imagePath = new ImageNewHelper().compressImage(this, cameraImagePath);
                    if(new File(imagePath).exists()) {
                        setPhoto();
                    }
                }else{
                    Utils.showToast(this, getString(R.string.msg_unable_select_image));
                }
                break;

            case CHOOE_PHOTO_GALLARY:
                if (data != null && RESULT_OK == resultCode) {
                    pictureUri = data.getData();
                    if (pictureUri != null) {
                        // The gallery uri is passed to the compressor as its string form, not as a
                        // file path.
                        imagePath = new ImageNewHelper().compressImage(this, pictureUri.toString());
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
        // Glide loads the compressed file from imagePath into the circular preview.
        Glide.with(this).load(imagePath).into(ivProfilePic);
    }
}
