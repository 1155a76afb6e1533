/*
 * Shows the same detail layout and toolbar title as SampleDetailActivity, but for an ItemProduct
 * rather than a SampleBean, read from the same "price_detail" intent extra. onCreate sets up the
 * toolbar with an up arrow, binds eleven text views and copies one ItemProduct getter into each,
 * with no editing or saving.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.ItemProduct;

public class SampleSelectionDetailActivity  extends BaseActivity {

    private TextView tvName,tvCode,tvUnit,tvCategory,tvDivision,tvPrice,tvSegment;
    private TextView tvitDivision, tvitem_vehicles, tvcontrol_code,tvvehicle_brand;
    private ItemProduct itemProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_sample_detail, so every view id bound below must exist in that shared
        // layout.
        setContentView(R.layout.activity_sample_detail);
        initToolBar(getString(R.string.text_produt_sample_detail));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Callers must put an ItemProduct under "price_detail", since the cast and the getters
        // below use it with no null or type check.
        itemProduct = (ItemProduct) getIntent().getSerializableExtra("price_detail");

        tvName = (TextView) findViewById(R.id.tvName);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvDivision = (TextView) findViewById(R.id.tvDivision);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSegment = (TextView) findViewById(R.id.tvSegment);

        tvitDivision = findViewById(R.id.tvitDivision);
        tvitem_vehicles = findViewById(R.id.tvitem_vehicles);
        tvcontrol_code = findViewById(R.id.tvcontrol_code);
        tvvehicle_brand = findViewById(R.id.tvvehicle_brand);

        // Name, code, unit and MRP come from camel-case ItemProduct getters, while the other
        // fields use underscore names; tvPrice shows getItemMrp.
        tvName.setText(itemProduct.getItemName());
        tvCode.setText(itemProduct.getItemCode());
        tvUnit.setText(itemProduct.getItemUnit());
        tvCategory.setText(itemProduct.getItem_category());
        tvDivision.setText(itemProduct.getDivision());
        tvPrice.setText(itemProduct.getItemMrp());
        tvSegment.setText(itemProduct.getSegment());
        tvitDivision.setText(itemProduct.getItem_devision());
        tvitem_vehicles.setText(itemProduct.getItem_vehicles());
        tvcontrol_code.setText(itemProduct.getControl_code());
        tvvehicle_brand.setText(itemProduct.getVehicle_brand());
    }

    /**
     * No view in this screen registers a click listener, so there is nothing to handle.
     */
    @Override
    public void onClick(View view) {

    }
}
