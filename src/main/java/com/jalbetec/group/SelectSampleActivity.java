/*
 * Lets the user pick an item group, then a category within it, and loads the product items for
 * that pair from the web service into a filterable, selectable list. Each request shows a progress
 * dialog and passes this activity as the callback, so every reply comes back through
 * onTaskCompleted, which branches on the service code. The group, category and item lists are
 * filled in place there, and a new group or category clears the lower levels that depended on the
 * old choice. The add button writes the ticked products into the local sample table and opens
 * ViewSelectedSampleActivity. Returning to this screen after that screen's upload succeeds closes
 * it.
 */
package com.jalbetec.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
	 * Filled in place by the ITEM_GROUP reply; the group dialog is handed this same list object,
	 * so it shows whatever has arrived by the time it opens.
	 */
	private ArrayList<Category> listGroup;
	private ListView listViewProductItem;
	private TextView tvSelectCategory;
	private TextView tvSelectGroup;
	private Category selectedGroup;
	/**
	 * Set from the category dialog; the ITEM_GROUP reply resets it to null because the old
	 * category belonged to the previous group.
	 */
	private Category selectedCategory;
	private ArrayList<Category> listCategory;
	/**
	 * Backs the adapter directly, so replies clear and refill this object rather than replacing
	 * it, and each change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<ItemProduct> listProductItems;
	SamplePriceListAdapter adapter;
	Button btnAddProd;
	private MenuItem menuItem;
	/**
	 * Created at field initialisation with the activity as its context.
	 */
	DBAdapter dbAdapter = new DBAdapter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sample_selection);
		initToolBar("Items");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		tvSelectGroup = (TextView)findViewById(R.id.tvSelectGroup);
		tvSelectCategory = (TextView)findViewById(R.id.tvSelectCategory);
		// Both labels and the add button share onClick, which tells them apart by view id.
		tvSelectGroup.setOnClickListener(this);
		tvSelectCategory.setOnClickListener(this);
		listViewProductItem = (ListView)findViewById(R.id.listViewPriceList);
		btnAddProd = (Button) findViewById(R.id.btnAddProd);
		btnAddProd.setOnClickListener(this);
		
		listGroup = new ArrayList<>();
		listCategory = new ArrayList<>();
		listProductItems = new ArrayList<>();
		adapter =new SamplePriceListAdapter(this,listProductItems);
		listViewProductItem.setAdapter(adapter);
		
		// Groups are the first level of the selection chain; categories and items are only
		// requested after a choice in the level above.
		getGroup();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.retailer, menu);
		menuItem = menu.findItem(R.id.action_search);
		final SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(this.menuItem);
		if (null != searchView) {
			searchView.setIconified(true);
			searchView.setQueryHint(this.getString(R.string.text_search_product));
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Filters the adapter on every keystroke; submit returns false, so the
					// SearchView keeps its default handling.
					adapter.getFilter().filter(newText);
					return false;
				}
			});
			final SearchView.SearchAutoComplete txtSearch = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
			txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_textview_medium));
			// Lets the expanded search field span the toolbar's measured width.
			searchView.setMaxWidth(toolbar.getMeasuredWidth());
			ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
			searchButton.setImageResource(R.drawable.icon_search_big);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
			case R.id.action_view:
			// Opens the selected-samples screen without saving the items currently ticked here.
			startActivity(new Intent(this,ViewSelectedSampleActivity.class));
			break;
		}
	
		return true;
	}

	/**
	 * When offline, nothing is requested and no progress dialog is shown.
	 */
	private void getGroup() {
		if(isInternetAvailable()){
			Utils.showCustomeProgressDialog(this, null, false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", Const.SERVICE_URL.ITEM_GROUP);
			params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
			params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
			// The reply arrives in onTaskCompleted under ITEM_GROUP, which also removes the
			// progress dialog shown above.
			new HttpAsyncRequester(this, params, Const.SERVICE_CODE.ITEM_GROUP, this);
		}
	}
	/**
	 * The categories fetched belong to group_id.
	 */
	private void getCategory(String group_id){
		if(isInternetAvailable()){
			Utils.showCustomeProgressDialog(this, null, false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", Const.SERVICE_URL.ITEM_CATEGORY);
			params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
			// Asks only for the categories of the chosen group; the reply replaces listCategory
			// and empties the item list.
			params.put("item_group",group_id);
			params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
			new HttpAsyncRequester(this, params, Const.SERVICE_CODE.ITEM_CATEGORY, this);
		}
	}
	
	private void getProductItem(){
		if(selectedCategory!=null && selectedGroup!=null && !isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(this, null, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.ITEM_LIST);
		params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
		// Both selections are read here; the category dialog that triggers this call only opens
		// once a group has been chosen.
		params.put("item_group", selectedGroup.getId());
		params.put("item_category",selectedCategory.getId());
		params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
		// The reply fills listProductItems.
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.ITEM_LIST, this);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tvSelectGroup:
			// Choosing a group stores it, updates the label and requests that group's categories
			// before closing the dialog.
			new SelectCategoryDialog(this, getString(R.string.text_select_group), listGroup) {
				
				@Override
				public void onItemClick(Category category) {
					selectedGroup=category;
					tvSelectGroup.setText(category.getName());
					tvSelectGroup.setSelected(true);
					getCategory(selectedGroup.getId());
					dismiss();
				}
			}.show();
			break;

		case R.id.tvSelectCategory:
			// The category dialog is not opened until a group is chosen, since categories are
			// fetched per group.
			if(selectedGroup==null)
				return;
			new SelectCategoryDialog(this, getString(R.string.text_select_category), listCategory) {
				
				@Override
				public void onItemClick(Category category) {
					selectedCategory=category;
					tvSelectCategory.setText(category.getName());
					tvSelectCategory.setSelected(true);
					getProductItem();
					dismiss();
				}
			}.show();
			break;
		case R.id.btnAddProd:
			// Each ticked product is stored unless checkSample already finds its item id, so
			// adding the same item twice leaves a single row. The ticks are then cleared and the
			// stored samples are shown.
			for(ItemProduct obj : adapter.getSelectedProduct()){
				if(!dbAdapter.checkSample(obj.getItemId())){
					dbAdapter.createSample(obj);
				}
			}
			adapter.clearSelected();
			adapter.notifyDataSetChanged();
			startActivity(new Intent(this, ViewSelectedSampleActivity.class));
			break;
		}

	}

	@Override
	public void onTaskCompleted(String result, int taskCode) {
        
        switch (taskCode){
        case Const.SERVICE_CODE.ITEM_GROUP:
        	// Every branch removes the progress dialog first, so it is dismissed even when the
        	// reply reports failure.
        	Utils.removeCustomeProgressDialog();
        	// A new group list invalidates all lower levels, so categories, items and the category
        	// label are reset. This happens before the success check, so a failed reply leaves
        	// every list empty.
        	listGroup.clear();
        	listCategory.clear();
        	listProductItems.clear();
        	adapter.notifyDataSetChanged();
        	tvSelectCategory.setSelected(false);
			tvSelectCategory.setText(getString(R.string.text_select_category));
			selectedCategory=null;
        	if(ParsingController.getInstance(this).isSucess(result)){
        		ParsingController.getInstance(this).parseGroup(result, listGroup);
        	}
        	break;
        case Const.SERVICE_CODE.ITEM_CATEGORY:
        	Utils.removeCustomeProgressDialog();
        	// New categories make the current items stale; the group list and group selection are
        	// kept.
        	listCategory.clear();
        	listProductItems.clear();
        	adapter.notifyDataSetChanged();
        	tvSelectCategory.setText(getString(R.string.text_select_category));
			tvSelectCategory.setSelected(false);
        	if(ParsingController.getInstance(this).isSucess(result)){
        		ParsingController.getInstance(this).parseCategory(result, listCategory);
        	}
        	break;
        case Const.SERVICE_CODE.ITEM_LIST:
        	Utils.removeCustomeProgressDialog();
        	// Cleared before parsing and notified afterwards, so a failed reply shows an empty
        	// list instead of the previous category's items.
        	listProductItems.clear();
        	if(ParsingController.getInstance(this).isSucess(result)){
        		ParsingController.getInstance(this).parseProductItems(result, listProductItems);
        	}
        	adapter.notifyDataSetChanged();
        	break;
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ViewSelectedSampleActivity sets this flag after a successful upload; coming back here
		// then closes this screen as well.
		if(SampleFragment.isupdate){
			finish();
		}
	}
}
