/*
 * Shows one customer visit received as the Serializable "visit_detail" extra. Name, discussion and
 * contact fields go straight into text views, and the start and end times are parsed to show the
 * visit date and its length in minutes.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.CustomerVisit;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomerHistoryVisitDetailActivity extends BaseActivity {

	private TextView  tvCustomerName,tvDiscussion,
	tvDate,tvTime,tvMobileNo,tvAddress;
	CustomerVisit visit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_history_visit_detail);
		initToolBar(getString(R.string.text_visit_detail));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		visit  = (CustomerVisit)getIntent().getSerializableExtra("visit_detail");
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvDiscussion = (TextView) findViewById(R.id.tvDiscussion);
		tvDate = (TextView)findViewById(R.id.tvDate);
		tvTime = (TextView)findViewById(R.id.tvTime);
		tvMobileNo = (TextView)findViewById(R.id.tvMobileNo);
		tvAddress = (TextView)findViewById(R.id.tvAddress);
		
		tvCustomerName.setText(visit.getEmpName());
		tvDiscussion.setText(visit.getVisitDiscussion());
		tvMobileNo.setText(visit.getEmpMobile());
		// The address view is filled with the visit's email value.
		tvAddress.setText(visit.getEmpEmail());
		
		SimpleDateFormat dateFormatter = Utils.getUnoDisplayDateFormat();
		SimpleDateFormat timeFormatter = Utils.get24DateFormat();
		Date startTime,endTime;
		// Both times must parse before either view is set, so a ParseException leaves both the
		// date and the duration unset.
		try {
			startTime = timeFormatter.parse(visit.getVisitStartTime());
			endTime = timeFormatter.parse(visit.getVisitEndTime());
			long t = Utils.getTimeDiffrentInMinute(startTime, endTime);
			tvDate.setText(dateFormatter.format(startTime));
			// A negative difference, such as an end time before the start time, is shown as 0 min.
			if(t<0){
				t = 0;
			}
			tvTime.setText(t+" "+getString(R.string.text_min));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {

	}
}
