/*
 * Shows a read-only detail screen for one SampleBean handed over in the launching intent under the
 * "price_detail" extra. onCreate inflates the layout, sets up the toolbar with an up arrow, binds
 * eleven text views and copies one getter of the bean into each. Nothing is edited or saved here.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.SampleBean;

public class SampleDetailActivity  extends BaseActivity {

    private TextView tvName,tvCode,tvUnit,tvCategory,tvDivision,tvPrice,tvSegment;
    private TextView tvitDivision, tvitem_vehicles, tvcontrol_code,tvvehicle_brand;
    /**
     * Set once in onCreate from the intent extra and only read afterwards, to fill the text views.
     */
    private SampleBean itemProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_detail);
        initToolBar(getString(R.string.text_produt_sample_detail));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Callers must put a SampleBean under "price_detail", because the cast here and the getter
        // calls below use it with no null or type check.
        itemProduct = (SampleBean) getIntent().getSerializableExtra("price_detail");

        tvName = (TextView) findViewById(R.id.tvName);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvDivision = (TextView) findViewById(R.id.tvDivision);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSegment = (TextView) findViewById(R.id.tvSegment);

        // The generic findViewById infers TextView from the field type, so these four lookups need
        // no explicit cast.
        tvitDivision = findViewById(R.id.tvitDivision);
        tvitem_vehicles = findViewById(R.id.tvitem_vehicles);
        tvcontrol_code = findViewById(R.id.tvcontrol_code);
        tvvehicle_brand = findViewById(R.id.tvvehicle_brand);

        tvName.setText(itemProduct.getItem_name());
        tvCode.setText(itemProduct.getItem_code());
        tvUnit.setText(itemProduct.getItem_unit());
        tvCategory.setText(itemProduct.getItem_category());
        tvDivision.setText(itemProduct.getDivision());
        tvPrice.setText(itemProduct.getItem_mrp());
        tvSegment.setText(itemProduct.getSegment());
        // Two separate bean fields end up on screen here: getItem_devision fills tvitDivision,
        // while getDivision filled tvDivision above.
        tvitDivision.setText(itemProduct.getItem_devision());
        tvitem_vehicles.setText(itemProduct.getItem_vehicles());
        tvcontrol_code.setText(itemProduct.getControl_code());
        tvvehicle_brand.setText(itemProduct.getVehicle_brand());
    }

    /**
     * No view in this screen registers a click listener, so this override has nothing to handle.
     */
    @Override
    public void onClick(View view) {

    }
}
