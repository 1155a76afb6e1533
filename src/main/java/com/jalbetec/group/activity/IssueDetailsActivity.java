/*
 * Shows one visit issue received in the "issue" intent extra and lets the user close it. onCreate
 * formats the issue date, turns the status codes into text and chooses between the close button
 * and the closed-issue details. The close button opens a dialog that requires non-empty details,
 * sends the close request, and on success sets the static IssueListActivity.addissueFlag and
 * finishes. That flag is shared with the list screen: this screen finishes on any resume while the
 * flag is set, and the list screen reloads and clears it in its own onResume.
 */
package com.jalbetec.group.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalbetec.group.models.VisitIssue;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class IssueDetailsActivity extends BaseActivity {
    /**
     * Read once from the intent in onCreate and dereferenced by every later step, so the caller
     * must supply the "issue" extra.
     */
    VisitIssue visitIssue;
    TextView tvIDate,tvIType,tvISubject,tvIDetails,tvIStatus,tvCDate,tvName,tvClosedDetails;
    Button btnCloseIssue;
    LinearLayout linClosed;
    CircleImageView ivProfilePic;
    /**
     * Both formats come from Utils: the parsing one reads the issue's date string and the display
     * one produces the text shown.
     */
    private SimpleDateFormat dateFormatParsing;
    private SimpleDateFormat displayDateFormat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_details);
        initToolBar(getString(R.string.text_issue_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ivProfilePic=(CircleImageView)findViewById(R.id.ivProfilePic);
        visitIssue=getIntent().getParcelableExtra("issue");
        tvIDate=(TextView)findViewById(R.id.tvIDate);
        tvIType=(TextView)findViewById(R.id.tvIType);
        tvISubject=(TextView)findViewById(R.id.tvISubject);
        tvIDetails=(TextView)findViewById(R.id.tvIDetails);
        tvIStatus=(TextView)findViewById(R.id.tvIStatus);
        tvCDate=(TextView)findViewById(R.id.tvCDate);
        tvName=(TextView)findViewById(R.id.tvName);
        tvClosedDetails=(TextView)findViewById(R.id.tvClosedDetails);
        linClosed=(LinearLayout)findViewById(R.id.linClosed);
        btnCloseIssue=(Button)findViewById(R.id.btnCloseIssue);

        dateFormatParsing = Utils.getRequestDateFormatForParsing();
        displayDateFormat = Utils.getRosterDateDisplayFormat();
        try {
            Calendar calendar = Calendar.getInstance();
            // If the date does not match the parsing format, the ParseException is only logged and
            // tvIDate keeps its layout text.
            calendar.setTime(dateFormatParsing.parse(visitIssue.getDate()));
            // The formatted date is then used as the pattern for String.format, with the
            // day-of-month suffix as its argument, so any format specifier the display pattern
            // emits is filled with that suffix.
            String date = String.format(displayDateFormat.format(calendar.getTime()),
                    Utils.getDayOfMonthSuffix(calendar.get(Calendar.DAY_OF_MONTH)));
            tvIDate.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Status "1" shows the closed text and "0" shows the open text; any other value leaves the
        // view as it is in the layout.
        if(visitIssue.getIssue_status().equalsIgnoreCase("1")){
            tvIStatus.setText(R.string.text_close);
        }else if(visitIssue.getIssue_status().equalsIgnoreCase("0")){
            tvIStatus.setText(R.string.text_open);
        }
        tvIDetails.setText(visitIssue.getIssue_details());
        tvIType.setText(visitIssue.getIssue_type());
        tvISubject.setText(visitIssue.getIssue_subject());

        Glide.with(this).load(visitIssue.getIssue_image()).into(ivProfilePic);
        // When is_completed is "0", the close button is hidden and linClosed keeps its layout
        // visibility. Otherwise, an open issue ("0") hides the closed section and offers the
        // button, and any other status hides the button and fills in who closed it, when and why.
        if(visitIssue.getIs_completed().equalsIgnoreCase("0")){
            btnCloseIssue.setVisibility(View.GONE);
        }else {
            if (visitIssue.getIssue_status().equalsIgnoreCase("0")) {
                linClosed.setVisibility(View.GONE);
                btnCloseIssue.setVisibility(View.VISIBLE);
            }else {
                btnCloseIssue.setVisibility(View.GONE);
                tvCDate.setText(visitIssue.getIssue_closed_date());
                tvName.setText(visitIssue.getIssue_closed_by());
                tvClosedDetails.setText(visitIssue.getIssue_closed_details());
            }

        }
        // The listener is this activity, so taps arrive in onClick below.
        btnCloseIssue.setOnClickListener(this);

    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The extra defaults to false, so without it the edit item is never added and only the
        // home button acts.
        boolean isEditable = getIntent().getBooleanExtra("editable", false);
        if (isEditable) {
            getMenuInflater().inflate(R.menu.master_edit_menu, menu);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit screen receives the issue's type id, not the type text shown on this screen.
        if ((item.getItemId() == R.id.AddIssue)) {
            Intent intent=new Intent(this,EditIssueProblemActivity.class);
            intent.putExtra("issue_id",visitIssue.getIssue_id());
            intent.putExtra("issue_image",visitIssue.getIssue_image());
            intent.putExtra("issue_subject",visitIssue.getIssue_subject());
            intent.putExtra("issue_details",visitIssue.getIssue_details());
            intent.putExtra("issue_type",visitIssue.getIssue_type_id());
            // An editable issue belongs to the running visit, whose customer the database keeps.
            intent.putExtra("cust_code",new DBAdapter(this).getCustomer().getCustCode());
            startActivity(intent);
            return false;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCloseIssue) {
            closeIssueDialog(this);
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through Cancel or through OK with non-empty
     * details.
     */
    public void closeIssueDialog(Context context) {
        final Dialog dialog = new Dialog(context
                ,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_close_issue);
        dialog.setCancelable(false);

        final EditText edtIssueDetails = (EditText) dialog.findViewById(R.id.edtIssueDetails);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed before the emptiness check, so leading and trailing spaces
                // are never sent.
                String issuedetails = edtIssueDetails.getText().toString().trim();
                if (Utils.isEmpty(issuedetails)) {
                    edtIssueDetails.setError(getString(R.string.msg_enter_issue_details));
                    edtIssueDetails.requestFocus();
                } else {
                    // The dialog closes here even when the request is not sent because the device
                    // is offline.
                    clooseIssue(issuedetails);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();

    }

    /**
     * When offline it returns before the progress dialog appears. Otherwise the progress dialog
     * stays up until onTaskCompleted removes it, and the reply arrives there under CLOSED_ISSUE.
     */
    private void clooseIssue ( final String issuedetails){

        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("url", Const.SERVICE_URL.CLOSED_ISSUE);
        requestMap.put("emp_code",
                PreferenceHelper.getInstance(this).getEmpCode());
        requestMap.put("issue_id", visitIssue.getIssue_id());
        requestMap.put("issue_closed_details", issuedetails);
        requestMap.put("emp_device_imei",
                PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, requestMap,
                Const.SERVICE_CODE.CLOSED_ISSUE, this);

    }


    @Override
    public void onTaskCompleted(String result, int service_code) {
        // Both branches remove the progress dialog. On failure the screen stays open and the issue
        // is still shown as open.
        switch (service_code) {

            // close issue request
            case Const.SERVICE_CODE.CLOSED_ISSUE:
                if (ParsingController.getInstance(this).isSucess(result)) {
                    Utils.removeCustomeProgressDialog();
                    // The flag is set before finish so that the list screen reloads when it
                    // resumes.
                    IssueListActivity.addissueFlag=true;
                    finish();

                } else {
                    Utils.removeCustomeProgressDialog();

                }
                break;

            default:
                break;
        }

    }



    @Override
    protected void onResume() {
        super.onResume();

       // The flag is static and only IssueListActivity.onResume clears it, so while it stays true
       // this screen closes itself on every resume.
       if(IssueListActivity.addissueFlag) {
            finish();
        }

    }

}
