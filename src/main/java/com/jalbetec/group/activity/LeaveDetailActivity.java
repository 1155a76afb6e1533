/*
 * Displays one leave record taken from the "leave_detail" intent extra. It reformats the leave
 * date from one Utils format to another, turns the approval and session codes into text, and shows
 * the type and reason as they are.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.Leave;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeaveDetailActivity extends BaseActivity {

    private TextView tvRequestDate;

    private TextView tvType;

    private TextView tvSession;

    private TextView tvReason;

    private TextView tvStatus;
    private SimpleDateFormat parseSdfDate;
    private SimpleDateFormat formatSdf;

    Leave leave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        initToolBar(getString(R.string.text_leave_detail));
        parseSdfDate=Utils.get24OnlyDateFormat();
        formatSdf=Utils.getUnoDisplayDateFormat();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        leave=(Leave)getIntent().getSerializableExtra("leave_detail");
        tvRequestDate = (TextView) findViewById(R.id.tvRequestDate);
        tvType = (TextView) findViewById(R.id.tvType);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvSession = (TextView) findViewById(R.id.tvSession);
        tvReason = (TextView) findViewById(R.id.tvReason);

        Date date;
        try {
            // On a ParseException the error is only logged and tvRequestDate keeps its layout
            // text.
            date=parseSdfDate.parse(leave.getLeaveDate());
            tvRequestDate.setText(formatSdf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only 1 counts as approved; every other value shows pending.
        if(leave.getIsApproved()==1){
            tvStatus.setText(getString(R.string.text_approved));
        }else{
            tvStatus.setText(getString(R.string.text_pending));
        }
        // Session 1 shows as full, and any other value shows as half.
        if (leave.getLeaveSession() == 1) {
            tvSession.setText(getString(R.string.text_full));
        } else {
            tvSession.setText(getString(R.string.text_half));
        }
        // The type is shown as its raw value through String.valueOf, not as a label.
        tvType.setText(String.valueOf(leave.getLeaveType()));
        tvReason.setText(leave.getLeaveReason());
    }


    @Override
    public void onClick(View v) {

    }
}
