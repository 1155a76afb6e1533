/*
 * Collects the header of a material return: the customer, contact person and mobile number,
 * invoice and LR numbers and dates, transporter, box count and plant. The intent extra
 * "new_action" chooses the mode. Any value but "old" starts from the Customer passed in the
 * intent, while "old" reloads the record kept by DBAdapter and fills every field from it. Next
 * validates the fields in a fixed order, updates the stored record or creates a new one, and opens
 * MaterialCartActivity. Clear deletes the stored record and closes the screen. Each date is held
 * twice: a display string for the label and a yyyy-MM-dd string that is what gets stored.
 */
package com.jalbetec.group.materialreturn;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.BaseActivity;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.MaterialRBean;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StartMaterialReturnActivity extends BaseActivity {
    /**
     * Give the date pickers their starting day. Both must be set before createDateDialog runs,
     * because it reads them.
     */
    Calendar invoiceCalendar, lrCalendar;
    EditText etContactPersonName, etCustMobile, etInvoiceNo, etLrNO, etTransporterName, etNoOfBox, etDeliverToPlantName;
    ContextThemeWrapper themedContext;
    private FixedHoloDatePickerDialog lrDatePickerDialog, invoiceDatePickerDialog;
    private SimpleDateFormat dateFormatter = Utils.getUnoDisplayDateFormat();
    /**
     * The stored and parsed format, fixed to Locale.ENGLISH so the saved text does not depend on
     * the device locale.
     */
    private SimpleDateFormat dateFormatterForRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Hold the yyyy-MM-dd strings that get saved. In new mode they stay null until the user picks
     * a date, and isValidate rejects that.
     */
    String selectedinvoicedate, selectedLrdate;
    TextView tvSelectedCustomer, tvInvoiceDate, tvLrDate;

    /**
     * Non-null only in "old" mode. Next uses this to choose between updating the stored record and
     * creating a new one.
     */
    MaterialRBean storedMaterialCust = null;
    Button btnClear, btnNext;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_return_start);
        initToolBar(getString(R.string.text_material_return) + " Form");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvSelectedCustomer = (TextView) findViewById(R.id.tvSelectedCustomer);
        etContactPersonName = (EditText) findViewById(R.id.etContactPersonName);
        etCustMobile = (EditText) findViewById(R.id.etCustMobile);
        etInvoiceNo = (EditText) findViewById(R.id.etInvoiceNo);
        tvInvoiceDate = (TextView) findViewById(R.id.tvInvoiceDate);
        etLrNO = (EditText) findViewById(R.id.etLrNO);
        tvLrDate = (TextView) findViewById(R.id.tvLrDate);
        etTransporterName = (EditText) findViewById(R.id.etTransporterName);
        etNoOfBox = (EditText) findViewById(R.id.etNoOfBox);
        etDeliverToPlantName = (EditText) findViewById(R.id.etDeliverToPlantName);

        btnClear = (Button) findViewById(R.id.btnClear);
        btnNext = (Button) findViewById(R.id.btnNext);

        btnNext.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        tvLrDate.setOnClickListener(this);
        tvInvoiceDate.setOnClickListener(this);

        themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        // The caller must put "new_action" in the intent, because its value is read directly here.
        if (!getIntent().getStringExtra("new_action").equalsIgnoreCase("old")) {

            customer = (Customer) getIntent().getSerializableExtra("customer");
            // New mode: both pickers open at today, but no date strings are set, so the user must
            // still pick both dates.
            lrCalendar = Calendar.getInstance();
            invoiceCalendar = Calendar.getInstance();
            tvSelectedCustomer.setText(customer.getCustName() + " (" + customer.getCustCode() + ")");
        } else {
            // Old mode expects DBAdapter to already hold a record, since every field is read from
            // it without a check.
            storedMaterialCust = new DBAdapter(this).getMaterialCust();
            tvSelectedCustomer.setText(storedMaterialCust.getCustomer_name() + " (" + storedMaterialCust.getCustomer_code() + ")");
            etContactPersonName.setText(storedMaterialCust.getContact_person());
            etCustMobile.setText(storedMaterialCust.getPhone_no());
            etInvoiceNo.setText(storedMaterialCust.getInvoice_no());
            etLrNO.setText(storedMaterialCust.getLr_no());
            etTransporterName.setText(storedMaterialCust.getTransp_name());
            etDeliverToPlantName.setText(storedMaterialCust.getPlant_name());
            etNoOfBox.setText(storedMaterialCust.getNo_of_box());

            selectedinvoicedate = storedMaterialCust.getInvoice_date();
            invoiceCalendar = Calendar.getInstance();
            try {
                // The stored text is parsed with the request format. If parsing fails, the
                // calendar stays at today and the label shows today, while selectedinvoicedate
                // keeps the stored text.
                invoiceCalendar.setTime(dateFormatterForRequest.parse(selectedinvoicedate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvInvoiceDate.setText(dateFormatter.format(invoiceCalendar.getTime()));
            selectedLrdate = storedMaterialCust.getLr_date();
            lrCalendar = Calendar.getInstance();
            try {
                // Same as the invoice date: a failed parse leaves the label at today but keeps the
                // stored LR date text.
                lrCalendar.setTime(dateFormatterForRequest.parse(selectedLrdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvLrDate.setText(dateFormatter.format(lrCalendar.getTime()));

        }


        // Runs after both branches have set invoiceCalendar and lrCalendar, which give the dialogs
        // their initial dates.
        createDateDialog();
    }

    @Override
    public void onClick(View v) {

        // Matches by view reference against the fields set in onCreate.
        if (v == btnClear) {
            new DBAdapter(this).deleteMaterialCust();
            finish();
        } else if (v == btnNext) {

            if (isValidate()) {
                if (storedMaterialCust != null) {
                    DBAdapter adapter = new DBAdapter(StartMaterialReturnActivity.this);
                    storedMaterialCust.setContact_person(etContactPersonName.getText().toString().trim());
                    storedMaterialCust.setPhone_no(etCustMobile.getText().toString().trim());
                    storedMaterialCust.setInvoice_no(etInvoiceNo.getText().toString().trim());
                    storedMaterialCust.setInvoice_date(selectedinvoicedate);
                    storedMaterialCust.setLr_date(selectedLrdate);
                    storedMaterialCust.setLr_no(etLrNO.getText().toString().trim());
                    storedMaterialCust.setTransp_name(etTransporterName.getText().toString().trim());
                    storedMaterialCust.setNo_of_box(etNoOfBox.getText().toString().trim());
                    storedMaterialCust.setPlant_name(etDeliverToPlantName.getText().toString().trim());
                    // Old mode saves the edited values onto the reloaded record. Customer name and
                    // code keep their stored values.
                    adapter.UpdateMaterialCust(storedMaterialCust);
                } else {
                    DBAdapter adapter = new DBAdapter(StartMaterialReturnActivity.this);
                    MaterialRBean materialRBean = new MaterialRBean();
                    materialRBean.setCustomer_name(customer.getCustName());
                    materialRBean.setCustomer_code(customer.getCustCode());
                    materialRBean.setContact_person(etContactPersonName.getText().toString().trim());
                    materialRBean.setPhone_no(etCustMobile.getText().toString().trim());
                    materialRBean.setInvoice_no(etInvoiceNo.getText().toString().trim());
                    materialRBean.setInvoice_date(selectedinvoicedate);
                    materialRBean.setLr_date(selectedLrdate);
                    materialRBean.setLr_no(etLrNO.getText().toString().trim());
                    materialRBean.setTransp_name(etTransporterName.getText().toString().trim());
                    materialRBean.setNo_of_box(etNoOfBox.getText().toString().trim());
                    materialRBean.setPlant_name(etDeliverToPlantName.getText().toString().trim());
                    // New mode takes the customer name and code from the intent's Customer, plus
                    // everything typed on the form.
                    adapter.createMaterialCust(materialRBean);
                }
                // The form finishes after opening the cart, so going back from the cart does not
                // return here.
                startActivity(new Intent(this, MaterialCartActivity.class));
                finish();
            }
        } else if (v == tvLrDate) {
            lrDatePickerDialog.show();
        } else if (v == tvInvoiceDate) {
            invoiceDatePickerDialog.show();
        }


    }

    @Override
    public boolean isValidate() {
        // Checks run in form order and stop at the first failure. Text fields get an inline error
        // and focus, while the two dates, which have no editable field, get a toast instead.
        if (Utils.isEmpty(etContactPersonName.getText().toString().trim())) {
            etContactPersonName.setError("Enter name");
            etContactPersonName.requestFocus();
            return false;
        }
        if (Utils.isEmpty(etCustMobile.getText().toString().trim())) {
            etCustMobile.setError("Enter mobile no");
            etCustMobile.requestFocus();
            return false;
        }
        if (Utils.isEmpty(etInvoiceNo.getText().toString().trim())) {
            etInvoiceNo.setError("Enter invoice no");
            etInvoiceNo.requestFocus();
            return false;
        }
        if (Utils.isEmpty(selectedinvoicedate)) {
            Utils.showToast(StartMaterialReturnActivity.this, "Please select invoice date");
            return false;
        }
        if (Utils.isEmpty(etLrNO.getText().toString().trim())) {
            etLrNO.setError("Enter L.R. no");
            etLrNO.requestFocus();
            return false;
        }
        if (Utils.isEmpty(selectedLrdate)) {
            Utils.showToast(StartMaterialReturnActivity.this, "Please select LR date");
            return false;
        }
        if (Utils.isEmpty(etTransporterName.getText().toString().trim())) {
            etTransporterName.setError("Enter Transporter Name");
            etTransporterName.requestFocus();
            return false;
        }
        if (Utils.isEmpty(etNoOfBox.getText().toString().trim())) {
            etNoOfBox.setError("Enter No of box");
            etNoOfBox.requestFocus();
            return false;
        }
        if (Utils.isEmpty(etDeliverToPlantName.getText().toString().trim())) {
            etDeliverToPlantName.setError("Enter Plant Name");
            etDeliverToPlantName.requestFocus();
            return false;
        }

        return true;
    }

    private void createDateDialog() {
        // latest selectable date is yesterday
        Calendar selectableCalendar = Calendar.getInstance();
        // Keeps the current time of day, so the cap allows the whole of yesterday but not today.
        selectableCalendar.add(Calendar.DATE, -1);
        lrDatePickerDialog = new FixedHoloDatePickerDialog(themedContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // A fresh calendar with the time zeroed is built for each pick. Both strings come
                // from the same date, and months start at 0, so monthOfYear 2 with dayOfMonth 5
                // gives a stored string ending in -03-05.
                lrCalendar = Calendar.getInstance();
                lrCalendar.set(year, monthOfYear, dayOfMonth);
                lrCalendar.set(Calendar.HOUR_OF_DAY, 0);
                lrCalendar.set(Calendar.MINUTE, 0);
                lrCalendar.set(Calendar.SECOND, 0);
                lrCalendar.set(Calendar.MILLISECOND, 0);
                tvLrDate.setText(dateFormatter.format(lrCalendar.getTime()));
                selectedLrdate = dateFormatterForRequest.format(lrCalendar.getTime());
            }
        }, lrCalendar.get(Calendar.YEAR), lrCalendar.get(Calendar.MONTH), lrCalendar.get(Calendar.DAY_OF_MONTH));
        lrDatePickerDialog.getDatePicker().setMaxDate(selectableCalendar.getTimeInMillis());
        invoiceDatePickerDialog = new FixedHoloDatePickerDialog(themedContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                invoiceCalendar = Calendar.getInstance();
                invoiceCalendar.set(year, monthOfYear, dayOfMonth);
                invoiceCalendar.set(Calendar.HOUR_OF_DAY, 0);
                invoiceCalendar.set(Calendar.MINUTE, 0);
                invoiceCalendar.set(Calendar.SECOND, 0);
                invoiceCalendar.set(Calendar.MILLISECOND, 0);
                tvInvoiceDate.setText(dateFormatter.format(invoiceCalendar.getTime()));
                selectedinvoicedate = dateFormatterForRequest.format(invoiceCalendar.getTime());
            }
        }, invoiceCalendar.get(Calendar.YEAR), invoiceCalendar.get(Calendar.MONTH), invoiceCalendar.get(Calendar.DAY_OF_MONTH));
        // The same yesterday cap applies to the invoice date.
        invoiceDatePickerDialog.getDatePicker().setMaxDate(selectableCalendar.getTimeInMillis());
    }
}
