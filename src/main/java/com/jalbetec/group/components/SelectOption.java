package com.jalbetec.group.components;

import android.content.Context;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.OptionListAdapter;
import com.jalbetec.group.models.Category;

import java.util.ArrayList;

/**
 * Searchable list of options (the report types); a tap hands the option to onItemClick.
 */
abstract public class SelectOption extends BaseListDialog<Category> {

    public SelectOption(Context context, String title, ArrayList<Category> listOption) {
        super(context, R.layout.dialog_list_custom_layout, R.id.lvDialog, title, new OptionListAdapter(context, listOption));
    }
}
