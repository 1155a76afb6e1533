/*
 * Passes a CustomerTypeListAdapter and the dialog_select_customer layout, with lvSelectCustomer as
 * its list, into BaseListDialog; the two constructors differ only in the title.
 */
package com.jalbetec.group.components;

import android.content.Context;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.CustomerTypeListAdapter;
import com.jalbetec.group.models.CustomerType;

import java.util.ArrayList;

/**
 * Searchable list of customer types; a tap hands the type to onItemClick.
 */
abstract public class SelectCustomerTypeDialog extends BaseListDialog<CustomerType> {

    /**
     * Uses the text_select_customer string resource as the title when the caller gives none.
     */
    public SelectCustomerTypeDialog(Context context, ArrayList<CustomerType> listCustomerType) {
        this(context, listCustomerType, context.getString(R.string.text_select_customer));
    }

    public SelectCustomerTypeDialog(Context context, ArrayList<CustomerType> listCustomerType, String title) {
        super(context, R.layout.dialog_select_customer, R.id.lvSelectCustomer, title, new CustomerTypeListAdapter(context, listCustomerType));
    }
}
