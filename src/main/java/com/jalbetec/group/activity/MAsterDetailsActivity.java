/*
 * Shows one customer's master record. onCreate binds a text view for each field and the profile
 * image, takes the Customer passed in the "customer" intent extra, and requests that customer's
 * details by code. onTaskCompleted parses the "master_details" object key by key into the views,
 * joins the segment names into one line, and loads the photo with Glide. A missing key raises
 * JSONException, which ends the filling at that key, so the views after it keep their layout
 * values.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalbetec.group.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MAsterDetailsActivity extends BaseActivity {

    /**
     * One view for each field of the master_details object; tvSegment shows the joined segment
     * list.
     */
    TextView tvCustType,tvArea,tvShopName,tvCustCode,tvNicName,tvMobile,tvOtherPhone,tvPhone,tvEmail,tvAddress,tvPincode,
            tvLeft,tvRight,tvOpposite,tvLocationAddress,tvSegment,tvzone,tvState,tvFirstName,tvLastName;
    CircleImageView ivProfilePic;
    /**
     * Read from the intent in onCreate; getMaster calls getCustCode on it, so the intent must
     * carry a "customer" extra.
     */
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_details);
        initToolBar(getString(R.string.master_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvCustType =(TextView) findViewById(R.id.tvCustType);
        tvArea = (TextView) findViewById(R.id.tvArea);
        ivProfilePic = (CircleImageView) findViewById(R.id.ivProfilePic);
        tvFirstName = (TextView) findViewById(R.id.tvFirstName);
        tvLastName = (TextView) findViewById(R.id.tvLastName);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvCustCode = (TextView) findViewById(R.id.tvCustCode);
        tvNicName = (TextView) findViewById(R.id.tvNicName);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvOtherPhone = (TextView) findViewById(R.id.tvOtherPhone);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvPincode = (TextView) findViewById(R.id.tvPincode);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvOpposite= (TextView) findViewById(R.id.tvOpposite);
        tvzone= (TextView) findViewById(R.id.tvzone);
        tvState= (TextView) findViewById(R.id.tvState);
        tvLocationAddress = (TextView) findViewById(R.id.tvLocationAddress);
        tvSegment = (TextView) findViewById(R.id.tvSegment);
        customer = (Customer) getIntent().getSerializableExtra("customer");
        // The request is sent once per creation of the screen; this class has no refresh path.
        getMaster();
    }

    private void getMaster() {
        // When isInternetAvailable is false no request is sent and every view keeps its layout
        // content.
        if(!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this,null,false);
             HashMap<String,String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.MASTER_DETAILS);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        // customer_code selects the record; emp_code and the stored device id identify the caller,
        // as in the other requests.
        params.put("customer_code", customer.getCustCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.MASTER_DETAILS,this);
    }

    /**
     * No click listeners are registered on this screen, so this handler has nothing to act on.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode){
            case Const.SERVICE_CODE.MASTER_DETAILS:
                // The progress dialog is removed before the success check, so it closes whatever
                // the outcome.
                Utils.removeCustomeProgressDialog();
                if(ParsingController.getInstance(this).isSucess(response)){
                    try {
                        // The raw response is parsed again here because the fields are read
                        // directly instead of through a ParsingController model.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject masterDetails = jsonObject.getJSONObject("master_details");
                        String custTypeId = masterDetails.getString("cust_type_id");
                        // "1" shows the mechanic label; any other value, including an empty
                        // string, shows retailer.
                        if(custTypeId.equalsIgnoreCase("1"))
                            tvCustType.setText(getString(R.string.text_mechanic));
                        else
                            tvCustType.setText(getString(R.string.text_retailer));
                        String area = masterDetails.getString("area_name");
                        tvArea.setText(area);
                        String custFName = masterDetails.getString("cust_fname");
                        tvFirstName.setText(custFName);
                        String custLName = masterDetails.getString("cust_lname");
                        tvLastName.setText(custLName);
                        String custShopName = masterDetails.getString("cust_shop_name");
                        tvShopName.setText(custShopName);
                        String custCode = masterDetails.getString("cust_code");
                        tvCustCode.setText(custCode);
                        String custNickName = masterDetails.getString("cust_nick_name");
                        tvNicName.setText(custNickName);
                        String custMobile = masterDetails.getString("cust_mobile");
                        tvMobile.setText(custMobile);
                        String custOtherPhone = masterDetails.getString("cust_other_mobile");
                        tvOtherPhone.setText(custOtherPhone);
                        String custPhone = masterDetails.getString("cust_phone");
                        tvPhone.setText(custPhone);
                        String custEmail = masterDetails.getString("cust_email");
                        tvEmail.setText(custEmail);
                        String custAddress = masterDetails.getString("cust_address");
                        tvAddress.setText(custAddress);
                        String custPincode = masterDetails.getString("cust_pincode");
                        tvPincode.setText(custPincode);
                        String leftAddress = masterDetails.getString("left_addrs");
                        tvLeft.setText(leftAddress);
                        String rightAddress  = masterDetails.getString("right_addrs");
                        tvRight.setText(rightAddress);
                        String oppositeAddres = masterDetails.getString("opp_addrs");
                        tvOpposite.setText(oppositeAddres);
                        // This key comes from a constant rather than a literal, unlike the keys
                        // around it.
                        String locationAddress = masterDetails.getString(Const.PARAMS.CUST_LOC_ADDR);
                        tvLocationAddress.setText(locationAddress);
                        String zone = masterDetails.getString("zone");
                        tvzone.setText(zone);
                        String state = masterDetails.getString("state");
                        tvState.setText(state);
                        // getJSONArray throws if segment_list is absent, which also skips the
                        // photo load after it.
                        JSONArray segmentList = masterDetails.getJSONArray("segment_list");
                        // Comma-separated list of segment names
                        String segmentName = "";
                        for(int i=0;i<segmentList.length();i++){
                            JSONObject jsonObjectSegment = segmentList.getJSONObject(i);
                            // The separator is left off the last entry: segments A, B, C give "A,
                            // B, C", one segment gives "A", and an empty array gives "".
                            if(i==segmentList.length()-1)
                            segmentName = segmentName + jsonObjectSegment.getString("segment");
                            else
                                segmentName = segmentName + jsonObjectSegment.getString("segment")+", ";
                        }
                        tvSegment.setText(segmentName);
                        String custPhoto = masterDetails.getString("cust_photo");
                        // The cust_photo string is handed to Glide as is and loaded into the
                        // circular image view.
                        Glide.with(this).load(custPhoto).into(ivProfilePic);

                    } catch (JSONException e) {
                        // The stack trace is only printed; the user sees no message, and the views
                        // after the failing key stay unfilled.
                        e.printStackTrace();
                    }
                }
        }
    }
}
