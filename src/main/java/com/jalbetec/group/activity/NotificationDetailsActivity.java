/*
 * Shows one notification's title, date and message, taken from the NotiBean that
 * NotificationActivity puts under the "nottti" extra; nothing is requested and onClick does
 * nothing.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.NotiBean;

public class NotificationDetailsActivity extends BaseActivity{

    private ImageView ivBack;
    TextView tvToolbarTitle;
    TextView tvTitle, tvMessage,tvDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        initToolBar(getString(R.string.notification));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDate = (TextView)findViewById(R.id.tvDate);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        // The key must match the one NotificationActivity writes; if the extra is missing, noti is
        // null and the setText calls below throw.
        NotiBean noti = getIntent().getParcelableExtra("nottti");
        tvTitle.setText(noti.getTitle());
        tvDate.setText(noti.getDate());
        tvMessage.setText(noti.getMsg());
    }

    @Override
    public void onClick(View v) {

    }
}
