/*
 * Shows one past visit passed in as a serialized extra: customer name, discussion and contact
 * fields, plus the visit date and its length in minutes computed from the start and end
 * timestamps.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.EmpVisit;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyHistoryVisitDetailActivity extends BaseActivity {
    EmpVisit visit;
    private TextView tvCustomerName, tvDiscussion, tvDate, tvTime, tvMobileNo, tvAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history_visit_detail);
        initToolBar(getString(R.string.text_visit_detail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The extra "visit_detail" must be present; without it visit is null and the setText calls
        // below throw.
        visit  = (EmpVisit)getIntent().getSerializableExtra("visit_detail");
        tvCustomerName = (TextView)findViewById(R.id.tvCustomerName);
        tvDiscussion = (TextView)findViewById(R.id.tvDiscussion);
        tvDate = (TextView)findViewById(R.id.tvDate);
        tvTime = (TextView)findViewById(R.id.tvTime);
        tvMobileNo = (TextView)findViewById(R.id.tvMobileNo);
        tvAddress = (TextView)findViewById(R.id.tvAddress);
        tvCustomerName.setText(visit.getCustName());
        tvDiscussion.setText(visit.getVisitDiscussion());
        tvMobileNo.setText(visit.getCustMobile());
        tvAddress.setText(visit.getCustEmail());
        SimpleDateFormat sdfUno = Utils.getUnoDisplayDateFormat();
        SimpleDateFormat sdf24 = Utils.get24DateFormat();
        try {
            // Both timestamps use the 24-hour pattern from Utils; if either fails to parse, the
            // ParseException is only printed and the date and duration views keep their layout
            // text.
            Date startTime = sdf24.parse(visit.getVisitStartTime());
            Date endTime = sdf24.parse(visit.getVisitEndTime());
            long totalMintusVisit = Utils.getTimeDiffrentInMinute(startTime, endTime);
            tvDate.setText(sdfUno.format(startTime));
            // A negative difference, as from an end time earlier than the start, is clamped, so
            // -20 is shown as 0 followed by the text_min string.
            if (totalMintusVisit<0){
                totalMintusVisit = 0;
            }
            tvTime.setText(totalMintusVisit+" "+getString(R.string.text_min));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
