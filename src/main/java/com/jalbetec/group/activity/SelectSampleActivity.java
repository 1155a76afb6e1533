/*
 * Lets the user pick product items for samples in three server-driven steps: group, then category,
 * then the item list. getGroup runs on create, choosing a group in a SelectCategoryDialog calls
 * getCategory, and choosing a category calls getProductItem. Each request goes through
 * HttpAsyncRequester with a service code, and onTaskCompleted uses that code to clear dependent
 * lists and parse the response into listGroup, listCategory or listProductItems. The add button
 * stores the adapter's checked items through DBAdapter, skipping those already stored, and opens
 * ViewSelectedSampleActivity.
 */
package com.jalbetec.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.SamplePriceListAdapter;
import com.jalbetec.group.components.SelectCategoryDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.fragments.SampleFragment;
import com.jalbetec.group.models.Category;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectSampleActivity extends BaseActivity {

    /**
     * Current picks; onTaskCompleted resets selectedCategory to null whenever groups reload, and
     * getProductItem sends both ids.
     */
    private Category selectedGroup, selectedCategory;
    /**
     * Handed to the two dialogs and, for products, to the adapter; onTaskCompleted clears and
     * refills these same list objects rather than replacing them.
     */
    private ArrayList<Category> listGroup, listCategory;
    private ArrayList<ItemProduct> listProductItems;

    private TextView tvSelectGroup, tvSelectCategory;
    Button btnAddProd;
    private ListView listViewProductItem;
    private MenuItem menuItem;
    SamplePriceListAdapter adapter;
    /**
     * Created at field initialisation with this activity as context; only the add-button branch of
     * onClick uses it.
     */
    DBAdapter dbAdapter = new DBAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_selection);

        initToolBar("Items");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvSelectGroup = (TextView) findViewById(R.id.tvSelectGroup);
        tvSelectCategory = (TextView) findViewById(R.id.tvSelectCategory);
        // The activity itself is the listener, and onClick tells the two labels and the button
        // apart by view id.
        tvSelectGroup.setOnClickListener(this);
        tvSelectCategory.setOnClickListener(this);
        listViewProductItem = findViewById(R.id.listViewPriceList);
        btnAddProd = findViewById(R.id.btnAddProd);
        btnAddProd.setOnClickListener(this);

        listGroup = new ArrayList<>();
        listCategory = new ArrayList<>();
        listProductItems = new ArrayList<>();

        // The adapter gets listProductItems, the same list that onTaskCompleted refills before
        // each notifyDataSetChanged.
        adapter = new SamplePriceListAdapter(this, listProductItems);
        listViewProductItem.setAdapter(adapter);
        // Only groups are fetched up front; categories and items are requested later, as the user
        // makes each pick.
        getGroup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retailer, menu);
        menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        if (searchView != null) {
            searchView.setIconified(true);
            int searchButtonID = androidx.appcompat.R.id.search_button;
            int searchTextID = androidx.appcompat.R.id.search_src_text;
            int search_plate = androidx.appcompat.R.id.search_plate;
            int search_close_btn = androidx.appcompat.R.id.search_close_btn;
            searchView.setQueryHint(getString(R.string.text_search_product));
            searchView
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        /**
                         * override on any change is text.
                         */
                        @Override
                        public boolean onQueryTextChange(
                                String newText) {
                            // Each keystroke filters the product adapter; returning false leaves
                            // the SearchView's default handling in place.
                            adapter.getFilter().filter(newText);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextSubmit(
                                String query) {
                            // Submitting needs no extra work, since the list was already filtered
                            // while typing.
                            return false;
                        }

                    });

            SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView
                    .findViewById(searchTextID);
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.font_size_textview_medium));

            searchView.setMaxWidth(toolbar.getMeasuredWidth());
            ImageView searchIcon = (ImageView) searchView.findViewById(searchButtonID);
            searchIcon.setImageResource(R.drawable.icon_search_big);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_view opens the stored selection and home closes this screen; true is returned for
        // every item, including ones neither branch handles.
        if (item.getItemId() == R.id.action_view) {
            Intent intent = new Intent(this, ViewSelectedSampleActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * get group of products
     */
    private void getGroup() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);

        // The "url" entry selects the endpoint and the rest are request fields; the reply comes
        // back to onTaskCompleted tagged with ITEM_GROUP.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.ITEM_GROUP);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        new HttpAsyncRequester(this, map, Const.SERVICE_CODE.ITEM_GROUP, this);

    }

    /**
     * get sub category of products
     *
     * @param groupId
     */
    private void getCategory(String groupId) {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.ITEM_CATEGORY);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        // Sends the chosen group's id so that the reply holds only that group's categories.
        map.put("item_group", groupId);
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        new HttpAsyncRequester(this, map, Const.SERVICE_CODE.ITEM_CATEGORY, this);
    }

    /**
     * get list of products
     */
    private void getProductItem() {
        if (selectedCategory != null && selectedGroup != null) {
            if (!isInternetAvailable()) {
                return;
            }
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> map = new HashMap<String, String>();

        // Called only from the category dialog, which opens after a group is chosen and which sets
        // selectedCategory just before this call, so both ids are present.
        map.put("url", Const.SERVICE_URL.ITEM_LIST);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("item_group", selectedGroup.getId());
        map.put("item_category", selectedCategory.getId());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        new HttpAsyncRequester(this, map, Const.SERVICE_CODE.ITEM_LIST, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSelectGroup) {
            // Picking a group stores it, shows its name, requests that group's categories and
            // closes the dialog; the ITEM_CATEGORY reply then resets the category label.
            SelectCategoryDialog dialog = new SelectCategoryDialog(this, getString(R.string.text_select_group), listGroup) {
                @Override
                public void onItemClick(Category category) {
                    selectedGroup = category;
                    tvSelectGroup.setText(category.getName());
                    tvSelectGroup.setSelected(true);
                    getCategory(selectedGroup.getId());
                    dismiss();
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.tvSelectCategory) {
            // The category dialog needs a chosen group first; until then a tap on the label is
            // silently ignored.
            if (selectedGroup == null) {

                return;
            }
            SelectCategoryDialog dialog = new SelectCategoryDialog(this, getString(R.string.text_select_category), listCategory) {
                @Override
                public void onItemClick(Category category) {
                    selectedCategory = category;
                    tvSelectCategory.setText(category.getName());
                    tvSelectCategory.setSelected(true);
                    getProductItem();
                    dismiss();
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.btnAddProd) {
            // checkSample by item id keeps a product from being stored twice. Afterwards the
            // checks are cleared and the list redrawn before the selected-samples screen opens.
            for (ItemProduct product : adapter.getSelectedProduct()) {
                if (!dbAdapter.checkSample(product.getItemId())) {
                    dbAdapter.createSample(product);
                }
            }
            adapter.clearSelected();
            adapter.notifyDataSetChanged();
            startActivity(new Intent(this, ViewSelectedSampleActivity.class));
        }
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {

        // New groups make the old categories, items and category choice stale, so all three lists
        // and the category label are reset before parsing. If isSucess fails, the lists stay
        // empty.
        if (requestCode == Const.SERVICE_CODE.ITEM_GROUP) {

            Utils.removeCustomeProgressDialog();
            listGroup.clear();
            listCategory.clear();
            listProductItems.clear();
            adapter.notifyDataSetChanged();
            tvSelectCategory.setSelected(false);
            tvSelectCategory.setText(getString(R.string.text_select_category));
            selectedCategory = null;

            if (ParsingController.getInstance(this).isSucess(response)) {
                ParsingController.getInstance(this).parseGroup(response, listGroup);
            }
        } else if (requestCode == Const.SERVICE_CODE.ITEM_CATEGORY) {
            // Categories and items from the previous group are cleared and the category label
            // reset before the new categories are parsed.
            Utils.removeCustomeProgressDialog();
            listCategory.clear();
            listProductItems.clear();
            adapter.notifyDataSetChanged();
            tvSelectCategory.setText(getString(R.string.text_select_category));
            tvSelectCategory.setSelected(false);
            if (ParsingController.getInstance(this).isSucess(response)) {
                ParsingController.getInstance(this).parseCategory(response, listCategory);
            }
        } else if (requestCode == Const.SERVICE_CODE.ITEM_LIST) {
            Utils.removeCustomeProgressDialog();
            listProductItems.clear();
            if (ParsingController.getInstance(this).isSucess(response)) {
                ParsingController.getInstance(this).parseProductItems(response, listProductItems);
            }
            // Runs whether or not parsing happened, so a failed reply shows an empty item list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ViewSelectedSampleActivity sets this flag after a successful upload, so returning here
        // afterwards closes this picker as well.
        if(SampleFragment.isupdate){
            finish();
        }
    }
}
