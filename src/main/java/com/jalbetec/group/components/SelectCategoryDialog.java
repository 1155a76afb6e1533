package com.jalbetec.group.components;

import android.content.Context;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.CategoryListAdapter;
import com.jalbetec.group.models.Category;

import java.util.ArrayList;

/**
 * Searchable list of groups or categories; a tap hands the category to onItemClick.
 */
abstract public class SelectCategoryDialog extends BaseListDialog<Category> {

    public SelectCategoryDialog(Context context, String title, ArrayList<Category> listCategory) {
        super(context, R.layout.dialog_list_custom_layout, R.id.lvDialog, title, new CategoryListAdapter(context, listCategory));
    }
}
