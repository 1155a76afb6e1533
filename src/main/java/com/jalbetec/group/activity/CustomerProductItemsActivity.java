/*
 * Loads the item list for the group and category passed in the intent, shows it in a searchable
 * list, and turns the items with a positive quantity into cart rows. All server replies arrive in
 * onTaskCompleted and are told apart by service code. The item reply fills listProductItems, which
 * the adapter shares. The state reply starts the distributor request, and the distributor reply
 * opens or refreshes distDialog. listCart is built when the add button is pressed and read later
 * by addItemsToCart, so a distributor chosen in the dialog saves the items picked before the state
 * and distributor requests ran.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.ProductListAdapter;
import com.jalbetec.group.components.DistDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.dialog.EnterQuantityDialogNew;
import com.jalbetec.group.models.Category;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.models.Distributor;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.models.StateBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the items of the chosen group and category and lets the user set a quantity per item. Only
 * items with a quantity above zero go to the local cart. When no cart exists yet, a distributor is
 * picked first through a chain of three requests: state list, then distributors, then a
 * selection dialog.
 */
public class CustomerProductItemsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listViewProductItem;
    /**
     * Backing list for the adapter; replies are parsed into this same instance, so notifying the
     * adapter is enough to show them.
     */
    private ArrayList<ItemProduct> listProductItems;

    private Category selectedCategory;
    private Category selectedGroup;

    private TextView tvCatName;
    private TextView tvGroupName;
    private TextView tvSubCatName;
    private CustomerTerritory customerTeri;

    private ProductListAdapter adapter;
    private MenuItem menuItem;

    /**
     * Filled again by each distributor reply; the same instance is given to the dialog when it is
     * built and when it is refreshed.
     */
    private ArrayList<Distributor> listDistributor;

    /**
     * The dialog opened last; a refresh reply is sent to this one.
     */
    DistDialog distDialog;

    /**
     * States for the customer's area; the first one picks the distributors requested for the first
     * dialog, and the whole list is passed to the dialog.
     */
    ArrayList<StateBean> arlststate = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_item);
        initToolBar(getString(R.string.text_prodcut_items));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listProductItems = new ArrayList<>();
        listDistributor = new ArrayList<>();
        // Created here because onClick clears it without a null check.
        listCart=new ArrayList<>();

        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        tvCatName=(TextView)findViewById(R.id.tvCatName);
        tvSubCatName=(TextView)findViewById(R.id.tvSubCatName);

        adapter = new ProductListAdapter(this, listProductItems);

        findViewById(R.id.btnAddToCart).setOnClickListener(this);

        listViewProductItem = (ListView) findViewById(R.id.listViewProductItem);
        listViewProductItem.setAdapter(adapter);
        listViewProductItem.setOnItemClickListener(this);

        // The extras are read without checks: a missing group or category throws a
        // NullPointerException in the next lines, and a missing customer_root fails only later,
        // when getStateList reads its city.
        selectedCategory = (Category) getIntent().getSerializableExtra("selected_category");
        selectedGroup = (Category) getIntent().getSerializableExtra("selected_group");
        customerTeri = (CustomerTerritory)getIntent().getSerializableExtra("customer_root");
        tvGroupName.setText(selectedGroup.getName());
        tvCatName.setText(selectedCategory.getName());

        // The reply is handled in onTaskCompleted under ITEM_LIST, which fills the list.
        getProductItem();
    }

    /**
     * With no connection this returns without a request, and the list stays empty.
     */
    private void getProductItem() {
        if (!isInternetAvailable())
            return;
        // This progress dialog is removed in the ITEM_LIST branch of onTaskCompleted.
        Utils.showCustomeProgressDialog(CustomerProductItemsActivity.this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.ITEM_LIST);
        params.put("emp_code", PreferenceHelper.getInstance(CustomerProductItemsActivity.this).getEmpCode());
        params.put("item_group",selectedGroup.getId());
        params.put("item_category",selectedCategory.getId());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(CustomerProductItemsActivity.this, params, Const.SERVICE_CODE.ITEM_LIST, CustomerProductItemsActivity.this);
    }



    /**
     * Items picked at the last add press; it holds the same ItemProduct objects as
     * listProductItems, not copies.
     */
    ArrayList<ItemProduct> listCart;
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnAddToCart){
            // Rebuilt on every press, so an item whose quantity was set back to zero drops out.
            // For quantities 0, 2 and 5, the cart gets the last two items.
            listCart.clear();
            for(int i=0;i<listProductItems.size();i++){
                if(listProductItems.get(i).getItemQuantity()>0)
                    listCart.add(listProductItems.get(i));
            }

            if (listCart.size() == 0) {
                Utils.showToast(CustomerProductItemsActivity.this, getString(R.string.text_no_item_selected));
                return;
            }

            // A null result sends the user through the distributor choice first; any other result,
            // even an empty list, adds the items at once.
            ArrayList<ItemProduct> dbCarts = new DBAdapter(CustomerProductItemsActivity.this).getAllCartItems(new ArrayList<ItemProduct>());
            if (dbCarts != null) {
                addItemsToCart();
            } else {
                // No cart yet: a distributor has to be chosen first
                new DBAdapter(CustomerProductItemsActivity.this).deleteDistributor();
                // A reload from an earlier dialog that got no reply must not keep this chain from
                // opening a new dialog.
                viaAdapter = false;
                getStateList();
            }
        }
    }

    private void addItemsToCart()
    {
        // With nothing to add, the screen stays open and no result is set.
        if (listCart.size() == 0)
            return;

        // With two items in listCart the toast reads 2 followed by the added-to-cart text;
        // RESULT_OK then tells the caller that items were saved.
        int size = listCart.size();
        new DBAdapter(this).addItemsToCart(listCart);
        Utils.showToast(this, size + " " + getString(R.string.text_item_added_to_cart));

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The quantity is matched by item id in listProductItems rather than by position, because the
     * adapter's position can point into a search-filtered view that no longer lines up with the
     * full list.
     */
    public void showEnterQuantityDialog(final int position) {

        EnterQuantityDialogNew enterQuantityDialog = new EnterQuantityDialogNew(this, adapter.getItem(position).getItemName(), "" + adapter.getItem(position).getItemQuantity()) {
            @Override
            public void onOkClicked(DialogInterface dialog, String edtValue) {

                // An empty entry leaves the quantity unchanged. A non-numeric entry makes
                // Integer.parseInt throw. A value of zero or below is stored, but the add button
                // then skips the item.
                if (!TextUtils.isEmpty(edtValue)) {
                    String itemId = adapter.getItem(position).getItemId();
                    for (int j = 0; j < listProductItems.size(); j++) {
                        if(listProductItems.get(j).getItemId().equals(itemId)){
                            listProductItems.get(j).setItemQuantity(Integer.parseInt(edtValue));
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        enterQuantityDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retailer, menu);
        menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        if (searchView != null) {
            searchView.setIconified(true);
            int id_search_button = androidx.appcompat.R.id.search_button;
            int id_search_src_text = androidx.appcompat.R.id.search_src_text;
            int id_search_plate = androidx.appcompat.R.id.search_plate;
            int id_search_close_btn = androidx.appcompat.R.id.search_close_btn;
            searchView.setQueryHint(getString(R.string.text_search_product));
            // Every keystroke runs the adapter's filter; returning false from submit leaves the
            // SearchView's default handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    adapter.getFilter().filter(newText);
                    return false;
                }
            });

            SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView.findViewById(id_search_src_text);
            theTextArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_textview_medium));

            // Lets the expanded search box span the toolbar's width.
            searchView.setMaxWidth(toolbar.getMeasuredWidth());

            ImageView searchButton = (ImageView) searchView.findViewById(id_search_button);
            searchButton.setImageResource(R.drawable.icon_search_big);
        }
        return true;
    }

    /**
     * True while a distributor request comes from the open dialog, so the response refreshes that
     * dialog instead of opening a second one. It is reset once the response is consumed, and when
     * a new distributor choice starts.
     */
    boolean viaAdapter = false;
    @Override
    public void onTaskCompleted(String result, int serviceCode) {
        switch (serviceCode) {

            // On a failed reply the previous list stays on screen.
            case Const.SERVICE_CODE.ITEM_LIST:
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(result)) {
                    listProductItems.clear();
                    ParsingController.getInstance(this).parseProductItems(result, listProductItems);
                    adapter.notifyDataSetChanged();
                }

                break;

            case Const.SERVICE_CODE.DISTRIBUTOR_DETAIL:
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(result)) {
                    // Cleared and refilled in place, so the instance handed to the dialog is the
                    // one that gets the new distributors.
                    listDistributor.clear();
                    ParsingController.getInstance(this).parseDistributors(result, listDistributor);

                    if(viaAdapter) {
                        viaAdapter = false;
                        distDialog.notifyData(listDistributor);
                    }else {
                        showDistDialog();
                    }
                }
                break;
            // The distributor request that follows shows its own progress dialog.
            case Const.SERVICE_CODE.STATE_LIST:
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(result)) {
                    // With no states in the reply the chain stops here: no dialog opens and the
                    // picked items are not saved.
                    ParsingController.getInstance(this).parseState(result, arlststate);

                    if (arlststate.size() > 0) {
                        // The first state decides which distributors the dialog shows when it
                        // opens.
                        getDistributorList(arlststate.get(0).getState_id(), true);
                    }
                }
                break;
        }
    }

    public void showDistDialog() {
        // A new dialog is made on each call and kept in distDialog for later refreshes.
        distDialog = new DistDialog(CustomerProductItemsActivity.this, getString(R.string.text_select_distributor), listDistributor, arlststate) {
            @Override
            public void onitemSelected(Distributor distributor) {
                // Only an id other than -1 closes the dialog and saves listCart, after which the
                // activity finishes; with -1 the dialog stays open and nothing is saved.
                long id = new DBAdapter(CustomerProductItemsActivity.this).createDistributor(distributor);

                if (id != -1) {
                    dismiss();
                    addItemsToCart();
                }
            }
        };
        distDialog.show();
    }

    public void getAdapterToDistributorList(String stateCode, boolean progress) {
        // Must be set before the request so the distributor reply calls notifyData on the open dialog.
        viaAdapter = true;
        getDistributorList(stateCode, progress);
    }

    public void getDistributorList(String stateId, boolean progress) {
        // Offline, nothing is sent and no reply comes, so a flag set by
        // getAdapterToDistributorList stays set until the next add press resets it.
        if (!isInternetAvailable())
            return;
        // A false progress flag lets the caller skip the spinner for this request.
        if (progress)
            Utils.showCustomeProgressDialog(CustomerProductItemsActivity.this, null, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.DISTRIBUTOR_DETAIL_STATE);
        params.put("emp_code", PreferenceHelper.getInstance(CustomerProductItemsActivity.this).getEmpCode());
        params.put("state_id", stateId);
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(CustomerProductItemsActivity.this, params, Const.SERVICE_CODE.DISTRIBUTOR_DETAIL, CustomerProductItemsActivity.this);
    }

    private void getStateList() {

        if (!isInternetAvailable())
            return;

        Utils.showCustomeProgressDialog(CustomerProductItemsActivity.this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.STATE_LIST);
        params.put("emp_code", PreferenceHelper.getInstance(CustomerProductItemsActivity.this).getEmpCode());
        // States are requested for the customer's city.
        params.put("area_id",customerTeri.getCustCity());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(CustomerProductItemsActivity.this, params, Const.SERVICE_CODE.STATE_LIST, CustomerProductItemsActivity.this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(CustomerProductItemsActivity.this,ProductItemDetailActivity.class);
        // The item comes from the adapter, so the position matches the filtered list on screen.
        intent.putExtra("product_detail",adapter.getItem(position));
        startActivity(intent);
    }
}
