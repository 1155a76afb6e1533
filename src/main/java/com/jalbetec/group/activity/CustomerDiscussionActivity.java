/*
 * Lets the user write a discussion note for the current visit with the customer passed in the
 * intent. The note is stored through PreferenceHelper and loaded again when the screen opens. Save
 * stores non-empty text and closes the screen, while Cancel closes it without storing anything.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.utils.PreferenceHelper;

public class CustomerDiscussionActivity extends BaseActivity {

	private TextView tvCustomerName;
	private EditText etDiscussion;
	private Customer customer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_discussion);
		initToolBar(getString(R.string.text_customer_discussion));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		// The Customer extra is required, and it is only used for the name shown here.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		tvCustomerName.setText(customer.getCustName());
		etDiscussion = (EditText) findViewById(R.id.etDiscussion);
		// Prefills the note stored earlier, so reopening the screen continues it rather than
		// starting blank.
		etDiscussion.setText(PreferenceHelper.getInstance(this).getVisitDiscussion());
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);

		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSave) {
			// Empty text is ignored, so the screen stays open and the previously stored note is
			// kept.
			if (!TextUtils.isEmpty(etDiscussion.getText().toString())) {
				PreferenceHelper.getInstance(this).putVisitDiscussion(
						etDiscussion.getText().toString());
				finish();
			}

		} else if (v.getId() == R.id.btnCancel) {
			finish();
		}
	}

}
