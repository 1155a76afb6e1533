/*
 * Lets the user narrow a price list by picking an item group and then a category, fetches the
 * matching products from the server, shows them in a searchable list, and shares them as a PDF
 * file or as plain text. Loading runs as a chain. The group request starts in onActivityCreated,
 * picking a group sends the category request, and picking a category sends the product request.
 * Each reply arrives in onTaskCompleted and refills the lists that the dialogs and the adapter
 * read. Sharing goes through a choice dialog; the PDF path lays out the document on a worker
 * thread, then writes and shares it on the UI thread.
 */
package com.jalbetec.group.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.PriceDetailActivity;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.adapter.PriceListAdapter;
import com.jalbetec.group.components.ChoiceDialog;
import com.jalbetec.group.components.SelectCategoryDialog;
import com.jalbetec.group.layout.pdfwriter.PDFWriter;
import com.jalbetec.group.models.Category;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.AppLog;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PriceListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Option lists for the group and category dialogs, filled in place by ParsingController from
     * the server replies; a dialog gets the list object as it stands when it opens.
     */
    private ArrayList<Category> listGroup, listCategory;
    /**
     * This is the same list object the adapter was built with, so it must be cleared and refilled
     * in place and followed by notifyDataSetChanged, not replaced.
     */
    private ArrayList<ItemProduct> listProductItems;
    /**
     * These stay null until the user picks from the dialogs; getProductItem and createPdf read the
     * ids and names of both.
     */
    private Category selectedGroup, selectedCategory;
    private ListView listViewProductItem;
    private TextView tvSelectGroup, tvSelectCategory;
    private PriceListAdapter adapter;

    private MenuItem menuItem;

    public PriceListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate( R.layout.fragment_price_list, container, false );
        tvSelectGroup = (TextView) v.findViewById( R.id.tvSelectGroup );
        tvSelectCategory = (TextView) v.findViewById( R.id.tvSelectCategory );
        // Both selectors route their clicks to onClick, and list rows go to onItemClick.
        tvSelectGroup.setOnClickListener( this );
        tvSelectCategory.setOnClickListener( this );
        listViewProductItem = (ListView) v.findViewById( R.id.listViewPriceList );
        listViewProductItem.setOnItemClickListener( this );
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
        // The lists are created before the first request, so onTaskCompleted always has targets to
        // fill.
        listGroup = new ArrayList<Category>();
        listCategory = new ArrayList<Category>();
        listProductItems = new ArrayList<ItemProduct>();
        adapter = new PriceListAdapter( activity, listProductItems );
        listViewProductItem.setAdapter( adapter );
        getGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Highlights this screen in the navigation drawer; a position of 0 leaves the current
        // highlight as it is.
        int pos = activity.getItemPositionInDrawer( "fragment_price_list" );
        if (pos != 0)
            DrawerAdapter.selectedItem = pos;
        // Enabling the menu here makes the host build the search and share items through
        // onCreateOptionsMenu.
        setHasOptionsMenu( true );
        activity.getSupportActionBar().setTitle( getString( R.string.text_pricelist ) );
    }

    /**
     * Requests the item groups for the stored employee code and device IMEI, and the reply is
     * handled under ITEM_GROUP. When offline it returns before showing a progress dialog, which
     * leaves listGroup empty.
     */
    private void getGroup() {
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog( activity, null, false );
        HashMap<String, String> map = new HashMap<>();
        map.put( "url", Const.SERVICE_URL.ITEM_GROUP );
        map.put( "emp_code", PreferenceHelper.getInstance( activity ).getEmpCode() );
        map.put( "emp_device_imei", PreferenceHelper.getInstance( activity ).getImei() );
        new HttpAsyncRequester( activity, map, Const.SERVICE_CODE.ITEM_GROUP, this );
    }

    /**
     * Fetches the categories of the group with the given id, using the same employee fields as
     * getGroup; its reply resets the category choice.
     */
    private void getCategory(String id) {
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog( activity, null, false );
        HashMap<String, String> map = new HashMap<>();
        map.put( "url", Const.SERVICE_URL.ITEM_CATEGORY );
        map.put( "emp_code", PreferenceHelper.getInstance( activity ).getEmpCode() );
        map.put( "item_group", id );
        map.put( "emp_device_imei", PreferenceHelper.getInstance( activity ).getImei() );
        new HttpAsyncRequester( activity, map, Const.SERVICE_CODE.ITEM_CATEGORY, this );
    }

    /**
     * Fetches the products for the chosen group and category. Both must be non-null by the time
     * the map is built, because their ids are read directly; the only caller sets both before
     * calling.
     */
    private void getProductItem() {
        if (selectedCategory != null && selectedGroup != null && !activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog( activity, null, false );
        HashMap<String, String> map = new HashMap<>();
        map.put( "url", Const.SERVICE_URL.ITEM_LIST );
        map.put( "emp_code", PreferenceHelper.getInstance( activity ).getEmpCode() );
        map.put( "item_group", selectedGroup.getId() );
        map.put( "item_category", selectedCategory.getId() );
        map.put( "emp_device_imei", PreferenceHelper.getInstance( activity ).getImei() );
        new HttpAsyncRequester( activity, map, Const.SERVICE_CODE.ITEM_LIST, this );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSelectGroup) {
            // listGroup is only filled by the group response, so it may be empty when this
            // opens, for example while offline.
            new SelectCategoryDialog( activity, getString( R.string.text_select_group ), listGroup ) {
                @Override
                public void onItemClick(Category category) {
                    // Choosing a group requests its categories straight away; the old category
                    // label and products stay on screen until that reply clears them.
                    selectedGroup = category;
                    tvSelectGroup.setText( category.getName() );
                    tvSelectGroup.setSelected( true );
                    getCategory( selectedGroup.getId() );
                    dismiss();
                }
            }.show();
        } else if (v.getId() == R.id.tvSelectCategory) {
            // Categories belong to a group, so the category picker does not open until a group is
            // chosen.
            if (selectedGroup == null)
                return;
            new SelectCategoryDialog( activity, getString( R.string.text_select_category ), listCategory ) {
                @Override
                public void onItemClick(Category category) {
                    selectedCategory = category;
                    tvSelectCategory.setText( category.getName() );
                    tvSelectCategory.setSelected( true );
                    // Picking a category loads its products at once, and the ITEM_LIST reply
                    // replaces the list.
                    getProductItem();
                    dismiss();
                }
            }.show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate( R.menu.pricelist, menu );
        menuItem = menu.findItem( R.id.action_search );
        SearchView searchView = (SearchView) MenuItemCompat.getActionView( menuItem );
        // getActionView gives null when the menu item has no action view, and in that case the
        // search setup is skipped.
        if (searchView == null) {
            return;
        }
        searchView.setIconified( true );
        int id = androidx.appcompat.R.id.search_button;
        int textViewId = androidx.appcompat.R.id.search_src_text;
        int plateId = androidx.appcompat.R.id.search_plate;
        int closeButtonId = androidx.appcompat.R.id.search_close_btn;
        searchView.setQueryHint( getString( R.string.text_search_product ) );
        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke narrows the list through the adapter's filter; returning false
                // leaves the SearchView's default handling in place.
                adapter.getFilter().filter( newText );
                return false;
            }
        } );
        SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView.findViewById( textViewId );
        // Lets the expanded search field stretch to the toolbar's width as measured at this
        // moment.
        searchView.setMaxWidth( activity.toolbar.getMeasuredWidth() );

        ImageView magImage = (ImageView) searchView.findViewById( id );
        magImage.setImageResource( R.drawable.icon_search_big );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            showShareDiaog();
        }
        // Returns true for every menu item, so the event counts as handled whether or not it was
        // the share action.
        return true;
    }

    /**
     * Builds the price list PDF for the current group and category, then opens the share chooser;
     * nothing happens unless both are chosen. Layout runs on a new thread, while writing the file,
     * closing the progress dialog, recycling the bitmap and sharing run on the UI thread.
     */
    private void createPdf() {
        if (selectedGroup == null || selectedCategory == null)
            return;
        // The page is 612 by 936 in PDFWriter units; rows move down the page as y falls, and a new
        // page restarts near the top at 866.
        final PDFWriter mPDFWriter = new PDFWriter( 612, 936 );

        mPDFWriter.setFont( "Type1", "Times-Roman" );

        Utils.showCustomeProgressDialog( activity, "Creating pdf", false );

        Thread thread = new Thread( new Runnable() {
            @Override
            public void run() {
                final DecimalFormat format = new DecimalFormat( "0.00" );
                String text = "Group: " + selectedGroup.getName() + " Category: " + selectedCategory.getName();
                // Stored in the bitmap field so that the UI-thread runnable can recycle it once
                // the PDF text exists.
                bitmap = BitmapFactory.decodeResource( getResources(),
                        R.drawable.pdf_uno );
                mPDFWriter.addImage( 230, 840, bitmap );
                mPDFWriter.addText( 220, 800, 20, "====Price List====" );
                mPDFWriter.addText( 200, 760, 18, text );
                // Each product takes 30 units. The first page starts at 720 and fits 23 rows, the
                // last at 60, after which yPos is 30 and a page is added. Later pages start at 866
                // and hold 28 rows, down to 56.
                int yPos = 720;
                for (int i = 0; i < listProductItems.size(); i++) {
                    String text2 = listProductItems.get( i ).getItemName() + " ";
                    text2 = "(" + listProductItems.get( i ).getItemCode() + ") ";
                    float f = Float.parseFloat( listProductItems.get( i ).getItemMrp() );
                    // Prices below 0.01, such as 0, print as N/A; other prices get two decimals,
                    // so 12.5 becomes 12.50.
                    String mrp = f < 0.01 ? "N/A" : format.format( f );
                    // The name and code start at the left edge, and the price goes in a column
                    // starting at x 515.
                    mPDFWriter.addText( 10, yPos, 15, listProductItems.get( i ).getItemName() + " (" + listProductItems.get( i ).getItemCode() + ")  " );
                    mPDFWriter.addText( 515, yPos, 15, "Rs. " + mrp );
                    yPos -= 30;
                    // Start a new page once the bottom margin is reached
                    if (yPos <= 40) {
                        mPDFWriter.newPage();
                        yPos = 866;
                    }
                }
                // asString returns the whole document as a Java string, which outputToFile then
                // turns into bytes with the given encoding.
                final String s1 = mPDFWriter.asString();
                AppLog.log( "Example Corp", s1.toString() );

                activity.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        // The file name joins group, category and current milliseconds, for
                        // example Pens_Gel_<millis>.pdf, so repeated exports get distinct names.
                        String uri = outputToFile( selectedGroup.getName() + "_" + selectedCategory.getName() + "_" + System.currentTimeMillis() + ".pdf", s1, "ISO-8859-1" );
                        Utils.removeCustomeProgressDialog();
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                        // A null path means the write failed and was logged, so the share chooser
                        // is not opened.
                        if (uri != null)
                            share( uri );
                    }
                } );
            }
        } );
        thread.start();
    }

    /**
     * Writes pdfContent into the public Downloads folder. It throws only if that folder can't be
     * created. Write errors are logged and give null instead of the absolute path.
     */
    private String outputToFile(String fileName, String pdfContent, String encoding) {
        final File file = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS );
        if (!file.exists() && !file.mkdirs())
            throw new RuntimeException( "Could not create download folder" );

        final File outputFile = new File( file, fileName );
        Log.i( "PDF", "Writing file to " + outputFile );
        try {
            // createNewFile just returns false when the file already exists; the stream below
            // overwrites it either way.
            outputFile.createNewFile();
            try {
                final FileOutputStream fos = new FileOutputStream( outputFile );
                // ISO-8859-1 turns each char from 0 to 255 into one byte; chars outside that range
                // become '?'.
                final byte[] buffer = pdfContent.getBytes( encoding );
                fos.write( buffer );
                fos.close();
            } catch (FileNotFoundException e) {
                Log.w( "PDF", e );
                return null;
            }

        } catch (IOException e) {
            Log.w( "PDF", e );
            return null;
        }
        return outputFile.getAbsolutePath();
    }

    @Override
    public void onTaskCompleted(String jsonString, int id) {
        // Responses arriving while the fragment isn't visible are dropped entirely; a fragment on
        // its way out has already taken its progress dialog along (BaseFragment.onStop).
        if (!isVisible())
            return;
        // These ids match those passed to HttpAsyncRequester.
        switch (id) {
            // A new group list resets everything below it: categories, products and the category
            // choice are cleared before parsing, while selectedGroup is kept. If the reply is not
            // a success, the lists stay empty.
            case Const.SERVICE_CODE.ITEM_GROUP:
                Utils.removeCustomeProgressDialog();
                listGroup.clear();
                listCategory.clear();
                listProductItems.clear();
                adapter.notifyDataSetChanged();
                tvSelectCategory.setSelected( false );
                tvSelectCategory.setText( getString( R.string.text_select_category ) );
                selectedCategory = null;
                if (ParsingController.getInstance( activity )
                        .isSucess( jsonString )) {
                    ParsingController.getInstance( activity )
                            .parseGroup( jsonString, listGroup );
                }
                break;
            // The new categories replace the previous group's; the products and the category label
            // are cleared so the screen no longer shows items of the previous category.
            case Const.SERVICE_CODE.ITEM_CATEGORY:
                Utils.removeCustomeProgressDialog();
                listCategory.clear();
                listProductItems.clear();
                adapter.notifyDataSetChanged();
                tvSelectCategory.setText( getString( R.string.text_select_category ) );
                tvSelectCategory.setSelected( false );
                if (ParsingController.getInstance( activity )
                        .isSucess( jsonString )) {
                    ParsingController.getInstance( activity )
                            .parseCategory( jsonString, listCategory );
                }
                break;
            case Const.SERVICE_CODE.ITEM_LIST:
                Utils.removeCustomeProgressDialog();
                // The list is cleared before parsing, so a failed reply leaves it empty; the
                // adapter is notified in either case.
                listProductItems.clear();
                if (ParsingController.getInstance( activity )
                        .isSucess( jsonString )) {
                    ParsingController.getInstance( activity )
                            .parseProductItems( jsonString, listProductItems );
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Checks the group before the category, so with neither chosen only the group message is
     * shown; returns true only when both are set.
     */
    public boolean isValidate() {
        String errorMsg = null;
        if (selectedGroup == null)
            errorMsg = getString( R.string.msg_please_select_group );
        else if (selectedCategory == null)
            errorMsg = getString( R.string.msg_please_select_category );
        if (errorMsg == null)
            return true;
        Utils.showToast( activity, errorMsg );
        return false;
    }

    /**
     * Sends the loaded products as one plain-text message with no group or category line. For name
     * Pen, code P1 and MRP 12.5, a row reads 'Pen (P1)  - 12.50', followed by a separator; an MRP
     * below 0.01 gives 'Pen (P1) N/A'.
     */
    private void shareAsText() {
        DecimalFormat format = new DecimalFormat( "0.00" );
        StringBuilder text = new StringBuilder( "=====Price List====\n\n" );
        for (int i = 0; i < listProductItems.size(); i++) {
            text.append( listProductItems.get( i ).getItemName() + " " );
            text.append( "(" + listProductItems.get( i ).getItemCode() + ") " );
            float f = Float.parseFloat( listProductItems.get( i ).getItemMrp() );
            if (f < 0.01)
                text.append( "N/A" );
            else
                text.append( " - " + format.format( f ) );
            text.append( "\n\n=====================\n\n" );
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction( Intent.ACTION_SEND );
        shareIntent.setType( "text/plain" );
        shareIntent.putExtra( Intent.EXTRA_TEXT, text.toString() );
        shareIntent.putExtra( Intent.EXTRA_TITLE, "Price List" );
        // Uses request code 111, the same one the PDF share uses.
        startActivityForResult( Intent.createChooser( shareIntent, "Share app using..." ), 111 );
    }

    /**
     * Turns the absolute path from outputToFile into a content URI through FileProvider. The
     * authority must match a provider the app declares, and its paths must cover the Downloads
     * folder; otherwise getUriForFile throws IllegalArgumentException.
     */
    private void share(String path) {
        Uri uri = Uri.parse( path );
        File newFile = new File( path );

        Uri contentUri = FileProvider.getUriForFile( activity, "com.jalbetec.group.provider", newFile );
        Intent shareIntent = new Intent( Intent.ACTION_SEND );
        shareIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        shareIntent.setAction( Intent.ACTION_SEND );
        // The read grant lets the chosen app open the content URI.
        shareIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        shareIntent.putExtra( Intent.EXTRA_STREAM, contentUri );
        shareIntent.setType( "application/pdf" );
        startActivityForResult( Intent.createChooser( shareIntent, "Share..." ), 111 );
    }

    private void showShareDiaog() {
        new ChoiceDialog( activity, R.string.text_choose_option, R.array.share_opt ) {
            @Override
            public void onDialogItemClicked(DialogInterface dialog, int position) {
                // Position 0 of share_opt makes a PDF and position 1 shares plain text. With no
                // products loaded, either choice returns without dismissing, so the dialog stays
                // open.
                switch (position) {
                    case 0:
                        if (listProductItems.size() == 0)
                            return;
                        createPdf();
                        dialog.dismiss();
                        break;
                    case 1:
                        if (listProductItems.size() == 0)
                            return;
                        shareAsText();
                        dialog.dismiss();
                        break;
                }
            }
        }.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the tapped row's product, taken from the adapter, under the
        // extra key price_detail; this putExtra form needs ItemProduct to be Serializable or
        // Parcelable.
        Intent intent = new Intent( activity, PriceDetailActivity.class );
        intent.putExtra( "price_detail", adapter.getItem( position ) );
        startActivity( intent );
    }

    /**
     * Header image shared between the worker thread in createPdf and its UI-thread follow-up,
     * which recycles it and sets it back to null.
     */
    Bitmap bitmap;
}
