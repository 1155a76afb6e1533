/*
 * Lets the user narrow customers by type and then by territory, pick one from a searchable list,
 * and either start a visit or, for type "3", choose between a visit and the distributor details
 * screen. The chain starts when onActivityCreated requests the type list. The type answer can
 * restore a saved type and request its territories. Picking a territory requests the customers,
 * and a confirmed tap sends the visit-start request. Each request goes through HttpAsyncRequester
 * with this fragment as listener, and every answer returns to onTaskCompleted, which switches on
 * the request code. The handlers share the three lists, the chosen type and territory, and
 * selectedPos.
 */
package com.jalbetec.group.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.AddCustomerActivity;
import com.jalbetec.group.activity.DistributorDetailActivity;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.adapter.CustomerListAdapter;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.components.ChoiceDialog;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.components.SelectCustomerRootDialog;
import com.jalbetec.group.components.SelectCustomerTypeDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.layout.floatingactionbutton.AddFloatingActionButton;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.models.CustomerType;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.models.RunningVisit;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The two selector labels use setSelected(true) once a choice is shown on them; the answer
     * handlers set them back to false together with their default text.
     */
    private TextView tvSelectTerritory, tvSelectCustomer;
    private AddFloatingActionButton btnAdd;
    private ListView listViewRetailer;
    /**
     * Wraps listCustomer, so the list view is refreshed by clearing and refilling that same list
     * and then calling notifyDataSetChanged.
     */
    private CustomerListAdapter adapter;
    private CustomerTerritory customerTerritory;
    private Employee emp;

    /**
     * These lists are cleared and refilled in place and never replaced, which keeps the references
     * held by the adapter and dialogs current.
     */
    private ArrayList<Customer> listCustomer;
    private ArrayList<CustomerTerritory> listCustomerTerritory;
    private ArrayList<CustomerType> listCustomersType;

    private MenuItem menuItem;

    /**
     * Position in the adapter of the customer whose visit is being started, or -1 when no visit
     * answer should be acted on.
     */
    private int selectedPos = -1;

    /**
     * Must be set before the territory selector opens, since the customer request sends its id; it
     * is also restored from preferences in the type answer.
     */
    private CustomerType customerType;
    private Customer customer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created once per fragment instance, before onActivityCreated builds the
        // adapter over listCustomer.
        listCustomerTerritory = new ArrayList<>();
        listCustomer = new ArrayList<>();
        listCustomersType = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer, container, false);
        tvSelectTerritory = (TextView) rootView.findViewById(R.id.tvSelectTerritory);
        tvSelectCustomer = (TextView) rootView.findViewById(R.id.tvSelectCustomer);
        btnAdd = (AddFloatingActionButton) rootView.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);

        listViewRetailer = (ListView) rootView.findViewById(R.id.listViewRetailer);
        listViewRetailer.setOnItemClickListener(this);
        // Kept hidden until a territory is chosen in the territory dialog, which makes it visible.
        listViewRetailer.setVisibility(View.INVISIBLE);

        tvSelectTerritory.setOnClickListener(this);
        tvSelectCustomer.setOnClickListener(this);

        tvSelectCustomer.setSelected(false);
        tvSelectTerritory.setSelected(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built after the activity exists, over the same listCustomer instance that the
        // customer-list answer refills.
        adapter = new CustomerListAdapter(activity, listCustomer);
        listViewRetailer.setAdapter(adapter);

        if (ParsingController.getInstance(activity).isRightContains(Const.RIGHT_ADD_NEW_CUSTOMER, activity.empRightList))// add customer permission check
        {
            btnAdd.attachToListView(listViewRetailer);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.GONE);
        }

        // The type request is the first step; every later list depends on its answer.
        getCustomerTypeList();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A position of 0 leaves the drawer highlight as it was; any other position becomes the
        // selected drawer item.
        int pos = activity.getItemPositionInDrawer("fragment_customer");
        if (pos != 0) {
            DrawerAdapter.selectedItem = pos;
        }
        // Called on each resume so that onCreateOptionsMenu runs and builds the search view.
        setHasOptionsMenu(true);
        activity.getSupportActionBar().setTitle(getString(R.string.text_customer));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSelectTerritory) {
            // Without a type the territory dialog does not open and a toast is shown, because
            // getCustomersList needs customerType.getId().
            if (customerType != null) {
                new SelectCustomerRootDialog(activity, listCustomerTerritory) {

                    @Override
                    public void onItemClick(CustomerTerritory customerTerritory) {
                        tvSelectTerritory.setText(customerTerritory.getCustCity());
                        tvSelectTerritory.setSelected(true);
                        listViewRetailer.setVisibility(View.VISIBLE);
                        CustomerFragment.this.customerTerritory = customerTerritory;
                        // The customer request uses the current type together with the chosen
                        // territory's id.
                        getCustomersList(customerType.getId(), customerTerritory.getTerritoryId());
                        dismiss();
                    }

                }.show();
            } else {
                Utils.showToast(activity, getString(R.string.msg_please_select_customer));
            }
        } else if (view.getId() == R.id.tvSelectCustomer) {
            new SelectCustomerTypeDialog(activity, listCustomersType) {

                @Override
                public void onItemClick(CustomerType customerType) {
                    tvSelectCustomer.setText(customerType.getType());
                    tvSelectCustomer.setSelected(true);
                    CustomerFragment.this.customerType = customerType;

                    // The saved id and type text are what the type answer later reads back to
                    // restore this choice automatically.
                    PreferenceHelper.getInstance(activity).putCustomerId(customerType.getId());
                    PreferenceHelper.getInstance(activity).putCustomerType(customerType.getType());

                    // Progress is shown here. The automatic restore passes false instead, because
                    // the dialog from the type request is still up and the territory case removes it.
                    getCustomerTerritoryList(customerType.getId(), true);
                    dismiss();
                }

            }.show();
        } else if (view.getId() == R.id.btnAdd) {
            // The button that leads here is only visible when the add-customer right is present.
            Intent intent = new Intent(activity, AddCustomerActivity.class);
            startActivity(intent);
        }
    }


    ////////////////////////////////////////////////////////////////
    //Menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.retailer, menu);
        menuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        if (null != searchView) {
            searchView.setIconified(true);

            // These are the appcompat ids of the search view's inner views; only search_button is
            // looked up below.
            int search_button = androidx.appcompat.R.id.search_button;
            int search_src_text = androidx.appcompat.R.id.search_src_text;
            int search_plate = androidx.appcompat.R.id.search_plate;
            int close_btn = androidx.appcompat.R.id.search_close_btn;

            searchView.setQueryHint("Mobile/Code/Name");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs on every text change through the adapter's Filter; returning
                    // false leaves the default handling in place.
                    adapter.getFilter().filter(newText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            // The widest the search box may grow is the toolbar's current measured width.
            searchView.setMaxWidth(activity.toolbar.getMeasuredWidth());
            // change search box icon
            ImageView searchIcon = (ImageView) searchView.findViewById(search_button);
            searchIcon.setImageResource(R.drawable.icon_search_big);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, whatever its id.
        item.getItemId();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps are ignored until a territory has been chosen.
        if (customerTerritory == null) {
            return;
        }
        // A type id of "3", compared without case, opens a two-way choice dialog. Any other id
        // asks for confirmation before the visit starts.
        if (customerType.getId().equalsIgnoreCase("3")) {
            showDistDialog(position);
        } else {
            new InformationDialog(activity, R.string.msg_visit_starting, R.string.dialog_yes, R.string.dialog_no) {

                @Override
                public void onPositiveClicked(DialogInterface dialog) {
                    dialog.dismiss();
                    // selectedPos must be set before the request is sent. Case VISIT_START in
                    // onTaskCompleted reads the customer from this position, and -1 makes it
                    // ignore the answer.
                    selectedPos = position;
                    // The dealer flag comes from the tapped customer's own type id, so "3" stores
                    // true and any other value stores false.
                    if (adapter.getItem(selectedPos).getCustTypeId().equals("3")) {
                        PreferenceHelper.getInstance(activity).putIsDealer(true);
                    } else {
                        PreferenceHelper.getInstance(activity).putIsDealer(false);
                    }
                    startVisit(adapter.getItem(selectedPos));

                }

                @Override
                public void onNegativeClicked(DialogInterface dialog) {
                    dialog.dismiss();
                    selectedPos = -1;
                }
            }.show();
        }
    }

    /**
     * Choice 0 starts a visit exactly as the confirmation path does, choice 1 opens distributor
     * details, and any other index does nothing.
     */
    private void showDistDialog(final int pos) {
        new ChoiceDialog(activity, R.string.select, R.array.dialog_dist_visit) {

            @Override
            public void onDialogItemClicked(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        // selectedPos is set before startVisit so that the VISIT_START answer can
                        // find this customer.
                        selectedPos = pos;
                        if (adapter.getItem(selectedPos).getCustTypeId().equals("3")) {
                            PreferenceHelper.getInstance(activity).putIsDealer(true);
                        } else {
                            PreferenceHelper.getInstance(activity).putIsDealer(false);
                        }
                        startVisit(adapter.getItem(selectedPos));
                        break;

                    case 1:
                        dialog.dismiss();
                        selectedPos = pos;
                        startDistActivity(selectedPos);
                        break;
                }
            }
        }.show();
    }

    /**
     * The customer code is read through selectedPos, which the caller sets just before this call,
     * and it is passed under the "Distributor" extra.
     */
    public void startDistActivity(int pos) {
        Intent intent = new Intent(activity, DistributorDetailActivity.class);
        intent.putExtra("Distributor", adapter.getItem(selectedPos).getCustCode());

        startActivity(intent);
    }


    /**
     * With no internet it returns without a progress dialog or request, and selectedPos keeps the
     * value set by the caller.
     */
    private void startVisit(Customer customer) {
        if (!activity.isInternetAvailable()) {
            return;
        }
        // This progress dialog stays up until the VISIT_START case removes it.
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.VISIT_START);
        params.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
        params.put("customer_code", customer.getCustCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(activity).getImei());
        // The request code identifies this answer in onTaskCompleted.
        new HttpAsyncRequester(activity, params, Const.SERVICE_CODE.VISIT_START, this);

    }

    /**
     * Sends only the employee code and device id, and shows a progress dialog that the
     * CUSTOMER_TYPE case removes.
     */
    private void getCustomerTypeList() {
        if (!activity.isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.CUSTOMER_TYPE);
        params.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(activity).getImei());
        new HttpAsyncRequester(activity, params, Const.SERVICE_CODE.CUSTOMER_TYPE, this);

    }


    /**
     * The employee is loaded from the local database before the internet check, and the employee's
     * city is sent with the request.
     */
    private void getCustomerTerritoryList(String id, boolean isShowProgress) {

        emp = new DBAdapter(activity).getUser();

        if (!activity.isInternetAvailable()) {
            return;
        }

        // The type answer calls this with false to keep its own dialog up; the territory case
        // removes it either way.
        if (isShowProgress) {
            Utils.showCustomeProgressDialog(activity, null, false);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.CUSTOMER_TERRITORY);
        params.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
        params.put("customer_type_id", id);
        params.put("emp_device_imei", PreferenceHelper.getInstance(activity).getImei());
        params.put("emp_city", emp.getEmpCity());

        new HttpAsyncRequester(activity, params, Const.SERVICE_CODE.CUSTOMER_TERRITORY, this);

    }

    /**
     * The integer area id is sent as its decimal string, so 12 becomes "12".
     */
    private void getCustomersList(String customer_type_id, int areaId) {

        if (!activity.isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.CUSTOMER_LIST);
        params.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
        params.put("customer_type_id", customer_type_id);
        params.put("area_id", String.valueOf(areaId));
        params.put("emp_device_imei", PreferenceHelper.getInstance(activity).getImei());
        new HttpAsyncRequester(activity, params, Const.SERVICE_CODE.CUSTOMER_LIST, this);

    }

    @Override
    public void onTaskCompleted(String response, int reqCode) {
        // Answers that arrive while the fragment is not visible are dropped completely, including
        // removal of the progress dialog.
        if (!isVisible()) {
            return;
        }
        switch (reqCode) {

            case Const.SERVICE_CODE.VISIT_START: // start visit
                Utils.removeCustomeProgressDialog();
                if (selectedPos == -1) {
                    return;
                }
                // On success the visit id is stored, the customer is saved locally, and the app
                // moves to the home fragment and then to the visit activity for that customer.
                if (pController.isSucess(response)) {
                    RunningVisit runningVisit = pController.parseRunningVisit(response);
                    // An unparseable visit returns here with selectedPos still set.
                    if (runningVisit == null) {
                        return;
                    }

                    PreferenceHelper.getInstance(activity).putVisitId(runningVisit.getVisiId());

                    // The customer is read from the adapter at answer time through the stored
                    // position, not kept from the tap.
                    Customer customer = adapter.getItem(selectedPos);
                    DBAdapter db = new DBAdapter(activity);
                    db.createCustomer(customer);
                    activity.gotoHomeFragment();
                    PreferenceHelper.getInstance(activity).putOneOrderPlace(false);
                    // The territory handed to the visit activity is built from the customer's own
                    // territory value, not from the selected territory.
                    activity.gotoVisitActivity(customer, new CustomerTerritory(customer.getCustTerritory()));
                } else {
                    // On failure the pending position is cleared. If the JSON has a "sample" field
                    // equal to "0", the server message is shown and the app opens the sample
                    // fragment. optString yields an empty string when the field is absent, so no
                    // navigation follows.
                    selectedPos = -1;
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        String sample = json.optString("sample");
                        if (sample.equalsIgnoreCase("0")) {
                            Utils.showToast(getActivity(), json.getString("message"));
                            ((MainHomeActivity) getActivity()).gotoSampleFragment();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                break;

            case Const.SERVICE_CODE.CUSTOMER_LIST: // customer list
                Utils.removeCustomeProgressDialog();
                // The list is cleared before parsing, so a failed answer leaves it empty rather
                // than showing the previous territory's customers.
                listCustomer.clear();
                if (pController.isSucess(response)) {
                    activity.pController.parseCustomerList(response, listCustomer);

                }
                adapter.notifyDataSetChanged();
                break;

            case Const.SERVICE_CODE.CUSTOMER_TYPE: // customer type list
                // A new type list resets everything downstream: territories, customers, both
                // labels, and the chosen territory and customer.
                listCustomersType.clear();
                listCustomerTerritory.clear();
                listCustomer.clear();
                adapter.notifyDataSetChanged();
                tvSelectTerritory.setText(getString(R.string.text_select_root));
                tvSelectTerritory.setSelected(false);
                tvSelectCustomer.setText(getString(R.string.text_select_customer));
                tvSelectCustomer.setSelected(false);

                customerTerritory = null;
                customer = null;

                if (pController.isSucess(response)) {
                    activity.pController.parseCustomerTypeItems(response, listCustomersType);
                    // Example: if the saved id is "2" and the parsed list holds a type with id
                    // "2", that type is restored and its territories are requested without a new
                    // progress dialog. The return then skips the removal below, so the dialog
                    // stays until the territory answer.
                    if (!TextUtils.isEmpty(PreferenceHelper.getInstance(activity).getCustomerId())) {
                        for (int i = 0; i < listCustomersType.size(); i++) {
                            if (listCustomersType.get(i).getId().equals(PreferenceHelper.getInstance(activity).getCustomerId())) {
                                // The restored type is built from the saved type text and id, not
                                // taken from the matching list item.
                                customerType = new CustomerType(PreferenceHelper.getInstance(activity).getCustomerType(), PreferenceHelper.getInstance(activity).getCustomerId());
                                tvSelectCustomer.setText(customerType.getType());
                                tvSelectCustomer.setSelected(true);
                                getCustomerTerritoryList(customerType.getId(), false);
                                return;
                            }
                        }
                        // If no parsed type matches the saved id, the dialog is removed and
                        // nothing is preselected.
                        Utils.removeCustomeProgressDialog();
                    } else {
                        Utils.removeCustomeProgressDialog();
                    }
                } else {
                    Utils.removeCustomeProgressDialog();
                    tvSelectCustomer.setText(getString(R.string.text_select_customer));
                    tvSelectCustomer.setSelected(false);
                    tvSelectTerritory.setText(getString(R.string.text_select_root));
                    tvSelectTerritory.setSelected(false);
                    // A failed type answer also clears customerType, so the territory selector
                    // shows the toast until a type is chosen again.
                    customerType = null;
                    customerTerritory = null;
                    customer = null;

                }
                break;

            case Const.SERVICE_CODE.CUSTOMER_TERRITORY: // customer territory list
                // Territories and customers are cleared and the territory label is reset. On
                // failure, the list stays empty and the dialog shows no entries.
                Utils.removeCustomeProgressDialog();
                listCustomerTerritory.clear();
                listCustomer.clear();
                adapter.notifyDataSetChanged();
                tvSelectTerritory.setText(getString(R.string.text_select_root));
                tvSelectTerritory.setSelected(false);
                if (pController.isSucess(response)) {
                    activity.pController.parseCustomerTerritoryItems(response, listCustomerTerritory);
                } else {
                    tvSelectTerritory.setText(getString(R.string.text_select_root));
                }
                break;

            // Any other request code is ignored.
            default:
                break;
        }

    }

}
