/*
 * Lets the user narrow products down by item group and then by category, shows the items of that
 * category, and saves the items picked for return into the local database. On start, groups are
 * requested, and after a successful group load the return reasons are requested too. Choosing a
 * group requests its categories, and choosing a category requests its items. Each request goes out
 * through HttpAsyncRequester with a service code, and onTaskCompleted uses that code to fill
 * listGroup, listCategory, arlstItem or arlstReason. The selection dialogs are handed listGroup
 * and listCategory when they open. The Add button checks the adapter's selected items before
 * storing them.
 */
package com.jalbetec.group.materialreturn;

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
import com.jalbetec.group.activity.BaseActivity;
import com.jalbetec.group.adapter.MAterialReturnSelectListAdapter;
import com.jalbetec.group.components.SelectCategoryDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Category;
import com.jalbetec.group.models.MaterialItemSelectBean;
import com.jalbetec.group.models.ReasonBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialSelectionActivity extends BaseActivity {
    private TextView tvSelectGroup, tvSelectCategory, tvEmptyView;
    private ListView listView;
    Button btnAdd;
    /**
     * Built over arlstItem. The item-list response refills that same list object in place and then
     * calls notifyDataSetChanged, so arlstItem must not be reassigned. The adapter's listSelected
     * is what the Add button validates and saves.
     */
    MAterialReturnSelectListAdapter adapter;
    private Category selectedGroup, selectedCat;
    private ArrayList<Category> listCategory = new ArrayList<>();
    /**
     * Filled in place by the reasons response. Unlike the other lists, it is public and is not
     * cleared here before parsing.
     */
    public ArrayList<ReasonBean> arlstReason = new ArrayList<>();
    private ArrayList<MaterialItemSelectBean> arlstItem = new ArrayList<>();
    private ArrayList<Category> listGroup = new ArrayList<>();

    /**
     * Search action from the inflated menu, kept after onCreateOptionsMenu runs.
     */
    private MenuItem menuItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_selection);
        initToolBar("Select Return Material");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvSelectGroup = (TextView) findViewById(R.id.tvSelectGroup);
        tvSelectCategory = (TextView) findViewById(R.id.tvSelectCategory);
        listView = (ListView) findViewById(R.id.listView);
        tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        adapter = new MAterialReturnSelectListAdapter(this, arlstItem);
        listView.setAdapter(adapter);
        tvSelectGroup.setOnClickListener(this);
        tvSelectCategory.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // Starts the load chain: groups first, then reasons. Categories and items load only after
        // the user chooses a group and a category.
        getGroup();

    }

    /**
     * Loads item groups on start. When offline it returns before opening the progress dialog. The
     * response arrives in onTaskCompleted under code ITEM_GROUP.
     */
    private void getGroup() {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.ITEM_GROUP);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.ITEM_GROUP, this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retailer, menu);
        menuItem = menu.findItem(R.id.action_search);
        // The action view may be absent, so every search setup below is skipped when it is null.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        if (searchView != null) {
            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView
                    .findViewById(androidx.appcompat.R.id.search_src_text);
            searchView.setIconified(true);
            int search_mag_icon_id = androidx.appcompat.R.id.search_button;
            int search_src_text_id = androidx.appcompat.R.id.search_src_text;
            int search_edit_frame_id = androidx.appcompat.R.id.search_plate;
            int search_close_btn_id = androidx.appcompat.R.id.search_close_btn;
            searchView.setQueryHint(getString(R.string.text_search_product));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling, because
                    // filtering already happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters the adapter on every keystroke, so the list narrows as the user
                    // types.
                    adapter.getFilter().filter(newText);
                    return false;
                }
            });

            searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_textview_medium));
            searchView.setMaxWidth(toolbar.getMeasuredWidth());
            ImageView searchIcon = (ImageView) searchView
                    .findViewById(search_mag_icon_id);
            searchIcon.setImageResource(R.drawable.icon_search_big);
        }

        return true;
    }


    /**
     * Called only from the successful group-load branch. It reuses the progress dialog that
     * getGroup opened, so when offline it must close that dialog itself, since no response will
     * arrive to close it.
     */
    private void getReason() {
        if (!isInternetAvailable()) {
            Utils.removeCustomeProgressDialog();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.RETURN_MATERIAL_REASON_LIST);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.RETURN_MATERIAL_REASON_LIST, this);
    }

    /**
     * Sends the chosen group's id as item_group, and the reply comes back under ITEM_CATEGORY.
     * When offline it returns silently and the previous category list stays in place.
     */
    private void getCategory(String id) {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.ITEM_CATEGORY);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("item_group", id);
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.ITEM_CATEGORY, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSelectGroup) {

            new SelectCategoryDialog(MaterialSelectionActivity.this, getString(R.string.text_select_group), listGroup) {
                @Override
                public void onItemClick(Category category) {
                    selectedGroup = category;
                    tvSelectGroup.setText(category.getName());
                    tvSelectGroup.setSelected(true);
                    // selectedCat is not cleared here. The category label is reset only once the
                    // category response succeeds.
                    getCategory(selectedGroup.getId());
                    dismiss();
                }
            }.show();
        } else if (v.getId() == R.id.tvSelectCategory) {
            // The category dialog opens only after a group has been chosen. Until then, tapping
            // the category field does nothing.
            if (selectedGroup == null)
                return;
            new SelectCategoryDialog(MaterialSelectionActivity.this, getString(R.string.text_select_category), listCategory) {
                @Override
                public void onItemClick(Category category) {
                    selectedCat = category;
                    tvSelectCategory.setText(category.getName());
                    tvSelectCategory.setSelected(true);
                    // Relies on selectedGroup and selectedCat both being set, which holds here
                    // because a group is required before this dialog can open.
                    getProductItem();
                    dismiss();
                }
            }.show();
        } else if (v.getId() == R.id.btnAdd) {
            boolean errorFound = false;
            Utils.showCustomeProgressDialog(this, null, false);
            // Each selected item is checked in the order quantity, rate, reason, and checking
            // stops at the first gap with a toast. For example, if the second of two items lacks a
            // rate, "Enter Rate" is shown and nothing is saved.
            ArrayList<MaterialItemSelectBean> listSelected = adapter.listSelected;
            boolean atleastOneItem = false;
            for (int i = 0; i < listSelected.size(); i++) {
                MaterialItemSelectBean bean = listSelected.get(i);
                // Set on every pass, so it ends true exactly when listSelected is non-empty.
                atleastOneItem = true;

                if (Utils.isEmpty(bean.getItem_qty())) {
                    Utils.showToast(this, "Enter Quantity");
                    errorFound = true;
                    break;
                } else if (Utils.isEmpty(bean.getItem_rate())) {
                    Utils.showToast(this, "Enter Rate");
                    errorFound = true;
                    break;
                } else if (Utils.isEmpty(bean.getReason())) {
                    Utils.showToast(this, "Select Reason");
                    errorFound = true;
                    break;
                }
            }
            if (errorFound) {
                Utils.removeCustomeProgressDialog();
                return;
            }

            if (!atleastOneItem) {
                Utils.removeCustomeProgressDialog();
                Utils.showToast(this, "Please add any item");
                return;
            }

            // The selection is only stored locally here, with no server call, and then the screen
            // closes.
            new DBAdapter(this).addMaterialItem(listSelected);
            Utils.removeCustomeProgressDialog();
            finish();
        }
    }

    /**
     * Needs both selectedGroup and selectedCat to be non-null, because their ids are read below.
     * The only caller sets them first.
     */
    private void getProductItem() {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.ITEM_LIST);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("item_group", selectedGroup.getId());
        params.put("item_category", selectedCat.getId());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.ITEM_LIST, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Each request passes its own code (groups, categories, items, reasons), and the
        // response is routed here by that code. A response that is not a success leaves the lists
        // unchanged.
        switch (serviceCode) {

            // item groups
            case Const.SERVICE_CODE.ITEM_GROUP: {

                if (ParsingController.getInstance(this).isSucess(response)) {
                    listGroup.clear();
                    // Categories belong to the previous group list, so they are cleared and the
                    // category label and selectedCat are reset. selectedGroup itself is left as it
                    // was.
                    listCategory.clear();
                    tvSelectCategory.setSelected(false);
                    tvSelectCategory.setText(getString(R.string.text_select_category));
                    selectedCat = null;
                    ParsingController.getInstance(this).parseGroup(response, listGroup);

                    // The reasons request is chained after a successful group load and opens no
                    // dialog of its own. The progress dialog from getGroup stays up until the reasons case
                    // closes it, or until getReason finds no connection.
                    getReason();
                } else {
                    Utils.removeCustomeProgressDialog();
                }

            }
            break;
            // item categories
            case Const.SERVICE_CODE.ITEM_CATEGORY: {
                // The dialog is closed before the success check, so a failed response also
                // dismisses it.
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    listCategory.clear();
                    tvSelectCategory.setText(getString(R.string.text_select_category));
                    tvSelectCategory.setSelected(false);
                    ParsingController.getInstance(this).parseCategory(response, listCategory);
                }
            }
            break;
            // item list
            case Const.SERVICE_CODE.ITEM_LIST: {
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    arlstItem.clear();
                    ParsingController.getInstance(this).parseProductMAterialItems(response, arlstItem);

                    // When the list is empty the empty view is shown. The list becomes INVISIBLE,
                    // which keeps its layout space, while the empty view uses GONE when hidden.
                    if (arlstItem.size() == 0) {
                        tvEmptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    } else {
                        tvEmptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            // return reasons
            case Const.SERVICE_CODE.RETURN_MATERIAL_REASON_LIST: {
                // Closes the progress dialog still open from getGroup, which is the end of the
                // group-then-reasons chain.
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    ParsingController.getInstance(this).parsReason(response, arlstReason);
                }
            }
            break;


        }
    }
}
