/*
 * Lists the issues of the customer passed in the "customer" extra and lets the user add, page
 * through and remove them. Each list request starts at skip_data 0 and asks for get_data records.
 * Load More raises get_data by ten and fetches the whole range again, and the reply replaces the
 * list. The static addissueFlag serves as a reload signal: onResume fetches again and clears it.
 * The flag is set here after a removal and by the details screen after it closes an issue. Removal
 * goes through a yes/no dialog before the request is sent.
 */
package com.jalbetec.group.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.VisitIssueListAdapter;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.VisitIssue;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    VisitIssueListAdapter adapter;
    ListView listView;
    Button btnLoadMore;
    private Customer customer;
    /**
     * Shared across screens because it is static. It stays true until this class's onResume
     * consumes it.
     */
    public static boolean addissueFlag = false;

    /**
     * skip_data never changes here, so each page request covers records 0 to get_data. total_data
     * holds the count from the last reply.
     */
    int skip_data = 0;
    int get_data = 10;
    int total_data = 0;
    /**
     * Page counter, so get_data = pos * 10. Example with total_data 25: the first load asks for 10
     * and shows Load More; the next click asks for 20 and keeps it; the one after asks for 30, and
     * because 25 is not above 30 the button is hidden.
     */
    int pos = 1;
    TextView tvEmptyView;
    ArrayList<VisitIssue> arlstissue = new ArrayList<VisitIssue>();

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_list);
        initToolBar(getString(R.string.issue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Required, because getVisitIssue reads its customer code.
        customer = (Customer) getIntent().getSerializableExtra("customer");
        listView = (ListView) findViewById(R.id.listView);
        btnLoadMore = (Button) findViewById(R.id.btnLoadMore);
        tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
        adapter = new VisitIssueListAdapter(this, arlstissue);
        listView.setAdapter(adapter);
        btnLoadMore.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        getVisitIssue();

    }

    /**
     * When offline it returns with no request and no progress dialog. The reply is handled in
     * onTaskCompleted under ISSUE_LIST.
     */
    private void getVisitIssue() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("url", Const.SERVICE_URL.ISSUE_LIST);
        requestMap.put("emp_code", PreferenceHelper.getInstance(this)
                .getEmpCode());
        requestMap.put("customer_code", customer.getCustCode());
        requestMap.put("skip_data", String.valueOf(skip_data));
        requestMap.put("get_data", String.valueOf(get_data));
        requestMap.put("emp_device_imei",
                PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, requestMap,
                Const.SERVICE_CODE.ISSUE_LIST, this);

    }

    public void removeIssue(String issueid) {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("url", Const.SERVICE_URL.REMOVE_ISSUE);
        requestMap.put("issue_id", issueid);
        requestMap.put("emp_device_imei",
                PreferenceHelper.getInstance(this).getImei());
        requestMap.put("emp_code", PreferenceHelper.getInstance(this)
                .getEmpCode());
        new HttpAsyncRequester(this, requestMap,
                Const.SERVICE_CODE.REMOVE_ISSUE, this);

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btnLoadMore){
            // Once get_data reaches total_data, clicks do nothing.
            if(total_data>get_data){
                pos++;
                get_data = pos * 10;
                getVisitIssue();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.issue_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((item.getItemId() == R.id.AddIssue)) {
            Intent intent = new Intent(this, AddIssueProblemActivity.class);
            intent.putExtra("customer", customer);
            startActivity(intent);
            return false;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return false;
    }

    /**
     * Only the Yes button sends the removal, and it dismisses the dialog before the request
     * starts.
     */
    public void removeIssueDialog(final String issueid) {

        new InformationDialog(this,
                R.string.msg_remove_issue,
                R.string.dialog_yes,
                R.string.dialog_no) {

            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                dialog.dismiss();
                removeIssue(issueid);
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        }.show();
    }

    @Override
    public void onTaskCompleted(String result, int service_code) {
        switch (service_code) {
            // issue list request
            case Const.SERVICE_CODE.ISSUE_LIST:
                // If "total_data" is missing, the JSONException is only logged, the button keeps
                // its visibility, and the list is still parsed.
                if (ParsingController.getInstance(this).isSucess(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        total_data = jsonObject.getInt("total_data");
                        if (total_data > get_data) {
                            btnLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            btnLoadMore.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cleared first because each reply covers the full range from 0 to get_data,
                    // so appending would duplicate rows.
                    arlstissue.clear();
                    ParsingController.getInstance(this)
                            .getIssueParse(result, arlstissue);
                    Utils.removeCustomeProgressDialog();
                    adapter.notifyDataSetChanged();
                    // An empty reply swaps the list for the empty-view text.
                    if (arlstissue.size() == 0) {
                        tvEmptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        tvEmptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.removeCustomeProgressDialog();
                }
                break;
            // remove issue request
            case Const.SERVICE_CODE.REMOVE_ISSUE:
                if (ParsingController.getInstance(this).isSucess(result)) {
                    // Calling onResume directly reuses its reload path, which fetches the list
                    // again and clears the flag.
                    addissueFlag=true;
                    onResume();
                    Utils.removeCustomeProgressDialog();

                } else {
                    Utils.removeCustomeProgressDialog();

                }
                break;


            default:
                break;
        }

    }

    @Override
    protected void onResume(){
        super.onResume();

        if(addissueFlag){
            getVisitIssue();
            addissueFlag=false;
        }

    }

    /**
     * Row taps do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
