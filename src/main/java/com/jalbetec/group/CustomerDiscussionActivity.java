/*
 * Lets the user write a discussion note for a customer visit and keeps it in PreferenceHelper
 * rather than sending it anywhere. The field opens with the last saved note; Save stores non-empty
 * text and closes, and Cancel closes without storing.
 */
package com.jalbetec.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.group.models.Customer;
import com.jalbetec.group.utils.PreferenceHelper;

public class CustomerDiscussionActivity extends BaseActivity{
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

		// The customer extra must be present, since its name is read straight away; only the name
		// is shown.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		tvCustomerName.setText(customer.getCustName());
		
		etDiscussion = (EditText) findViewById(R.id.etDiscussion);
		etDiscussion.setText(PreferenceHelper.getInstance(this).getVisitDiscussion());
			
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnCancel:
			finish();
			break;
			
		case R.id.btnSave:
			
			// Empty text leaves the screen open and the previously stored note unchanged.
			if(TextUtils.isEmpty(etDiscussion.getText().toString())){
				return;
			}
			
			String text =etDiscussion.getText().toString();
			PreferenceHelper.getInstance(this).putVisitDiscussion(text);
			finish();
			break;

		default:
			break;
		}
		
	}

}
