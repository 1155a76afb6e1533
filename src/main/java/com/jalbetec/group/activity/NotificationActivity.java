/*
 * Shows the employee's notifications as a list that grows a page at a time. onCreate builds the
 * list on arlstnoti and fires the first request, onTaskCompleted parses each page into that list
 * and refreshes the adapter, and a load-more tap advances the paging counters before asking again.
 * skip_data, get_data and total_data are shared by these methods. Tapping a row opens
 * NotificationDetailsActivity with the tapped NotiBean as a parcelable extra.
 */
package com.jalbetec.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.NotificationListAdapter;
import com.jalbetec.group.models.NotiBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private Button btnLoadMore;
    NotificationListAdapter adapter;
    TextView tvEmptyView;
    /**
     * Paging counters sent with each request: skip_data starts at 0, get_data at 10, and page is
     * the step get_data grows by per tap.
     */
    int skip_data = 0;
    int get_data = 10;
    /**
     * Last total reported by the server; it stays 0 until a response with total_data parses, and
     * drives both the empty view and the load-more check.
     */
    int total_data = 0;
    int pos = 1;
    int page = 10;
    ArrayList<NotiBean> arlstnoti = new ArrayList<NotiBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initToolBar(getString(R.string.notification));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvEmptyView = (TextView)findViewById(R.id.tvEmptyView);
        adapter = new NotificationListAdapter(this, arlstnoti);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        btnLoadMore = (Button) findViewById(R.id.btnLoadMore);
        listView.setOnItemClickListener(this);
        btnLoadMore.setOnClickListener(this);
        getnotification();
    }

    private void getnotification() {
        // Without a connection nothing is sent and no dialog is shown, so the list stays as it is.
        if (!isInternetAvailable()) return;

        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.NOTIFICATION_LIST);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        params.put("skip_data", String.valueOf(skip_data));
        params.put("get_data", String.valueOf(get_data));

        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.NOTIFICATION, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mnotification = new Intent(this,NotificationDetailsActivity.class);
        // The position indexes arlstnoti directly, which works because the adapter is built on
        // this same list.
        mnotification.putExtra("nottti", arlstnoti.get(position));
        startActivity(mnotification);
    }

    @Override
    public void onTaskCompleted(String response, int task_code) {
        switch (task_code) {
            case Const.SERVICE_CODE.NOTIFICATION: {
                if (ParsingController.getInstance(this).isSucess(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        total_data = obj.getInt("total_data");
                        // Example with a total of 25: the first page (get_data 10) leaves the
                        // button shown; after two taps get_data is 30 and 25 <= 30 hides it.
                        if (total_data <= get_data) {
                            btnLoadMore.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If total_data could not be read, its previous value decides here, which is 0
                    // before any page arrived.
                    if (total_data == 0) {
                        tvEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        tvEmptyView.setVisibility(View.GONE);
                    }
                    // This method does not clear arlstnoti, so each page is parsed onto the rows
                    // already shown.
                    ParsingController.getInstance(this).parseNotification(response, arlstnoti);
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }

        // Runs for every task code and for unsuccessful responses too, so the dialog opened by
        // getnotification is dismissed whenever a response arrives.
        Utils.removeCustomeProgressDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == btnLoadMore) {
            // Requests nothing past the total, even while the button is still visible. Offline the
            // paging state stays, so the same page is asked for on the next tap.
            if (total_data > get_data && isInternetAvailable()) {
                skip_data = get_data;
                get_data = get_data + page;
                getnotification();
            }
        }
    }
}
