/*
 * Collects the details of a new customer on one form and submits them to the server in a multipart
 * request. On start it asks the server for customer types. Picking a type requests that type's
 * territories, and segments are requested on the first tap. A photo comes from the gallery or from
 * the camera, and compressImage shrinks and re-encodes the camera's output. Tapping the location
 * icon starts a LocationHelper, and any LatLng fix received while a pick is pending is sent to the
 * server to be turned into an address. Every server reply comes back through onTaskCompleted,
 * keyed by the service code given with its request, and the chosen type, territory, segments,
 * coordinates and imagePath carry state from these steps to addCustomer, which runs only after
 * isValidate passes.
 */
package com.jalbetec.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.components.SegmentDialog;
import com.jalbetec.group.components.SelectCustomerRootDialog;
import com.jalbetec.group.components.SelectCustomerTypeDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.layout.circularimageview.CircleImageView;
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
import com.jalbetec.group.utils.ImageHelper;
import com.jalbetec.group.utils.LocationHelper;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own views and for the LocationHelper it creates, through
 * OnLocationReceived. It also receives every server request it starts, since it passes itself to
 * each requester.
 */
public class AddCustomerActivity extends BaseActivity implements LocationHelper.OnLocationReceived {
    /**
     * isValidate checks only the first name, last name, shop name, mobile, address and pincode
     * fields. The other optional fields are sent only when non-empty. etCustLocAddress is the
     * exception: it is always sent and is filled from the address reply.
     */
    private EditText etCustPhone, etCustMobile, etCustEmail, etCustAddress, etCustPincode,
            etCustFirstName, etCustLastName, etCustShopName, etCustNicName, etCustOtherMobile, etCustLeftAddress,
            etCustRightAddress, etCustOppAddress, etCustLocAddress;
    private TextView tvSelectCustomerType, tvSelectTerritory, tvSegment;
    /**
     * Null until the user picks a type. The territory request reads its id, so territories cannot
     * be requested before this is set.
     */
    private CustomerType customerType;
    /**
     * Set only from the territory dialog; isValidate blocks submission while it is null.
     */
    private CustomerTerritory customerTerritory;
    ImageButton btnChoosePic;
    private LocationManager manager;
    /**
     * A value of 0.0 for both means no fix yet, and isValidate rejects the form in that state.
     * Only the LatLng location callback changes them. Later fixes keep overwriting them, so the
     * submitted coordinates are the most recent fix, which may differ from the fix the shown
     * address came from.
     */
    double addresslat = 0.0, addresslng = 0.0;
    private CircleImageView ivProfilePic;
    private Dialog gpsAlertDialog;
    private LocationHelper locationHelper;
    ImageView ivPickLocation;

    /**
     * Filled by the customer type reply, after which types with id "3" or "0" are removed; the
     * type dialog reads it.
     */
    private ArrayList<CustomerType> listCustomersType = new ArrayList<>();
    /**
     * Filled by the territory reply for the current type and emptied at the start of each such
     * reply.
     */
    private ArrayList<CustomerTerritory> listCustomerTerritory = new ArrayList<>();
    ArrayList<DistrictBean> arlstDistrict = new ArrayList<DistrictBean>();
    ArrayList<ProductGroupBean> arlstProductGroup = new ArrayList<ProductGroupBean>();
    ArrayList<SegmentBean> arlstsegment = new ArrayList<SegmentBean>();
    /**
     * The codes the user ticked. They are handed to SegmentDialog as the current choice and
     * replaced by the list it returns on OK.
     */
    ArrayList<String> arlstselectedsegment = new ArrayList<String>();
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    private final int TAKE_PICTURE = 1;
    private final int CHOOE_PHOTO_GALLARY = 2;
    /**
     * The path passed as cust_photo. For a gallery pick it is the media store file; after a
     * capture it is the compressed copy written by compressImage.
     */
    private String imagePath;
    /** The camera's file; it becomes imagePath only once a capture comes back. */
    private String cameraImagePath;
    /**
     * Holds the FileProvider URI the camera writes to, or the URI of a gallery pick. For a camera
     * result it only serves as a sign that the capture was set up.
     */
    private Uri pictureUri = null;
    private Bitmap bitmap;
    /**
     * True from a location tap until the address reply arrives. While it is true, each LatLng fix
     * starts a reverse-address request.
     */
    private boolean islocationpick = false;

    /**
     * Binds the form views and routes every click to onClick. It then requests the customer types
     * at once, so the type list can be filled before the type dialog is first opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        initToolBar(getString(R.string.text_add_customer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        etCustPhone = (EditText) findViewById(R.id.etCustPhone);
        etCustMobile = (EditText) findViewById(R.id.etCustMobile);
        etCustEmail = (EditText) findViewById(R.id.etCustEmail);
        etCustAddress = (EditText) findViewById(R.id.etCustAddress);
        etCustPincode = (EditText) findViewById(R.id.etCustPincode);
        etCustFirstName = (EditText) findViewById(R.id.etCustFirstName);
        etCustLastName = (EditText) findViewById(R.id.etCustLastName);
        etCustNicName = (EditText) findViewById(R.id.etCustNicName);
        etCustOtherMobile = (EditText) findViewById(R.id.etCustOtherMobile);
        etCustLeftAddress = (EditText) findViewById(R.id.etCustLeftAddress);
        etCustRightAddress = (EditText) findViewById(R.id.etCustRightAddress);
        etCustOppAddress = (EditText) findViewById(R.id.etCustOppAddress);
        etCustLocAddress = (EditText) findViewById(R.id.etCustLocAddress);
        etCustShopName = (EditText) findViewById(R.id.etCustShopName);
        tvSelectCustomerType = (TextView) findViewById(R.id.tvSelectCustomer);
        tvSelectTerritory = (TextView) findViewById(R.id.tvSelectTerritory);
        ivProfilePic = (CircleImageView) findViewById(R.id.ivProfilePic);
        btnChoosePic = (ImageButton) findViewById(R.id.btnChoosePic);
        tvSegment = (TextView) findViewById(R.id.tvSegment);
        ivPickLocation = (ImageView) findViewById(R.id.ivPickLocation);

        ivPickLocation.setOnClickListener(this);
        tvSegment.setOnClickListener(this);
        tvSelectCustomerType.setOnClickListener(this);
        ivProfilePic.setOnClickListener(this);
        tvSelectTerritory.setOnClickListener(this);
        btnChoosePic.setOnClickListener(this);
        ivProfilePic.setOnClickListener(this);
        findViewById(R.id.btnAddCustomer).setOnClickListener(this);

        // Kept so that each location tap can check whether the GPS provider is enabled.
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        getCustomerTypeList();

    }

    @Override
    public void onClick(View v) {
        // One handler serves all tappable views, chosen by view id.
        switch (v.getId()) {
            case R.id.btnAddCustomer:
                // Nothing is sent unless every check in isValidate passes; the first failing check
                // shows its own message.
                if (isValidate()) {
                    addCustomer();
                }
                break;
            case R.id.ivProfilePic:
                showPictureDialog();
                break;
            case R.id.tvSegment: {
                // Segments are fetched only while the list is empty. After a successful fetch, the
                // dialog is opened from the segment reply rather than here.
                if (arlstsegment.size() == 0) {
                    getsegmentList();
                } else {
                    showSagmentDialog();
                }
                break;
            }
            case R.id.tvSelectCustomer: {
                // Each pick fetches that type's territories with a progress dialog. The reply
                // empties the previous territory list and selection, so picking a new type forces
                // a new territory choice.
                new SelectCustomerTypeDialog(this, listCustomersType, getString(R.string.text_select_type)) {
                    @Override
                    public void onItemClick(CustomerType item) {
                        tvSelectCustomerType.setText(item.getType());
                        tvSelectCustomerType.setSelected(true);
                        customerType = item;
                        dismiss();
                        getCustomerTerritoryList(true);
                    }
                }.show();
                break;
            }
            case R.id.tvSelectTerritory: {
                // The territory request sends customer_type_id, so a type must exist first.
                if (customerType == null) {
                    Toast.makeText(this, "Please Select Type", Toast.LENGTH_SHORT).show();

                } else {
                    if (listCustomerTerritory.size() == 0) {
                        // After this fetch the dialog does not open by itself, because the
                        // territory reply only fills the list; the user taps again to choose.
                        getCustomerTerritoryList(true);
                    } else {
                        showterriotry();
                    }
                }
                break;
            }
            case R.id.btnChoosePic: {
                showPictureDialog();
                break;
            }
            case R.id.ivPickLocation:
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Marks a pick as pending so that the next fix triggers getLocToaddress.
                    islocationpick = true;
                    if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                        gpsAlertDialog.dismiss();
                        gpsAlertDialog = null;
                    }
                    Utils.showCustomeProgressDialog(this, null, true);

                    // A helper from an earlier tap is stopped before its replacement starts.
                    if (locationHelper != null) {
                        locationHelper.onStop();
                    }
                    // A fresh helper is created for each tap and registered with this activity
                    // before it starts, so its fixes reach onLocationReceived.
                    locationHelper = new LocationHelper(this);
                    locationHelper.setLocationReceivedLister(this);
                    locationHelper.onStart();

                } else {
                    // With GPS off, no helper is started; the dialog offers the location settings
                    // or closing the form.
                    showGPSDialog();
                }
                break;
        }
    }


    /**
     * Builds the no-GPS dialog and keeps it in gpsAlertDialog, so the location tap can dismiss it
     * if it is still up.
     */
    public void showGPSDialog() {
        gpsAlertDialog = new InformationDialog(AddCustomerActivity.this, R.string.dialog_no_gps_messgae, R.string.dialog_enable_gps, R.string.dialog_exit) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                // Opens the system location settings. Nothing here restarts the pick, so the user
                // taps the location icon again after coming back.
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);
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
                // Declining to enable GPS closes the whole form without saving.
                AddCustomerActivity.this.finish();
                return;

            }
        }.create();

        gpsAlertDialog.show();
    }

    /**
     * Shows the fetched segments with the current choice ticked. On OK the returned list becomes
     * the selection, and the label shows it joined with ", ", so ["S1","S2","S3"] reads "S1, S2,
     * S3".
     */
    private void showSagmentDialog() {
        new SegmentDialog(AddCustomerActivity.this, "Select Segment", arlstsegment, arlstselectedsegment) {
            @Override
            public void onOkClick(ArrayList<String> arlselected) {
                arlstselectedsegment = arlselected;
                String str = "";
                // The separator is skipped only after the last item, and an empty selection leaves
                // the label blank.
                for (int i = 0; i < arlselected.size(); i++) {
                    if ((arlselected.size() - 1) == i) {
                        str += arlselected.get(i);
                    } else {
                        str += arlselected.get(i) + ", ";
                    }

                }

                tvSegment.setText(str);
            }
        }.show();
    }

    /**
     * Lists the territories of the current type; the chosen one is stored and its city is shown on
     * the label.
     */
    private void showterriotry() {
        new SelectCustomerRootDialog(this, listCustomerTerritory) {
            @Override
            public void onItemClick(CustomerTerritory item) {
                tvSelectTerritory.setText(item.getCustCity());
                tvSelectTerritory.setSelected(true);
                customerTerritory = item;
                dismiss();
            }
        }.show();

    }

    /**
     * Requests the segment list; the reply opens the segment dialog once it has filled
     * arlstsegment.
     */
    public void getsegmentList() {
        if (!isInternetAvailable()) return;
        Utils.showCustomeProgressDialog(this, null, false);
        // Each request map carries the endpoint under "url" next to the form fields. The service
        // code given to the requester selects the branch in onTaskCompleted that handles the
        // reply.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("url", Const.SERVICE_URL.GET_SEGMENT);
        postParams.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        postParams.put("emp_device_imei", PreferenceHelper.getInstance(AddCustomerActivity.this).getImei());
        new HttpAsyncRequester(this, postParams, Const.SERVICE_CODE.GET_SEGGMENT, this);
    }

    /**
     * Items are indexed in the order listed: 0 opens the gallery and 1 the camera.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getString(R.string.text_choosepicture));
        String[] pictureDialogItems = {
                getString(R.string.text_gallary),
                getString(R.string.text_camera)};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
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

    /**
     * The pick comes back to onActivityResult under CHOOE_PHOTO_GALLARY, carrying the picked
     * image's content URI.
     */
    private void choosePhoto() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, CHOOE_PHOTO_GALLARY);
    }

    /**
     * Prepares a fixed file in external storage and hands the camera a FileProvider URI for it.
     * The result arrives in onActivityResult as TAKE_PICTURE.
     */
    private void takePhoto() {
        Calendar cal = Calendar.getInstance();
        // The same file name is reused for every capture; any earlier file is removed and
        // recreated empty.
        File file = new File(Environment.getExternalStorageDirectory(), "JPEG_Vir_profile" + ".jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture starts only when some app can handle the camera intent; otherwise the tap
        // does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // createImageFile also stores the target path in cameraImagePath, which
                // onActivityResult compresses later.
                if (createImageFile() == null) {
                    return;
                }
            } catch (IOException e) {
                return;
            }
            try {
                // createImageFile deletes the file again and returns the same path. The authority
                // must match a FileProvider declared for this app, or getUriForFile throws.
                pictureUri = FileProvider.getUriForFile(this, "com.jalbetec.group.provider", createImageFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The grant lets the camera app write its output through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    /**
     * Points at the fixed capture file, deleting any old copy so the camera writes a new one.
     */
    private File createImageFile() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/JPEG_Vir_profile" + ".jpg");
        if (file.exists())
            file.delete();
        cameraImagePath = file.getAbsolutePath();
        return file;
    }

    /**
     * Resolves the picked URI to a file path through the media store DATA column, keeps it as
     * imagePath and shows a decoded preview. Gallery images are not compressed.
     */
    private void setImageFromGallary(Uri selectedImage) {
        if (selectedImage != null) {
            Cursor cursor = getContentResolver().query(
                    selectedImage, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);

            // An empty or missing cursor leaves imagePath unchanged and shows nothing.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                imagePath = cursor.getString(0);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            if (imagePath != null) {
                File vFile = new File(imagePath);
                Bitmap bitmap = null;
                try {
                    // If decoding runs out of memory, the preview is cleared because
                    // setImageBitmap receives null, while imagePath still points at the picked
                    // file.
                    bitmap = new ImageHelper().decodeFile(vFile);
                } catch (OutOfMemoryError exception) {
                    System.out.println("out of bound");
                }
                ivProfilePic.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Handles the two photo sources by request code; any other code passes through the switch
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // a cancelled capture leaves no image file to compress
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (pictureUri != null) {
                    // The compressed file replaces imagePath, so the upload sends the smaller copy
                    // rather than the camera's output.
                    imagePath = compressImage(cameraImagePath);
                    File imageFile = new File(imagePath);

                    if (!imageFile.exists()) {
                        return;
                    }
                } else {
                    Utils.showToast(this, getString(R.string.msg_unable_select_image));
                }
                break;
            case CHOOE_PHOTO_GALLARY:
                // A cancelled pick, or one that returns no intent, is ignored without a message.
                if (imageReturnedIntent != null && RESULT_OK == resultCode) {
                    pictureUri = imageReturnedIntent.getData();
                    if (pictureUri != null)
                        setImageFromGallary(pictureUri);
                    else
                        Utils.showToast(this, getString(R.string.msg_unable_select_image));
                }
                break;
        }
    }

    /**
     * Returns the DATA column of the first row when the resolver gives a cursor. When it gives
     * none, the parsed URI's path component is returned, which for a plain file path is that path
     * itself.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Scales the image at imageUri to fit within 1224 wide by 1632 high, keeping its aspect ratio,
     * and applies the EXIF rotation. It writes the result as a JPEG to a new file from
     * getFilename, shows it in the profile view and returns the new path.
     */
    public String compressImage(String imageUri) {
        String filePath = getRealPathFromURI(imageUri);
        imagePath = filePath;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        File file = new File(imageUri);
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        Bitmap bmp = null;
        try {
            FileInputStream fs = new FileInputStream(file);
            bmp = BitmapFactory.decodeStream(fs, null, options);
            fs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//       max Height and width values of the compressed image is taken as 1632x1224

        float maxHeight = 1632.0f;
        float maxWidth = 1224.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//       width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Images narrower than the 0.75 ratio are fitted by height, and wider ones by width. A
            // 1000 x 2000 image (ratio 0.5) becomes 816 x 1632, and a 3264 x 2448 image (ratio
            // about 1.33) becomes 1224 x 918. An image at exactly 0.75 becomes 1224 x 1632, and
            // images already within both limits keep their size.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        //      setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//       inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
//       this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        // A 16 KB scratch buffer the decoder uses while reading.
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        bmp = null;
        try {
//            load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            // The target bitmap has exactly the fitted size, and the decoded bitmap is drawn
            // scaled into it.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // After the real decode, outWidth and outHeight hold the sub-sampled size, so these ratios
        // stretch the decoded bitmap up or down to the fitted size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        // scale around the bottom-right corner, with the bitmap aligned to that corner
        float pivotX = actualWidth;
        float pivotY = actualHeight;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, pivotX, pivotY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap's bottom-right corner sits on the pivot, which stays fixed under scaling.
        // Scaling by ratioX and ratioY therefore stretches it to cover the whole target, from 0 to
        // actualWidth and from 0 to actualHeight.
        canvas.drawBitmap(bmp, pivotX - bmp.getWidth(), pivotY - bmp.getHeight(), new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Orientation values other than 90, 180 and 270 degrees leave the matrix as identity,
            // so the bitmap is copied unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // For 90 or 270 degrees the width and height swap, so a 1224 x 918 result is stored as
            // 918 x 1224.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Quality 100 keeps the JPEG as close to the scaled bitmap as the format allows, so
            // the size saving comes from the scaling alone.
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (scaledBitmap != null)
            ivProfilePic.setImageBitmap(scaledBitmap);
        // Returns the new file's path even if writing failed, which is why the caller checks that
        // the file exists.
        return filename;
    }

    /**
     * Creates the output folder under external storage when it is missing. Each file is named by
     * the current time in milliseconds, so successive captures do not overwrite each other.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "minda/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
// Raw height and width of image
        final int height = options.outHeight;
        // inSampleSize is the decoder's shrink factor per side, chosen from the raw size in
        // options and the fitted size.
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
//          take the smaller of the height and width ratios
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Taking the smaller ratio keeps the decoded image at least about as large as the
            // target in one dimension. For 3264 x 2448 fitted to 1224 x 918, both ratios round to
            // 3.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
//       calculate the maximum acceptable size to compute
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The factor then grows until the decoded pixel count is at most twice the target's. For
        // example, 3264 x 2448 is 7,990,272 pixels; at factor 3 that gives 887,808, under the cap
        // of 2,247,264, so 3 is kept.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Appends a rotation by i degrees to the given matrix and returns the same instance.
     */
    private Matrix rotate(Matrix matrix, int i) {
        matrix.postRotate(i);
        return matrix;
    }


    /**
     * Requests territories for the selected type and for the employee's city, read from the
     * locally stored user. Callers must have set customerType, because its id is sent.
     */
    private void getCustomerTerritoryList(boolean showprogress) {
        DBAdapter db = new DBAdapter(this);
        Employee emp = db.getUser();

        // Without a connection, no request or progress dialog is started and the current territory
        // list is left as it is.
        if (!isInternetAvailable()) {
            return;
        }
        if (showprogress) {
            Utils.showCustomeProgressDialog(this, null, false);
        }

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("url", Const.SERVICE_URL.CUSTOMER_TERRITORY);
        postParams.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        postParams.put("customer_type_id", customerType.getId());
        postParams.put("emp_city", emp.getEmpCity());
        postParams.put("emp_device_imei", PreferenceHelper.getInstance(AddCustomerActivity.this).getImei());

        new HttpAsyncRequester(this, postParams, Const.SERVICE_CODE.CUSTOMER_TERRITORY, this);
    }

    /**
     * Called once from onCreate; its reply fills listCustomersType.
     */
    private void getCustomerTypeList() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("url", Const.SERVICE_URL.CUSTOMER_TYPE);
        postParams.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        postParams.put("emp_device_imei", PreferenceHelper.getInstance(AddCustomerActivity.this).getImei());
        new HttpAsyncRequester(this, postParams, Const.SERVICE_CODE.CUSTOMER_TYPE, this);
    }

    /**
     * Sends the current coordinates to the server's lat-to-address service. The reply is handled
     * under LAT_TO_ADDRESS and fills the location address field.
     */
    private void getLocToaddress() {
        if (!isInternetAvailable()) {
            // the dialog shown by the pick-location tap
            Utils.removeCustomeProgressDialog();
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("url", Const.SERVICE_URL.LAT_TO_ADDRESS);
        postParams.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        postParams.put("emp_device_imei", PreferenceHelper.getInstance(AddCustomerActivity.this).getImei());
        // String.valueOf writes the double in full, so 12.5 is sent as "12.5" and an unset value
        // as "0.0".
        postParams.put("lat", String.valueOf(addresslat));
        postParams.put("lng", String.valueOf(addresslng));

        new HttpAsyncRequester(this, postParams, Const.SERVICE_CODE.LAT_TO_ADDRESS, this);


    }

    /**
     * Runs only after isValidate, which ensures that the type and territory used below are not
     * null and that a location fix exists.
     */
    private void addCustomer() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("url", Const.SERVICE_URL.ADD_CUSTOMER);
        postParams.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        postParams.put("cust_type_id", customerType.getId());
        postParams.put("area_id", String.valueOf(customerTerritory.getTerritoryId()));
        postParams.put("cust_shop_name", etCustShopName.getText().toString().trim());
        postParams.put("cust_fname", etCustFirstName.getText().toString().trim());
        postParams.put("cust_lname", etCustLastName.getText().toString().trim());
        // Address, mobile and pincode are sent as typed, while validation checked their trimmed
        // values.
        postParams.put("cust_address", etCustAddress.getText().toString());
        postParams.put("cust_mobile", etCustMobile.getText().toString());
        postParams.put("cust_pincode", etCustPincode.getText().toString());
        // Optional fields are added only when they hold text, so an empty one is left out of the
        // request rather than sent blank. The email is checked and sent without trimming.
        if (!Utils.isEmpty(etCustEmail.getText().toString()))
            postParams.put("cust_email", etCustEmail.getText().toString());
        if (!Utils.isEmpty(etCustNicName.getText().toString().trim()))
            postParams.put("nick_name", etCustNicName.getText().toString().trim());
        if (!Utils.isEmpty(etCustOppAddress.getText().toString().trim()))
            postParams.put("opp_addrs", etCustOppAddress.getText().toString().trim());
        if (!Utils.isEmpty(etCustLeftAddress.getText().toString().trim()))
            postParams.put("left_addrs", etCustLeftAddress.getText().toString().trim());
        if (!Utils.isEmpty(etCustRightAddress.getText().toString().trim()))
            postParams.put("right_addrs", etCustRightAddress.getText().toString().trim());
        if (!Utils.isEmpty(etCustOtherMobile.getText().toString().trim()))
            postParams.put("other_mobile", etCustOtherMobile.getText().toString().trim());
        if (!Utils.isEmpty(etCustPhone.getText().toString().trim()))
            postParams.put("cust_phone", etCustPhone.getText().toString().trim());


        // Unlike the label, the codes here are joined with a bare comma, so ["S1","S2"] is sent as
        // "S1,S2". With no selection the key is omitted.
        if (arlstselectedsegment.size() > 0) {
            String str = "";
            for (int i = 0; i < arlstselectedsegment.size(); i++) {
                if ((arlstselectedsegment.size() - 1) == i) {
                    str += arlstselectedsegment.get(i);
                } else {
                    str += arlstselectedsegment.get(i) + ",";
                }
            }
            postParams.put("cust_segment_code", str);
        }
        postParams.put("cust_loc_addr", etCustLocAddress.getText().toString().trim());
        postParams.put("cust_lat", String.valueOf(addresslat));
        postParams.put("cust_lng", String.valueOf(addresslng));
        postParams.put("emp_device_imei", PreferenceHelper.getInstance(AddCustomerActivity.this).getImei());
        // The photo is sent as a local file path under cust_photo; with no photo chosen the key is
        // left out.
        if (!Utils.isEmpty(imagePath)) {
            postParams.put("cust_photo", imagePath);
        }

        new MultiPartRequester(this, postParams, Const.SERVICE_CODE.ADD_CUSTOMER, this);
    }

    /**
     * Dispatches each server reply by the service code it was requested with.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.SERVICE_CODE.CUSTOMER_TYPE:
                // The type list is emptied first, so a failed reply leaves it empty.
                listCustomersType.clear();
                if (ParsingController.getInstance(this).isSucess(response)) {

                    ParsingController.getInstance(this).parseCustomerTypeItems(response, listCustomersType);
                    for (int i = 0; i < listCustomersType.size(); i++) {
                        // Stepping i back after a removal keeps the next item from being skipped,
                        // so ids [0, 1, 3, 2] end as [1, 2].
                        if (listCustomersType.get(i).getId().equals("3") || listCustomersType.get(i).getId().equals("0")) {
                            listCustomersType.remove(i);
                            i--;
                        }
                    }

                } else {
                    tvSelectCustomerType.setText(getString(R.string.text_select_type));
                }
                Utils.removeCustomeProgressDialog();
                break;

            case Const.SERVICE_CODE.CUSTOMER_TERRITORY:
                // Every territory reply resets the label, its selected state and the chosen
                // territory, so a territory of an earlier type is neither shown nor saved.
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
            case Const.SERVICE_CODE.ADD_CUSTOMER:
                Utils.removeCustomeProgressDialog();
                // Only a successful reply closes the form; otherwise the entered data stays for
                // another try.
                if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
                    finish();
                }
                break;
            case Const.SERVICE_CODE.GET_SEGGMENT:
                if (ParsingController.getInstance(AddCustomerActivity.this).isSucess(response)) {
                    // The segment dialog opens here only after the list is filled, and later taps
                    // reuse the list without a new request.
                    ParsingController.getInstance(AddCustomerActivity.this).parseSegmentList(response, arlstsegment);
                    Utils.removeCustomeProgressDialog();
                    showSagmentDialog();
                    break;
                }
                // a failed reply continues into the address response handling below, which shows
                // its message
            case Const.SERVICE_CODE.LAT_TO_ADDRESS:
                // Clearing the flag ends the pending pick, so later fixes from the still-running
                // helper update the coordinates without new address requests.
                islocationpick = false;
                if (ParsingController.getInstance(this).isSucess(response)) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // A success reply without the address key throws JSONException, which is
                        // only logged and leaves the field as it was.
                        String address = jsonObj.getString("address");
                        etCustLocAddress.setText(address);
                        islocationpick = false;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ParsingController.getInstance(this).isSucessWithShowMsg(response);
                }

                // The progress dialog is removed only if still showing; a failed segment reply
                // also ends up here.
                if (Utils.isDialogShowing()) {
                    Utils.removeCustomeProgressDialog();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. The order is type, territory, first name,
     * last name, shop name, mobile present, mobile of at least 10 characters, address, pincode,
     * then a location fix.
     */
    @Override
    public boolean isValidate() {

        if (customerType == null) {
            Toast.makeText(this, "Please select customer type.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (customerTerritory == null) {
            Toast.makeText(this, "Please Select Territorye.", Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (Utils.isEmpty(etCustFirstName.getText().toString().trim())) {
            etCustFirstName.setError(getString(R.string.enter_first_name));
            etCustFirstName.requestFocus();
            return false;
        } else if (Utils.isEmpty(etCustLastName.getText().toString().trim())) {
            etCustLastName.setError(getString(R.string.enter_last_name));
            etCustLastName.requestFocus();
            return false;
        } else if (Utils.isEmpty(etCustShopName.getText().toString().trim())) {
            etCustShopName.setError(getString(R.string.enter_shop_name));
            etCustShopName.requestFocus();
            return false;
        } else if (Utils.isEmpty(etCustMobile.getText().toString().trim())) {
            etCustMobile.setError(getString(R.string.enter_mobile));
            etCustMobile.requestFocus();
            return false;
        } else if (!Utils.isEmpty(etCustMobile.getText().toString().trim()) && etCustMobile.getText().toString().trim().length() < 10) {
            // Only the trimmed length is checked, so "98765" fails with 5 characters while any 10
            // or more characters pass.
            etCustMobile.setError(getString(R.string.enter_valid_mobile));
            etCustMobile.requestFocus();
            return false;
        } else if (Utils.isEmpty(etCustAddress.getText().toString().trim())) {
            etCustAddress.setError(getString(R.string.enter_address));
            etCustAddress.requestFocus();
            return false;
        } else if (Utils.isEmpty(etCustPincode.getText().toString().trim())) {
            etCustPincode.setError(getString(R.string.enter_pincode));
            etCustPincode.requestFocus();
            return false;
        } else if (addresslat == 0 && addresslng == 0) {
            // Both coordinates at exactly 0 are taken to mean that no fix was received.
            Toast.makeText(this, getString(R.string.select_location), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the LatLng callback acts; this one and the two connection callbacks are left empty.
     */
    @Override
    public void onLocationReceived(Location location) {

    }

    /**
     * Stores every fix it gets, and asks for an address only while a pick is pending.
     */
    @Override
    public void onLocationReceived(LatLng location) {
        addresslat = location.latitude;
        addresslng = location.longitude;

        if (islocationpick) {
            getLocToaddress();
        }
    }

    @Override
    public void onConntected(Bundle bundle) {

    }

    @Override
    public void onConntected(Location location) {

    }


    /**
     * Reverse-geocodes the current coordinates by calling the public geocoding web service
     * directly, then puts the first formatted address into the location field.
     */
    public class GetAddressTask extends AsyncTask<String, String, String> {
        String url = "";

        /**
         * The URL is built when the task starts, from whatever addresslat and addresslng hold at
         * that moment.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + addresslat + "," + addresslng + "&sensor=true";
            if (!Utils.isDialogShowing()) {
                Utils.showCustomeProgressDialog(AddCustomerActivity.this, null, false);
            }
        }

        /**
         * Reads the whole response body line by line, with 20-second connect and read timeouts;
         * any I/O failure yields the string "error".
         */
        @Override
        protected String doInBackground(String... strings) {
            URL weburl;
            try {
                weburl = new URL(url);
                URLConnection conn = weburl.openConnection();
                conn.setReadTimeout(20000);
                conn.setConnectTimeout(20000);
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in), 8192);
                StringBuilder str = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    str.append(line + "\n");

                }
                in.close();
                return str.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
        }

        /**
         * An "error" result or a JSON parse failure leaves the field unchanged. In every case the
         * location helper is stopped and any showing progress dialog is removed.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!result.equalsIgnoreCase("error")) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("results");
                    if (jsonArray.length() > 0) {
                        JSONObject insideObj = jsonArray.getJSONObject(0);
                        String formatted_address = insideObj.getString("formatted_address");
                        etCustLocAddress.setText(formatted_address);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            locationHelper.onStop();
            if (Utils.isDialogShowing()) {
                Utils.removeCustomeProgressDialog();
            }

        }

    }

    /**
     * Stops a running location helper so it no longer calls back once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.onStop();
        }
    }

    /**
     * Requests the product classes with the usual employee code and device id, under the
     * GET_PRODUCT_CLASS service code.
     */
    private void getProductClass() {
        if (!isInternetAvailable()) {
            return;
        }

        Utils.showCustomeProgressDialog(this, null, false);


        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("url", Const.SERVICE_URL.GET_PRODUCT_CLASS);
        postParams.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        postParams.put("emp_device_imei", PreferenceHelper.getInstance(AddCustomerActivity.this).getImei());
        new HttpAsyncRequester(this, postParams, Const.SERVICE_CODE.GET_PRODUCT_CLASS, this);

    }
}
