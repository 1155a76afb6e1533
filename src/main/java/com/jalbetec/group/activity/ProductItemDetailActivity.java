/*
 * Shows the same ItemProduct fields as the price detail screen, with its own layout and title,
 * reading the product from the "product_detail" extra; nothing is requested and onClick does
 * nothing.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.ItemProduct;

public class ProductItemDetailActivity extends BaseActivity {

    private ItemProduct itemProduct;
    private TextView tvName, tvCode, tvUnit, tvCategory, tvPrice, tvSegment, tvDivision, tvitDivision, tvitem_vehicles, tvvehicle_brand, tvcontrol_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initToolBar(getString(R.string.text_produt_item_detail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The key differs from the price screen's "price_detail", so a caller must use
        // "product_detail"; a missing extra leaves itemProduct null and the getters below throw.
        itemProduct = (ItemProduct) getIntent().getSerializableExtra("product_detail");
        tvName = (TextView) findViewById(R.id.tvName);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvDivision = (TextView) findViewById(R.id.tvDivision);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSegment = (TextView) findViewById(R.id.tvSegment);
        tvitDivision = (TextView) findViewById(R.id.tvitDivision);
        tvitem_vehicles = (TextView) findViewById(R.id.tvitem_vehicles);
        tvcontrol_code = (TextView) findViewById(R.id.tvcontrol_code);
        tvvehicle_brand = (TextView) findViewById(R.id.tvvehicle_brand);

        // Views and getters pair one to one, so adding a field means a view id in
        // activity_product_detail plus a lookup and a line here.
        tvName.setText(itemProduct.getItemName());
        tvCode.setText(itemProduct.getItemCode());
        tvUnit.setText(itemProduct.getItemUnit());
        tvCategory.setText(itemProduct.getItem_category());
        tvDivision.setText(itemProduct.getDivision());
        tvPrice.setText(itemProduct.getItemMrp());
        // The empty-string concatenation makes the segment text, so setText(int) never treats a
        // numeric segment as a string resource id.
        tvSegment.setText(itemProduct.getSegment() + "");
        tvitDivision.setText(itemProduct.getItem_devision());
        tvitem_vehicles.setText(itemProduct.getItem_vehicles());
        tvcontrol_code.setText(itemProduct.getControl_code());
        tvvehicle_brand.setText(itemProduct.getVehicle_brand());
    }

    @Override
    public void onClick(View v) {

    }
}
