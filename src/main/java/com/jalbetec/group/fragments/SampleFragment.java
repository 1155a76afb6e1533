/*
 * Shows the samples the employee has selected, fetched from the server, and when there are none it
 * offers a button that opens SelectSampleActivity. The list is requested in onActivityCreated, and
 * again in onResume when the static isupdate flag is set. Replies refill arlstSample in place, and
 * the adapter reads that same list. Tapping a row opens SampleDetailActivity with that sample.
 */
package com.jalbetec.group.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.SampleDetailActivity;
import com.jalbetec.group.activity.SelectSampleActivity;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.adapter.SelectedSampleListAdapter;
import com.jalbetec.group.models.SampleBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SampleFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    SelectedSampleListAdapter adapter;

    /**
     * Created with the fragment and only cleared and refilled afterwards, so the adapter built in
     * onCreateView keeps a valid reference even when the view is rebuilt.
     */
    private ArrayList<SampleBean> arlstSample = new ArrayList<SampleBean>();
    private ListView listViewProductItem;
    TextView tvNoRecord;
    Button btnSelectProduct;

    /**
     * Static, so every instance shares it; a true value seen in onResume causes one reload and is
     * then reset.
     */
    public static boolean isupdate;

    public SampleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.fragment_sample_list, container, false );
        listViewProductItem = (ListView) v.findViewById( R.id.listViewPriceList );
        tvNoRecord = (TextView) v.findViewById( R.id.tvNoRecord );
        adapter = new SelectedSampleListAdapter( getActivity(), arlstSample );
        listViewProductItem.setAdapter( adapter );
        listViewProductItem.setOnItemClickListener( this );
        btnSelectProduct = (Button) v.findViewById( R.id.btnSelectProduct );
        listViewProductItem.setOnItemClickListener( this );
        btnSelectProduct.setOnClickListener( this );
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
        getSelectedProduct();
    }

    @Override
    public void onResume() {
        super.onResume();
        int pos = activity.getItemPositionInDrawer( "fragment_sample" );
        if (pos != 0)
            DrawerAdapter.selectedItem = pos;
        setHasOptionsMenu( true );
        activity.getSupportActionBar().setTitle( getString( R.string.item_sample ) );
        // Reloads once when flagged and then clears the flag, so later resumes do not fetch again.
        if (isupdate) {
            getSelectedProduct();
            isupdate = false;
        }
    }

    /**
     * Requests the sample list for the stored employee code and device IMEI. When offline it
     * returns without sending a request or showing a progress dialog.
     */
    private void getSelectedProduct() {
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog( activity, null, false );
        HashMap<String, String> map = new HashMap<>();
        map.put( "url", Const.SERVICE_URL.SAMPLE_LIST );
        map.put( "emp_code", PreferenceHelper.getInstance( activity ).getEmpCode() );
        map.put( "emp_device_imei", PreferenceHelper.getInstance( activity ).getImei() );
        // This id is the case handled in onTaskCompleted.
        new HttpAsyncRequester( activity, map, Const.SERVICE_CODE.SAMPLE_LIST, this );
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSelectProduct) {
            startActivity( new Intent( getActivity(), SelectSampleActivity.class ) );
        }
    }

    @Override
    public void onTaskCompleted(String jsonString, int id) {
        if (!isVisible()) {
            return;
        }
        switch (id) {
            case Const.SERVICE_CODE.SAMPLE_LIST:
                Utils.removeCustomeProgressDialog();
                arlstSample.clear();
                // Visibility changes only on a successful reply: an empty list shows the no-record
                // text and the select button, and a filled list shows just the list. After a
                // failed reply the list is emptied, but the views keep their last state.
                if (ParsingController.getInstance( activity ).isSucess( jsonString )) {
                    ParsingController.getInstance( activity ).parseSampleItems( jsonString, arlstSample );
                    if (arlstSample.size() == 0) {
                        btnSelectProduct.setVisibility( View.VISIBLE );
                        listViewProductItem.setVisibility( View.GONE );
                        tvNoRecord.setVisibility( View.VISIBLE );
                    } else {
                        btnSelectProduct.setVisibility( View.GONE );
                        listViewProductItem.setVisibility( View.VISIBLE );
                        tvNoRecord.setVisibility( View.GONE );
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same extra key, price_detail, as the price list screen, here carrying the
        // sample taken from the adapter.
        Intent intent = new Intent( getActivity(), SampleDetailActivity.class );
        intent.putExtra( "price_detail", adapter.getItem( position ) );
        startActivity( intent );
    }
}
