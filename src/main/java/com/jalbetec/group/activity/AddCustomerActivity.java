/*
 * Collects a new customer's details in a form and sends them, with an optional photo and a
 * location taken from the device, to a server. onCreate binds the views and starts the
 * customer-type request. Every network call passes this activity as its listener, so each reply
 * arrives in onTaskCompleted and is routed by service code to fill the type, territory or segment
 * list, or the location address field. A territory can only be loaded after a type is chosen,
 * because that request sends the type's id. Photos return through onActivityResult and locations
 * through the fused location client. Submitting runs isValidate and then addCustomer, and a
 * successful add reply closes the screen.
 */
package com.jalbetec.group.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.components.SegmentDialog;
import com.jalbetec.group.components.SelectCustomerRootDialog;
import com.jalbetec.group.components.SelectCustomerTypeDialog;
import com.jalbetec.group.db.DBAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.models.CustomerType;
import com.jalbetec.group.models.DistrictBean;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.models.ProductGroupBean;
import com.jalbetec.group.models.SegmentBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every tappable view, and as the listener for every
 * request it starts, so all user actions and server replies pass through onClick and
 * onTaskCompleted.
 */
public class AddCustomerActivity extends BaseActivity {

    private TextView tvSelectCustomerType;
    private TextView tvSelectTerritory;
    private EditText etCustShopName;
    private EditText etCustFirstName;
    private EditText etCustLastName;
    private EditText etCustAddress;
    private EditText etCustMobile;
    private EditText etCustPhone;
    private EditText etCustPincode;
    private EditText etCustEmail;
    private EditText etCustOtherMobile;
    private EditText etCustNicName;
    private EditText etCustOppAddress;
    private EditText etCustLeftAddress;
    private EditText etCustRightAddress;
    private EditText etCustLocAddress;
    private CustomerType customerType;
    private CustomerTerritory customerTerritory;
    private Bitmap bitmap;
    ImageView ivPickLocation;
    ImageButton btnChoosePic;
    /**
     * A value of 0 in both coordinates means no location has been picked yet; isValidate refuses
     * to submit in that state, and addCustomer sends these values as cust_lat and cust_lng.
     */
    double addresslat = 0;
    double addresslng = 0;
    private TextView tvSegment;
    private FusedLocationProviderClient fusedLocationClient;
    LocationCallback mLocationCallback;
    private  LocationManager manager;
    private Dialog gpsAlertDialog;

    /**
     * Filled only by the customer-type reply and handed directly to the type dialog, so the dialog
     * is empty if that request never succeeded.
     */
    private ArrayList<CustomerType> listCustomersType = new ArrayList<>();
    /**
     * Holds the territories of the currently chosen type; each territory reply clears it before
     * parsing.
     */
    private ArrayList<CustomerTerritory> listCustomerTerritory = new ArrayList<>();
    ArrayList<DistrictBean> arlstDistrict=new ArrayList<>();
    ArrayList<ProductGroupBean> arlstProductGroup=new ArrayList<>();
    /**
     * All segments from the server, requested on the first tap of the segment field and reused for
     * every later tap.
     */
    ArrayList<SegmentBean> arlstsegment=new ArrayList<SegmentBean>();
    /**
     * The segment strings the user ticked, replaced as a whole whenever the segment dialog's OK is
     * pressed; it is joined with ", " for the label and with "," for the request.
     */
    ArrayList<String> arlstselectedsegment=new ArrayList<String>();

    private CircleImageView ivProfilePic;
    /**
     * Path of the compressed photo; addCustomer sends it as cust_photo only when it is not empty.
     */
    private String imagePath;
    /** The camera's file; it becomes imagePath only once a capture comes back. */
    private String cameraImagePath;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery result.
     */
    private final int TAKE_PICTURE=1;
    private final  int CHOOE_PHOTO_GALLARY=2;
    /**
     * For the camera this is the FileProvider uri handed to the camera app; for the gallery it is
     * the uri returned in the result intent.
     */
    private Uri pictureUri = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        initToolBar(getString(R.string.text_add_customer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        etCustPhone = findViewById(R.id.etCustPhone);
        etCustMobile = findViewById(R.id.etCustMobile);
        etCustEmail = findViewById(R.id.etCustEmail);
        etCustAddress = findViewById(R.id.etCustAddress);
        etCustPincode = findViewById(R.id.etCustPincode);
        etCustFirstName = findViewById(R.id.etCustFirstName);
        etCustLastName = findViewById(R.id.etCustLastName);
        etCustNicName = findViewById(R.id.etCustNicName);
        etCustOtherMobile = findViewById(R.id.etCustOtherMobile);
        etCustLeftAddress = findViewById(R.id.etCustLeftAddress);
        etCustRightAddress = findViewById(R.id.etCustRightAddress);
        etCustOppAddress = findViewById(R.id.etCustOppAddress);
        etCustLocAddress = findViewById(R.id.etCustLocAddress);
        etCustShopName = findViewById(R.id.etCustShopName);

        tvSelectCustomerType = findViewById(R.id.tvSelectCustomer);
        tvSelectTerritory = findViewById(R.id.tvSelectTerritory);
        ivProfilePic = findViewById(R.id.ivProfilePic);
        btnChoosePic= findViewById(R.id.btnChoosePic);
        tvSegment=findViewById(R.id.tvSegment);
        ivPickLocation = findViewById(R.id.ivPickLocation);

        ivPickLocation.setOnClickListener(this);
        tvSegment.setOnClickListener(this);
        tvSelectCustomerType.setOnClickListener(this);
        ivProfilePic.setOnClickListener(this);
        tvSelectTerritory.setOnClickListener(this);
        btnChoosePic.setOnClickListener(this);
        ivProfilePic.setOnClickListener(this);

        findViewById(R.id.btnAddCustomer).setOnClickListener(this);
        // Used only to test whether the GPS provider is on before a location pick; the actual fix
        // comes from fusedLocationClient.
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Types are requested at start so the type dialog has data on the first tap; with no
        // internet the request is skipped and the list stays empty.
        getCustomerTypeList();
    }
    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; each branch either opens a dialog over data already
        // loaded or starts the request that loads it.
        if (view.getId() == R.id.tvSelectCustomer) {
            new SelectCustomerTypeDialog(this, listCustomersType, getString(R.string.text_select_type)) {
                @Override
                public void onItemClick(CustomerType customerType) {
                    tvSelectCustomerType.setText(customerType.getType());
                    tvSelectCustomerType.setSelected(true);
                    AddCustomerActivity.this.customerType = customerType;
                    dismiss();
                    // Picking a type reloads the territories for that type. The territory reply
                    // clears the old list and resets the territory label.
                    getCustomerTerritoryList(true);
                }
            }.show();
        }
        else if ( view.getId() == R.id.tvSelectTerritory)
        {
            // The territory request sends customerType.getId(), so a type must be chosen before
            // territories can be fetched.
            if ( customerType == null)
            {
                Toast.makeText(this, "Please Select Type", Toast.LENGTH_SHORT).show();

            }
            else
            if(listCustomerTerritory.size() == 0 )
            {
                // The territory reply only fills the list and does not open the dialog, so after
                // this fetch the user has to tap the field again to choose.
                getCustomerTerritoryList(true);
            }
            else
            {
                showterriotry();
            }
        }

        else if (view.getId() == R.id.btnAddCustomer) {
            // isValidate guarantees that customerType and customerTerritory are non-null, and
            // addCustomer dereferences both without checking.
            if (isValidate())
                addCustomer();
        }
        else if(view.getId() == R.id.ivProfilePic)
        {
            showPictureDialog();
        }
        else if(view.getId() == R.id.btnChoosePic)
        {
            showPictureDialog();
        }
        else if ( view.getId() == R.id.tvSegment)
        {
            if ( arlstsegment.size() == 0)
            {
                // Unlike territories, the segment reply opens the dialog itself once the
                // list is parsed.
                getsegmentList();
            }
            else
            {
                showSagmentDialog();
            }
        }
        else if (view.getId() == R.id.ivPickLocation)
        {
            // With GPS off, no fix is requested; the user is sent to showGPSDialog instead.
            if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // This flag makes a location result start an address lookup. The address reply
                // clears it.
                islocationpick = true;

                // Clears a GPS prompt that may still be on screen from an earlier tap before
                // starting the pick.
                if (gpsAlertDialog != null && gpsAlertDialog.isShowing())
                {
                    gpsAlertDialog.dismiss();
                    gpsAlertDialog = null;
                }
                // This progress dialog is removed once the address reply arrives.
                Utils.showCustomeProgressDialog(this,null,true);
                getLastLocation();
            } else
            {
                showGPSDialog();
            }

        }
    }


    private void getLastLocation() {
        // getLastLocation can report null when the device has no cached fix. The coordinates then
        // stay unchanged, no address lookup is sent and the progress dialog is removed.
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // The fix is stored even when no pick is pending; the address lookup starts only
                // when islocationpick is set, and that lookup removes the progress dialog.
                if (location != null)
                {
                    addresslat = location.getLatitude();
                    addresslng = location.getLongitude();

                    if ( islocationpick)
                    {
                        getLocToaddress();
                    }
                }
                else
                {
                    Utils.removeCustomeProgressDialog();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed lookup removes the progress dialog, and the previously stored
                // coordinates stay as they were.
                Utils.removeCustomeProgressDialog();
            }
        });
    }


    /**
     * Keeps the dialog in gpsAlertDialog so that a later location pick can dismiss it. The
     * positive button opens the system location settings; the negative button also closes this
     * activity, which discards the form.
     */
    public void showGPSDialog()
    {
        gpsAlertDialog = new InformationDialog(this, R.string.dialog_no_gps_messgae, R.string.dialog_enable_gps, R.string.dialog_exit) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                AddCustomerActivity.this.startActivity(intent);

                if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                    gpsAlertDialog.dismiss();
                    gpsAlertDialog = null;
                }

            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {

                if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                    gpsAlertDialog.dismiss();
                    gpsAlertDialog = null;
                }
                AddCustomerActivity.this.finish();
            }
        }.create();
        gpsAlertDialog.show();
    }

    /**
     * Passes the full segment list and the current selection to the dialog. On OK the returned
     * list becomes the new selection, and the label shows it joined by commas; for example
     * ["A","B","C"] becomes "A, B, C", and an empty selection gives an empty label.
     */
    private void showSagmentDialog() {
        new SegmentDialog(this,"Select Segment", arlstsegment,arlstselectedsegment){
            @Override
            public void onOkClick(ArrayList<String> arlstselectedsegment) {
                AddCustomerActivity.this.arlstselectedsegment = arlstselectedsegment;

                  String strSegment  = "";

                for ( int i = 0 ; i < arlstselectedsegment.size() ; i++ )
                {
                    // Only the last item gets no separator, so the text never ends with a trailing
                    // ", ".
                    if ( arlstselectedsegment.size() -1 == i)
                        strSegment = strSegment + arlstselectedsegment.get(i);
                    else
                        strSegment = strSegment + arlstselectedsegment.get(i) +  ", ";

                }

                tvSegment.setText(strSegment);
            }
        }.show();
    }

    /**
     * Choosing a territory shows its city on the label and stores it; addCustomer later sends the
     * stored territory's id as area_id.
     */
    private void showterriotry() {
        new SelectCustomerRootDialog(this, listCustomerTerritory) {
            @Override
            public void onItemClick(CustomerTerritory customerTerritory) {
                tvSelectTerritory.setText(customerTerritory.getCustCity());
                tvSelectTerritory.setSelected(true);
                AddCustomerActivity.this.customerTerritory = customerTerritory;
                dismiss();
            }
        }.show();
    }
  



    /**
     * With no internet it returns before any dialog is shown, so nothing is opened and no reply
     * will arrive.
     */
    public void getsegmentList()
    {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.GET_SEGMENT);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.GET_SEGGMENT, this);

    }
    /**
     * The position of each item in pictureDialogItems decides its action: index 0 (gallery) goes
     * to choosePhoto and index 1 (camera) goes to takePhoto.
     */
    private void showPictureDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getString(R.string.text_choosepicture));
        String[] pictureDialogItems={getString(R.string.text_gallary),getString(R.string.text_camera) };
        pictureDialog.setItems(pictureDialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        choosePhoto();
                        break;
                    case 1:
                        takePhoto();
                        break;
                }
            }

        });
        pictureDialog.show();
    }

    private void choosePhoto() {

        // ACTION_PICK on the external image collection returns the chosen image's content uri in
        // the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOE_PHOTO_GALLARY);
    }

    /**
     * Creates a file for the camera to write into and records its path in cameraImagePath. The
     * file is exposed through FileProvider, whose authority string must match a provider declared
     * in the app manifest. The resulting uri is passed as EXTRA_OUTPUT, so the full image lands in
     * that file rather than in the result intent.
     */
    private void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = new ImageNewHelper().createImageFile(AddCustomerActivity.this);
            cameraImagePath=file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            pictureUri = FileProvider.getUriForFile(AddCustomerActivity.this, "com.jalbetec.group.provider",
                    file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        }catch (Exception e){
            Log.e("tester",e.toString());
        }

        // The capture is launched only if some app can handle it; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, so imagePath and the photo on screen keep their
        // earlier values.
        if(RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case TAKE_PICTURE:
                if (pictureUri != null) {
                    // With EXTRA_OUTPUT the image is already in the file at cameraImagePath, so
                    // the result intent is not read; that file is compressed and the path of the
                    // compressed copy becomes imagePath.
                    imagePath = new ImageNewHelper().compressImage(AddCustomerActivity.this,cameraImagePath);
                    if (new File(imagePath).exists()) {
                        setPhoto();
                    }else {
                        break;
                    }
                } else {
                    Utils.showToast(AddCustomerActivity.this, getString(R.string.msg_unable_select_image));
                }

                break;

            case CHOOE_PHOTO_GALLARY:
                    if(data != null && RESULT_OK == resultCode) {
                        pictureUri = data.getData();
                        if (pictureUri != null) {
                            // The gallery uri is passed as a string to the same compressor; the
                            // photo is shown only if the returned path points to an existing file.
                            imagePath = new ImageNewHelper().compressImage(AddCustomerActivity.this, pictureUri.toString());
                            if (new File(imagePath).exists()) {
                                setPhoto();
                            }
                        } else {
                            Utils.showToast(AddCustomerActivity.this, getString(R.string.msg_unable_select_image));
                        }
                    }
                break;

        }

    }
    /**
     * Glide loads the compressed file from imagePath into the circular profile view.
     */
    private void setPhoto(){
        Glide.with(this)
                .load(imagePath)
                .into(ivProfilePic);
    }

    /**
     * Reads the logged-in employee from the local database to send the employee's city. It also
     * sends the chosen type's id, so the caller must have set customerType before calling.
     */
    private void getCustomerTerritoryList(boolean showServerDialog) {
        DBAdapter db = new DBAdapter(AddCustomerActivity.this);
        Employee emp=db.getUser();
        if (!isInternetAvailable())
            return;
        // When showServerDialog is false no dialog is shown here, but the territory reply still calls
        // removeCustomeProgressDialog.
        if (showServerDialog)
            Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.CUSTOMER_TERRITORY);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("customer_type_id", customerType.getId());
        params.put("emp_city", emp.getEmpCity());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.CUSTOMER_TERRITORY, this);
    }

    /**
     * Started from onCreate; the reply fills listCustomersType and removes the progress dialog
     * shown here.
     */
    private void getCustomerTypeList() {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.CUSTOMER_TYPE);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.CUSTOMER_TYPE, this);
    }




    /**
     * Set by a location tap and cleared by the address reply; it stops fixes that arrive with no
     * pick pending from starting an address lookup.
     */
    private boolean islocationpick = false;
    /**
     * No progress dialog is shown here. The one opened in onClick covers this request, and is
     * removed here when there is no internet.
     */
    private void getLocToaddress() {
        if (!isInternetAvailable()) {
            Utils.removeCustomeProgressDialog();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.LAT_TO_ADDRESS);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());    
        params.put("lat", String.valueOf(addresslat));
        // The coordinates go out as decimal strings, for example 12.5 becomes "12.5".
        params.put("lng", String.valueOf(addresslng));

        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.LAT_TO_ADDRESS, this);
    }
    /**
     * Builds the request fields for a new customer. Type, territory, names, address, mobile,
     * pincode, location and coordinates are always sent. Every other field is added only when it
     * has text. The request goes through MultiPartRequester, and cust_photo carries the local file
     * path when a photo was chosen.
     */
    private void addCustomer() {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.ADD_CUSTOMER);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("cust_type_id", customerType.getId());
        params.put("area_id", String.valueOf(customerTerritory.getTerritoryId()));
        params.put("cust_shop_name", etCustShopName.getText().toString().trim());
        params.put("cust_fname", etCustFirstName.getText().toString().trim());
        params.put("cust_lname", etCustLastName.getText().toString().trim());
        // Unlike the name fields, address, mobile and pincode are sent without trimming.
        params.put("cust_address", etCustAddress.getText().toString());
        params.put("cust_mobile", etCustMobile.getText().toString());
        params.put("cust_pincode", etCustPincode.getText().toString());
        if(!Utils.isEmpty(etCustEmail.getText().toString()))
        params.put("cust_email", etCustEmail.getText().toString());
        if(!Utils.isEmpty(etCustNicName.getText().toString().trim()))
            params.put("nick_name", etCustNicName.getText().toString().trim());
        if(!Utils.isEmpty(etCustOppAddress.getText().toString().trim()))
            params.put("opp_addrs", etCustOppAddress.getText().toString().trim());
        if(!Utils.isEmpty(etCustLeftAddress.getText().toString().trim()))
            params.put("left_addrs", etCustLeftAddress.getText().toString().trim());
        if(!Utils.isEmpty(etCustRightAddress.getText().toString().trim()))
            params.put("right_addrs", etCustRightAddress.getText().toString().trim());
        if(!Utils.isEmpty(etCustOtherMobile.getText().toString().trim()))
            params.put("other_mobile", etCustOtherMobile.getText().toString().trim());
        if(!Utils.isEmpty(etCustPhone.getText().toString().trim()))
            params.put("cust_phone", etCustPhone.getText().toString().trim());

        // Segment codes are joined with a bare comma, so ["A","B"] is sent as "A,B"; the field is
        // left out entirely when nothing is selected.
        if ( arlstselectedsegment.size() > 0)
        {
            String code="";

            for (int i=0;i<arlstselectedsegment.size();i++)
            {
                if (arlstselectedsegment.size()-1==i)
                    code= code+ arlstselectedsegment.get(i);
                else
                    code= code+ arlstselectedsegment.get(i)+",";
            }

            params.put("cust_segment_code", code);
        }
        params.put("cust_loc_addr", etCustLocAddress.getText().toString().trim());
        // Always sent; isValidate has already refused the case where both coordinates are 0.
        params.put("cust_lat", String.valueOf(addresslat));
        params.put("cust_lng", String.valueOf(addresslng));
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        if (!Utils.isEmpty(imagePath))
            params.put("cust_photo",imagePath);
        new MultiPartRequester(this, params, Const.SERVICE_CODE.ADD_CUSTOMER, this);
    }



    /**
     * Routes each reply by the service code given when its request was made; every code except the
     * segment reply clears the progress dialog before leaving.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        switch (serviceCode) {
            // customer types
            case Const.SERVICE_CODE.CUSTOMER_TYPE:
                listCustomersType.clear();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    ParsingController.getInstance(this).parseCustomerTypeItems(response, listCustomersType);
                    // Removes entries whose id is "3" or "0". The i-- makes the element that
                    // shifts into slot i get checked too. For example, ids [0,3,5]: at i=0, "0" is
                    // removed giving [3,5]; i goes back to 0 and "3" is removed giving [5]; then 5
                    // is kept.
                    for (int i = 0; i < listCustomersType.size(); i++)
                    {
                        if ( listCustomersType.get(i).getId().equals("3") || listCustomersType.get(i).getId().equals("0"))
                        {
                            listCustomersType.remove(i);
                            i--;
                        }
                    }
                } else {
                    // On a failed reply the list stays empty after the clear, and the label
                    // returns to its prompt text.
                    tvSelectCustomerType.setText(getString(R.string.text_select_type));
                }
                Utils.removeCustomeProgressDialog();
                break;
            // customer territories
            case Const.SERVICE_CODE.CUSTOMER_TERRITORY:
                // Every territory reply resets the label, list and chosen territory, so
                // territories from a previously chosen type neither stay on screen nor get saved.
                listCustomerTerritory.clear();
                customerTerritory = null;
                tvSelectTerritory.setText(getString(R.string.text_select_root));
                tvSelectTerritory.setSelected(false);
                if (ParsingController.getInstance(this).isSucess(response)) {
                    ParsingController.getInstance(this).parseCustomerTerritoryItems(response, listCustomerTerritory);
                } else {
                    tvSelectTerritory.setText(getString(R.string.text_select_root));
                 
                }
                Utils.removeCustomeProgressDialog();
                break;


            // add customer
            case Const.SERVICE_CODE.ADD_CUSTOMER:
                Utils.removeCustomeProgressDialog();
                // The screen closes only when the reply reports success; otherwise the form stays
                // open with everything the user entered.
                if (ParsingController.getInstance(this).isSucessWithShowMsg(response))
                    finish();
                break; 

            // segments; a failed reply falls through so its error is shown and the progress
            // dialog is cleared
            case Const.SERVICE_CODE.GET_SEGGMENT:
                if (ParsingController.getInstance(this).isSucess(response)) {
                    ParsingController.getInstance(this).parseSegmentList(response,arlstsegment);
                    Utils.removeCustomeProgressDialog();
                    // Opening the dialog here means the first tap on the segment field shows the
                    // choices as soon as they arrive, with no second tap needed.
                    showSagmentDialog();
                    break;

                }


            // address for the picked location
            case Const.SERVICE_CODE.LAT_TO_ADDRESS:
                islocationpick = false;
                if (ParsingController.getInstance(this).isSucess(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the "address" key is read. If it is missing, JSONException is
                        // caught and the field keeps its old text.
                        etCustLocAddress.setText(jsonObject.getString("address"));
                        islocationpick = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else
                {
                    ParsingController.getInstance(this).isSucessWithShowMsg(response);

                }
                // Only removed if still showing; a failed segment reply also ends up
                // here.
                if (Utils.isDialogShowing())
                {
                    Utils.removeCustomeProgressDialog();
                }

                break;
        }
    }

    @Override
    public boolean isValidate() {
        if (customerType == null) {
            Toast.makeText(this,"Please select customer type.",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (customerTerritory == null) {
            Toast.makeText(this,"Please Select Territorye.",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Utils.isEmpty(etCustFirstName.getText().toString().trim())) {
            etCustFirstName.setError(getString(R.string.enter_first_name));
            etCustFirstName.requestFocus();
            return false;
        }
        if (Utils.isEmpty(etCustLastName.getText().toString().trim())) {
            etCustLastName.setError(getString(R.string.enter_last_name));
            etCustLastName.requestFocus();
            return false;
        }
        if (Utils.isEmpty(etCustShopName.getText().toString().trim())) {
            etCustShopName.setError(getString(R.string.enter_shop_name));
            etCustShopName.requestFocus();
            return false;
        }

        if (Utils.isEmpty(etCustMobile.getText().toString().trim())) {
            etCustMobile.setError(getString(R.string.enter_mobile));
            etCustMobile.requestFocus();
            return false;
        }
        // Only a minimum length is enforced: "98765" is rejected and "9876543210" passes. There is
        // no upper limit and no check that the text is digits.
        if(!Utils.isEmpty(etCustMobile.getText().toString().trim()) && etCustMobile.getText().toString().trim().length()<10) {
            etCustMobile.setError(getString(R.string.enter_valid_mobile));
            etCustMobile.requestFocus();
            return false;
        }
        if (Utils.isEmpty(etCustAddress.getText().toString().trim())) {
            etCustAddress.setError(getString(R.string.enter_address));
            etCustAddress.requestFocus();
            return false;
        }

        if (Utils.isEmpty(etCustPincode.getText().toString().trim())) {
            etCustPincode.setError(getString(R.string.enter_pincode));
            etCustPincode.requestFocus();
            return false;
        }
        // Exactly 0,0 is treated as no location picked, so a fix at 0,0 cannot be submitted.
        if (addresslat== 0 && addresslng == 0) {
            Toast.makeText(this,getString(R.string.select_location),Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    /**
     * Requests product classes.
     */
    private void getProductClass() {
        // Follows the same pattern as the other requests: it does nothing without internet,
        // otherwise it shows a progress dialog and sends the employee code and device id.
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.GET_PRODUCT_CLASS);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.GET_PRODUCT_CLASS, this);
    }

   
}
