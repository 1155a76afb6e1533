/*
 * Shows the customer passed in, hides the ordering entries for customer type 3, and sends each
 * tapped entry to its screen. Ending a visit runs through a chain: showExitInfoDialog checks the
 * cart, the placed-order flag and the saved discussion. It then either warns and sends the user to
 * the cart or the discussion screen, or asks for confirmation; a yes calls exitVisit, whose reply
 * is handled in onTaskCompleted. Cancelling takes a shorter path, through its own confirmation, to
 * cancelVisit. The customer field is replaced from the database on every resume, so screens opened
 * later get the stored copy.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.components.InformationOkDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Screen for one ongoing customer visit. The visit id and discussion text live in preferences.
 * Exiting or cancelling is sent to the server, and the local visit state is cleared only
 * on success.
 */
public class CustomerVisitActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOrdering;
    private TextView tvWriteDiscussion;
    private TextView tvOrderCart;
    private TextView tvContactDetail;
    private TextView tvHistory;
    private TextView tvExitVisit;
    private TextView tvCancelVisit;

    private TextView tvCustomerAddress;
    private TextView tvCustomerName;
    private TextView tvCustomerPerson;
    private TextView tvCustomerPhone;

    /**
     * Starts as the intent extra and is replaced from the database in onResume.
     */
    private Customer customer;
    private TextView tvIssue;
    private Date startTime;
    private CustomerTerritory customerTeri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = Calendar.getInstance().getTime();
        setContentView(R.layout.activity_customer_visit);
        initToolBar(getString(R.string.text_customer_visit));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvOrdering = (TextView) findViewById(R.id.tvOrdering);
        tvWriteDiscussion = (TextView) findViewById(R.id.tvWriteDiscussion);
        tvOrderCart = (TextView) findViewById(R.id.tvOrderCart);
        tvContactDetail = (TextView) findViewById(R.id.tvContactDetail);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
        tvExitVisit = (TextView) findViewById(R.id.tvExitVisit);

        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvCustomerAddress = (TextView) findViewById(R.id.tvCustomerAddress);
        tvCustomerPerson = (TextView) findViewById(R.id.tvCustomerPerson);
        tvCustomerPhone = (TextView) findViewById(R.id.tvCustomerPhone);

        tvIssue=(TextView)findViewById(R.id.tvIssue);
        tvIssue.setOnClickListener(this);

        tvOrdering.setOnClickListener(this);
        tvWriteDiscussion.setOnClickListener(this);
        tvOrderCart.setOnClickListener(this);
        tvContactDetail.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvExitVisit.setOnClickListener(this);
        findViewById(R.id.tvCancelVisit).setOnClickListener(this);

        // Extras are read without checks; a missing customer throws at the first getter below.
        customer = (Customer) getIntent().getSerializableExtra("customer");
        customerTeri = (CustomerTerritory) getIntent().getSerializableExtra("customer_root");

        tvCustomerAddress.setText(customer.getCustAddress());
        tvCustomerName.setText(customer.getCustName() + " (" + customer.getCustCode() + ")");
        tvCustomerPerson.setText(customer.getCustPerson());
        tvCustomerPhone.setText(customer.getCustMobile());

        // Type 3 hides both the ordering and cart entries; equalsIgnoreCase acts as equals for
        // this digit, and a null type throws a NullPointerException.
        if(customer.getCustTypeId().equalsIgnoreCase("3"))
        {
            tvOrdering.setVisibility(View.GONE);
            tvOrderCart.setVisibility(View.GONE);
        }else {
            tvOrdering.setVisibility(View.VISIBLE);
            tvOrderCart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvOrdering) {


            // For a dealer the tap does nothing.
            if(!PreferenceHelper.getInstance(CustomerVisitActivity.this).getIsDealer())
            {
                Intent intent = new Intent(CustomerVisitActivity.this, CustomerOrderingActivity.class);
                intent.putExtra("customer", customer);
                intent.putExtra("customer_root",customerTeri);
                // A RESULT_OK from ordering opens the cart directly.
                startActivityForResult(intent, Const.REQUEST_CODE);
            }
        }

        else if (v.getId() == R.id.tvWriteDiscussion) {
            gotoDiscussionActivity();
        }
        else if (v.getId() == R.id.tvOrderCart) {
            goToCartActivity();
        }

        else if (v.getId() == R.id.tvHistory) {
            Intent intent = new Intent(CustomerVisitActivity.this, CustomerHistoryActivity.class);
            intent.putExtra("customer", customer);
            intent.putExtra("customer_root",customerTeri);
            startActivity(intent);
        }

        else if (v.getId() == R.id.tvContactDetail) {
            Intent intent = new Intent(CustomerVisitActivity.this, MAsterDetailsActivity.class);
            intent.putExtra("customer", customer);
            startActivity(intent);
        }
        else if (v.getId() == R.id.tvExitVisit) {
            showExitInfoDialog();
        }

        else if (v.getId() == R.id.tvCancelVisit) {
            showCancelVisitConfirmationDialog();
        }

        else if(v.getId()==R.id.tvIssue){
            Intent intent = new Intent(CustomerVisitActivity.this, IssueListActivity.class);
            intent.putExtra("customer", customer);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the ordering screen opens the cart; any other result or request code
        // leaves this screen as it is.
        if (Const.REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            goToCartActivity();
        }
    }

    private void goToCartActivity() {
        Intent intent = new Intent(CustomerVisitActivity.this, CustomerOrderCartActivity.class);
        intent.putExtra("customer", customer);
        startActivity(intent);
    }

    private void cancelVisit() {
        // Offline, no request is sent and the visit stays open.
        if (!isInternetAvailable())
            return;

        Utils.showCustomeProgressDialog(CustomerVisitActivity.this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.VISIT_CANCEL);
        params.put("emp_code", PreferenceHelper.getInstance(CustomerVisitActivity.this).getEmpCode());
        // The visit id comes from preferences, not from the intent.
        params.put("visit_id", PreferenceHelper.getInstance(CustomerVisitActivity.this).getVisitId());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(CustomerVisitActivity.this, params, Const.SERVICE_CODE.VISIT_CANCEL, CustomerVisitActivity.this);
    }

    private void exitVisit() {
        if (!isInternetAvailable())
            return;

        Utils.showCustomeProgressDialog(CustomerVisitActivity.this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.VISIT_END);
        params.put("emp_code", PreferenceHelper.getInstance(CustomerVisitActivity.this).getEmpCode());
        params.put("customer_code", customer.getCustCode());
        // The exit path reaches this only with an empty cart and a non-empty discussion, because
        // showExitInfoDialog sends every other case to the cart or the discussion screen.
        params.put("visit_discussion", PreferenceHelper.getInstance(CustomerVisitActivity.this).getVisitDiscussion());
        params.put("visit_id", PreferenceHelper.getInstance(CustomerVisitActivity.this).getVisitId());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(CustomerVisitActivity.this, params, Const.SERVICE_CODE.VISIT_END, CustomerVisitActivity.this);
    }

    @Override
    public void onTaskCompleted(String result, int serviceCode) {
        switch (serviceCode) {

            // Cancel clears the cart and the distributor as well as the customer. Exit
            // clears only the customer, so the cart and distributor rows stay.
            case Const.SERVICE_CODE.VISIT_CANCEL:
                Utils.removeCustomeProgressDialog();
                // Cancel and exit use different success checks; on failure the progress dialog is
                // gone and the visit stays open.
                if (ParsingController.getInstance(this).isSucessWithShowMsg(result)) {
                    PreferenceHelper.getInstance(this).putVisitId(null);
                    PreferenceHelper.getInstance(this).putVisitDiscussion(null);


                    new DBAdapter(this).deleteCustomer();
                    new DBAdapter(this).deleteCart();
                    new DBAdapter(this).deleteDistributor();
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                break;
            case Const.SERVICE_CODE.VISIT_END:
                Utils.removeCustomeProgressDialog();
                // On failure the visit id and discussion are kept, so the exit can be tried again
                // from this screen.
                if (ParsingController.getInstance(this).isSucess(result)) {

                    PreferenceHelper.getInstance(this).putVisitId(null);
                    PreferenceHelper.getInstance(this).putVisitDiscussion(null);
                    new DBAdapter(this).deleteCustomer();
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                break;
        }
    }

    /**
     * Checks run in order and the first match wins. A filled cart comes before everything else.
     * Next come a missing order and a missing discussion together, then a missing order alone,
     * then a present discussion, which needs no warning, and last a missing discussion. For
     * example, an empty cart, a placed order and an empty discussion give the no-discussion
     * warning, and its OK opens the discussion screen.
     */
    private void showExitInfoDialog() {

        boolean isCartEmpty = new DBAdapter(CustomerVisitActivity.this).isCartIsEmpty();
        boolean oneOrderPlaced = PreferenceHelper.getInstance(CustomerVisitActivity.this).isOneOrderPlaced();
        boolean noDiscussion = TextUtils.isEmpty(PreferenceHelper.getInstance(CustomerVisitActivity.this).getVisitDiscussion());
        String msg = null;

        boolean isWriteDiscussion = false;
        if (!isCartEmpty) {
            msg = getString(R.string.text_cart_is_filled);
        } else if (!oneOrderPlaced && noDiscussion) {
            msg = getString(R.string.text_there_is_no_order_placed) + " \n" + getString(R.string.text_no_discussion);
            isWriteDiscussion = true;
        } else if (!oneOrderPlaced) {
            msg = getString(R.string.text_there_is_no_order_placed);
        } else if (!noDiscussion) {
            msg = null;
        } else {
            msg = getString(R.string.text_no_discussion);
            isWriteDiscussion = true;
        }

        // A null message means there is nothing to warn about, so the exit confirmation opens
        // directly.
        if (TextUtils.isEmpty(msg)) {
            showExitVisitConfirmationDialog();
        } else {
            // The third argument is true only in the filled-cart case, so OK there opens the cart.
            showWarningDialog(msg, isWriteDiscussion, !isCartEmpty);
        }
    }


    private void showWarningDialog(String text, boolean isWriteDiscussion, boolean isCartFilled) {
        InformationOkDialog dialog = new InformationOkDialog(this, text, R.string.dialog_ok) {
            @Override
            public void onOkClicked(DialogInterface dialog) {
                dialog.dismiss();
                // The discussion flag is checked first, but both flags are never true together
                // from showExitInfoDialog, since that flag is set only when the cart is empty.
                // With neither flag, for example when no order was placed but a discussion exists,
                // OK moves on to the exit confirmation.
                if (isWriteDiscussion)
                    gotoDiscussionActivity();
                else if (isCartFilled) {
                    goToCartActivity();
                } else {
                    showExitVisitConfirmationDialog();
                }

            }
        };
        dialog.show();
    }

    private void showCancelVisitConfirmationDialog() {
        InformationDialog dialog = new InformationDialog(this, R.string.msg_visit_cancel, R.string.dialog_yes, R.string.dialog_no) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                dialog.dismiss();
                // The dialog is dismissed before the request starts; a no leaves the visit and its
                // local state untouched.
                cancelVisit();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    private void showExitVisitConfirmationDialog() {
        InformationDialog dialog = new InformationDialog(this, R.string.msg_visit_exiting, R.string.dialog_yes, R.string.dialog_no) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                dialog.dismiss();
                // Only a yes sends the end-visit request; its reply clears the visit id and
                // discussion on success.
                exitVisit();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    private void gotoDiscussionActivity() {
        Intent intent = new Intent(CustomerVisitActivity.this, CustomerDiscussionActivity.class);
        intent.putExtra("customer", customer);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, including the first one after onCreate, so intents built later
        // carry the stored customer. The header text views set in onCreate are not refreshed here.
        customer = new DBAdapter(this).getCustomer();
    }
}
