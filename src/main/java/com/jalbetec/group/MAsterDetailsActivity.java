/*
 * Shows the full master record of one customer, fetched from the server. onCreate binds the views,
 * takes the Customer passed in the launching intent under "customer" and requests its details by
 * customer code. onTaskCompleted copies the master_details object into the text views field by
 * field, joins segment_list into one comma-separated line and loads cust_photo with Glide.
 */
package com.jalbetec.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalbetec.group.layout.circularimageview.CircleImageView;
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
    TextView tvCustType, tvArea;
    CircleImageView ivProfilePic;
    TextView tvFirstName, tvLastName, tvShopName, tvCustCode, tvNicName, tvMobile, tvOtherPhone, tvPhone, tvEmail, tvAddress, tvPincode, tvLeft, tvRight, tvOpposite, tvzone, tvState, tvLocationAddress, tvSegment;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_details);

        initToolBar(getString(R.string.master_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvCustType = (TextView) findViewById(R.id.tvCustType);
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
        tvOpposite = (TextView) findViewById(R.id.tvOpposite);
        tvzone = (TextView) findViewById(R.id.tvzone);
        tvState = (TextView) findViewById(R.id.tvState);
        tvLocationAddress = (TextView) findViewById(R.id.tvLocationAddress);
        tvSegment = (TextView) findViewById(R.id.tvSegment);
        // The launching intent has to carry a Customer under "customer", because getMaster reads
        // its customer code right after this line.
        customer = (Customer) getIntent().getSerializableExtra("customer");
        getMaster();
    }

    /**
     * Requests details for the customer code along with the stored employee code and device id.
     * When isInternetAvailable() is false it returns with no request and no progress dialog,
     * leaving every view empty.
     */
    private void getMaster() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.MASTER_DETAILS);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("customer_code", customer.getCustCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.MASTER_DETAILS, this);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode) {
            case Const.SERVICE_CODE.MASTER_DETAILS:
                // Removed before the success check so the dialog closes even when the reply
                // reports failure.
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    // Each field is read with getString, which throws when a key is absent. One
                    // missing key therefore stops the remaining views from being filled, while
                    // those already set keep their text, and the catch only prints the trace.
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = object.getJSONObject("master_details");
                        // cust_type_id "1" shows the mechanic label; any other value shows the
                        // retailer label.
                        if (data.getString("cust_type_id").equalsIgnoreCase("1"))
                            tvCustType.setText(getString(R.string.text_mechanic));
                        else
                            tvCustType.setText(getString(R.string.text_retailer));
                        tvArea.setText(data.getString("area_name"));
                        tvFirstName.setText(data.getString("cust_fname"));
                        tvLastName.setText(data.getString("cust_lname"));
                        tvShopName.setText(data.getString("cust_shop_name"));
                        tvCustCode.setText(data.getString("cust_code"));
                        tvNicName.setText(data.getString("cust_nick_name"));
                        tvMobile.setText(data.getString("cust_mobile"));
                        tvOtherPhone.setText(data.getString("cust_other_mobile"));
                        tvPhone.setText((data.getString("cust_phone")));
                        tvEmail.setText(data.getString("cust_email"));
                        tvAddress.setText(data.getString("cust_address"));
                        tvPincode.setText(data.getString("cust_pincode"));
                        tvLeft.setText(data.getString("left_addrs"));
                        tvRight.setText(data.getString("right_addrs"));
                        tvOpposite.setText(data.getString("opp_addrs"));
                        // Unlike the other fields, this key comes from Const.PARAMS.CUST_LOC_ADDR
                        // rather than a literal.
                        tvLocationAddress.setText(data.getString(Const.PARAMS.CUST_LOC_ADDR));
                        tvzone.setText(data.getString("zone"));
                        tvState.setText(data.getString("state"));
                        // Joins segment names with ", " and no trailing separator: segments A, B
                        // and C give "A, B, C", and an empty array gives an empty label.
                        JSONArray segmentArray = data.getJSONArray("segment_list");
                        String strSegment = "";
                        for (int index = 0; index < segmentArray.length(); index++) {
                            JSONObject segmentobject = segmentArray.getJSONObject(index);
                            if (index == segmentArray.length() - 1) {
                                strSegment = strSegment.concat(segmentobject.getString("segment"));
                            } else {
                                strSegment = strSegment.concat(segmentobject.getString("segment") + ", ");
                            }
                        }
                        tvSegment.setText(strSegment);
                        String img_url = data.getString("cust_photo");
                        // Glide loads the photo URL asynchronously into the circular view, tied to
                        // this activity's lifecycle.
                        Glide.with(this).load(img_url).into(ivProfilePic);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
