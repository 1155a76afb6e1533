/*
 * Lets the user change a distributor's contact person, phone, mobile and e-mail, then sends the
 * whole record back to the server. The record arrives as a serialized bean in the "Distributor"
 * extra and prefills the form; name, pincode and the four address lines are shown but disabled.
 * Pressing save runs isValidate, and saveData then posts every field plus the bean's bp_code. On a
 * successful reply onTaskCompleted sets DistributorDetailActivity.isrefresh and finishes, so the
 * detail screen also closes when it resumes.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalbetec.group.R;
import com.jalbetec.group.models.DistributorBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.HashMap;

public class EditDistributorActivity extends BaseActivity {


    Button btnSave;
    /**
     * Must be non-null. onCreate calls its getters straight away, and saveData takes bp_code from
     * it.
     */
    private DistributorBean distributorBean;
    EditText etName,etCperson,etPhone,etMobile,etEmail,etPincode,etAddress1,etAddress2,etAddress3,etAddress4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_distbutor);
        initToolBar("Edit Distributor");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // DistributorDetailActivity starts this screen only after its bean has loaded, so this
        // extra is expected to be present.
        distributorBean = (DistributorBean) getIntent().getSerializableExtra("Distributor");

        etName = (EditText)findViewById(R.id.etName);
        etCperson = (EditText)findViewById(R.id.etCperson);
        etPhone = (EditText)findViewById(R.id.etPhone);
        etMobile = (EditText)findViewById(R.id.etMobile);
        etEmail = (EditText)findViewById(R.id.etEmail);
        etPincode = (EditText)findViewById(R.id.etPincode);
        etAddress1 = (EditText)findViewById(R.id.etAddress1);
        etAddress2 = (EditText)findViewById(R.id.etAddress2);
        etAddress3 = (EditText)findViewById(R.id.etAddress3);
        etAddress4 = (EditText)findViewById(R.id.etAddress4);

        btnSave= (Button)findViewById(R.id.btnSave);
        // btnSave is the only view given this listener, and onClick still checks for it
        // explicitly.
        btnSave.setOnClickListener(this);

        // Disabled fields keep their prefilled text and are still read in saveData. Their values
        // therefore go back to the server unchanged.
        etName.setEnabled(false);
        etPincode.setEnabled(false);

        etAddress1.setEnabled(false);
        etAddress2.setEnabled(false);
        etAddress3.setEnabled(false);
        etAddress4.setEnabled(false);

        etName.setText(distributorBean.getBp_name());
        etCperson.setText(distributorBean.getBp_c_person());
        etPhone.setText(distributorBean.getBp_phone());
        etMobile.setText(distributorBean.getBp_mobile());
        etEmail.setText(distributorBean.getBp_email());
        etPincode.setText(distributorBean.getBp_pincode());
        etAddress1.setText(distributorBean.getBp_add1());
        etAddress2.setText(distributorBean.getBp_add2());
        etAddress3.setText(distributorBean.getBp_add3());
        etAddress4.setText(distributorBean.getBp_add4());

    }

    @Override
    public void onClick(View v) {
        // When validation fails, isValidate has already put an error and focus on the offending
        // field, so nothing more is done here.
        if(v == btnSave){
            if (isValidate())
                saveData();
        }
    }

    private void saveData() {
        // The dialog is removed in onTaskCompleted when the update response comes back.
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", Const.SERVICE_URL.UPDATE_DISTUBITOR);
        hashMap.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        // The record key comes from the bean rather than from the form, so editing cannot change
        // which distributor is updated.
        hashMap.put("bp_code", String.valueOf(distributorBean.getBp_code()));
        // Every form value is trimmed before sending, the same way isValidate trims before
        // checking.
        hashMap.put("bp_name", etName.getText().toString().trim());
        hashMap.put("bp_add1", etAddress1.getText().toString().trim());
        hashMap.put("bp_add2", etAddress2.getText().toString().trim());
        hashMap.put("bp_add3", etAddress3.getText().toString().trim());
        hashMap.put("bp_add4", etAddress4.getText().toString().trim());
        hashMap.put("bp_phone", etPhone.getText().toString().trim());
        hashMap.put("bp_pincode", etPincode.getText().toString().trim());
        hashMap.put("bp_email", etEmail.getText().toString().trim());
        hashMap.put("bp_mobile", etMobile.getText().toString().trim());
        hashMap.put("bp_c_person", etCperson.getText().toString().trim());
        hashMap.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        new HttpAsyncRequester(this, hashMap, Const.SERVICE_CODE.UPDATE_DISTUBITOR, this);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking only that field.
     * Contact person must be non-empty. E-mail may be blank but otherwise must pass
     * Utils.isValidEmail. Mobile must have at least ten characters after trimming: "98765" (5)
     * fails and "9876543210" (10) passes. Phone is not checked.
     */
    @Override
    public boolean isValidate() {

        if (Utils.isEmpty(etCperson.getText().toString().trim())){
            etCperson.setError("Enter Contact Person.");
            etCperson.requestFocus();
            return false;
        } else if (!Utils.isEmpty(etEmail.getText().toString().trim())
                && !Utils.isValidEmail(etEmail.getText().toString().trim())){
            etEmail.setError("Enter Valid Email.");
            etEmail.requestFocus();
            return false;
        } else if (Utils.isEmpty(etMobile.getText().toString().trim())||etMobile.getText().toString().trim().length()<10){
            etMobile.setError(getString(R.string.enter_valid_mobile));
            etMobile.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onTaskCompleted(String jsonString, int requestId) {
        if(requestId == Const.SERVICE_CODE.UPDATE_DISTUBITOR) {
            // The dialog is removed before the result is checked, so a failed update leaves the
            // user on the filled form to try again.
            Utils.removeCustomeProgressDialog();
            if(ParsingController.getInstance(this).isSucess(jsonString)){
                // Makes DistributorDetailActivity finish on its next onResume rather than show the
                // old values.
                DistributorDetailActivity.isrefresh=true;
                finish();
            }
        }
    }
}
