/*
 * Stores the app's local SQLite data: the signed-in employee and their rights, one customer row
 * and one distributor row, a product cart, sample items, a material-return header with its lines,
 * and a list of location points. A caller builds the adapter with a Context. Almost every public
 * method calls open(), works through the shared db field, then calls close() before returning, so
 * each call stands on its own. Replace-style writers run the matching delete method first, because
 * that method opens and closes by itself, and only then reopen. addAllRights, getAllRights and the
 * two existence checks never open or close, so they must run inside a caller's open span.
 */
package com.jalbetec.group.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.Distributor;
import com.jalbetec.group.models.EmpRight;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.models.MaterialItemSelectBean;
import com.jalbetec.group.models.MaterialRBean;
import com.jalbetec.group.models.SampleBean;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;

public class DBAdapter {

	private static final String TAG = "[ DBAdapter ]";
	private static final String DATABASE_NAME = "Unominda";
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file. onUpgrade acts
	 * only when the stored version is 2 or lower, so raising this number also needs a new branch
	 * there.
	 */
	private static final int DATABASE_VERSION = 3;

	// ####Table for User Location
	private static final String USER_LOCATION = "user_location";
	
	//table columns
	private static final String KEY_ROWID = "rowid";
	/**
	 * EMP_LAT and EMP_LNG are used by both user_location and user_emp, and both tables declare
	 * them as text. Doubles written into them are stored as text and come back through
	 * Double.parseDouble in getLocations or getDouble in getUser.
	 */
	private static final String EMP_LAT = "emp_lat";
	private static final String EMP_LNG = "emp_lng";
	
	//table creation statement
	private static final String TABLE_CREATE_USER_LOCATION = "create table user_location( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ EMP_LAT + " text not null,"
			+ EMP_LNG + " text not null);";
	
	
	// ####User Employee Table
	private static final String USER_EMP_TABLE = "user_emp";
	
	//table columns
	private static final String EMP_ID = "emp_id";
	/**
	 * Columns of user_emp. createEmpUser writes each column in the create statement and getUser
	 * reads them back. A new column must be added to the create statement, both methods and an
	 * onUpgrade step, since existing installs never rerun onCreate.
	 */
	private static final String EMP_NAME = "emp_name";
	private static final String EMP_CODE = "emp_code";
	private static final String EMP_USERNAME = "emp_username";
	private static final String EMP_PASSWORD = "emp_password";
	private static final String EMP_SUP_CODE = "emp_sup_code";
	private static final String EMP_JOIN_DATE = "emp_join_date";
	private static final String EMP_LEAVE_DATE = "emp_leave_date"+"\u202D";
	private static final String EMP_ZONE_CODE = "emp_zone_code";
	private static final String EMP_ZONE_NAME = "emp_zone_name";
	private static final String EMP_DEP_CODE = "emp_dep_code";
	private static final String EMP_DEP_NAME = "emp_dep_name";
	private static final String EMP_LEVEL = "emp_level";
	private static final String EMP_DESIGNATION = "emp_designation";
	private static final String EMP_CITY = "emp_city"+"\u202D";
	private static final String EMP_STATE = "emp_state";
	private static final String EMP_MOBILE = "emp_mobile";
	private static final String EMP_PHOTO = "emp_photo";
	private static final String EMP_EMAIL = "emp_email";
	private static final String EMP_DOB = "emp_dob";
	private static final String EMP_REGID = "emp_regid";
	private static final String EMP_LOGIN_TYPE = "emp_login_type";
	private static final String EMP_IS_ENABLE= "emp_is_enable";
	
	//table creation statement
	private static final String TABLE_CREATE_USER_EMP = "create table user_emp( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ EMP_ID + " integer not null,"
			+ EMP_NAME + " text not null,"
			+ EMP_CODE + " text not null,"
			+ EMP_SUP_CODE + " text not null,"
			+ EMP_JOIN_DATE + " text not null,"
			+ EMP_LEAVE_DATE + " text not null,"
			+ EMP_ZONE_CODE + " text,"
			+ EMP_ZONE_NAME + " text,"
			+ EMP_DEP_CODE + " text,"
			+ EMP_DEP_NAME + " text,"
			+ EMP_LEVEL + " text,"
			+ EMP_DESIGNATION + " text,"
			+ EMP_CITY + " text,"
			+ EMP_STATE + " text,"
			+ EMP_MOBILE + " text,"
			+ EMP_PHOTO + " text,"
			+ EMP_EMAIL + " text,"
			+ EMP_DOB + " text,"
			+ EMP_REGID + " text,"
			+ EMP_LAT + " text,"
			+ EMP_LNG + " text,"
			+ EMP_LOGIN_TYPE + " text,"
			+ EMP_IS_ENABLE + " text);";
	
	//table columns
	private static final String CUST_ID = "cust_id";
	/**
	 * Every customer column except rowid is declared not null. If any getter in createCustomer
	 * yields null, the insert fails and SQLiteDatabase.insert returns -1 rather than throwing.
	 */
	private static final String CUST_CODE = "cust_code";
	private static final String CUST_TYPE_ID = "cust_type_id";
	private static final String CUST_NAME = "cust_name";
	private static final String CUST_ADDRESS = "cust_address";
	private static final String CUST_CITY = "cust_city";
	private static final String CUST_STATE = "cust_state";
	private static final String CUST_COUNTRY = "cust_country";
	private static final String CUST_PHONE = "cust_phone";
	private static final String CUST_LAT = "cust_lat";
	private static final String CUST_LNG = "cust_lng";
	private static final String CUST_LAT_ADDRESS = "cust_lat_address";
	private static final String CUST_STATUS = "cust_status";
	private static final String CUST_EMP_CODE = "cust_emp_code";
	private static final String CUST_PINCODE = "cust_pincode";
	private static final String CUST_TERRITORY = "cust_territory";
	private static final String CUST_EMAIL = "cust_email";
	private static final String CUST_MOBILE = "cust_mobile";		
	
	//table creation statement
	private static final String TABLE_CREATE_CUSTOMER = "create table customer( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ CUST_ID + " text not null,"
			+ CUST_CODE + " text not null,"
			+ CUST_TYPE_ID + " text not null,"
			+ CUST_NAME + " text not null,"
			+ CUST_ADDRESS + " text not null,"
			+ CUST_CITY + " text not null,"
			+ CUST_STATE + " text not null,"
			+ CUST_COUNTRY + " text not null,"
			+ CUST_PHONE + " text not null,"
			+ CUST_LAT + " text not null,"
			+ CUST_LNG + " text not null,"
			+ CUST_LAT_ADDRESS + " text not null,"
			+ CUST_STATUS + " text not null,"
			+ CUST_EMP_CODE + " text not null,"
			+ CUST_PINCODE + " text not null,"
			+ CUST_TERRITORY + " text not null,"
			+ CUST_EMAIL + " text not null,"
			+ CUST_MOBILE + " text not null);";
	
	//table columns
	private static final String BP_ID = "bp_id";
	/**
	 * Distributor columns are all not null, as with customer. bp_id is an integer column, and
	 * getDistributor reads it with getInt.
	 */
	private static final String BP_CODE = "bp_code";
	private static final String BP_NAME = "bp_name";
	private static final String BP_ADDRESS = "bp_address";
	private static final String BP_CITY = "bp_city";
	private static final String BP_STATE = "bp_state";
	private static final String BP_COUNTRY = "bp_country";
	private static final String BP_PHONE = "bp_phone";
	private static final String BP_STATUS = "bp_status";
	private static final String BP_EMP_CODE = "bp_emp_code";
	private static final String BP_PINCODE = "bp_pincode";
	private static final String BP_TERRITORY = "bp_territory";
	private static final String BP_TYPE = "bp_type";
	private static final String BP_EMAIL = "bp_email";
	private static final String BP_MOBILE = "bp_mobile";	
	
	//table creation statement
	private static final String TABLE_CREATE_DISTRIBUTOR = "create table distributor( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ BP_ID + " integer not null,"
			+ BP_CODE + " text not null,"
			+ BP_NAME + " text not null,"
			+ BP_ADDRESS + " text not null,"
			+ BP_CITY + " text not null,"
			+ BP_STATE + " text not null,"
			+ BP_COUNTRY + " text not null,"
			+ BP_PHONE + " text not null,"
			+ BP_STATUS + " text not null,"
			+ BP_EMP_CODE + " text not null,"
			+ BP_PINCODE + " text not null,"
			+ BP_TERRITORY + " text not null,"
			+ BP_TYPE + " text not null,"
			+ BP_EMAIL + " text not null,"
			+ BP_MOBILE + " text not null);";
	
	//table columns
	private static final String ITEM_ID = "item_id";
	/**
	 * These item column names are shared by item_product_cart, sample_items and material. Renaming
	 * one constant changes the column in every table built from it, and installed databases keep
	 * the old name unless onUpgrade migrates them. item_qty is an integer in the cart but text in
	 * material.
	 */
	private static final String ITEM_CODE = "item_code";
	private static final String ITEM_NAME = "item_name";
	private static final String ITEM_GROUP = "item_group";
	private static final String ITEM_LINE = "item_line";
	private static final String ITEM_UNIT = "item_unit";
	private static final String ITEM_BOX_QTY = "item_box_qty";
	private static final String ITEM_MRP = "item_mrp";
	private static final String CATEGORY_ID = "category_id";
	private static final String ITEM_DIVISION = "item_devision";
	private static final String CONTROL_CODE = "control_code";
	private static final String ITEM_CATEGORY = "item_category";
	private static final String DIVISION = "division";
	private static final String VEHICLE_BRAND = "vehicle_brand";
	private static final String SEGMENT = "segment";
	private static final String ITEM_VEHICLE = "item_vehicles";
	private static final String ITEM_QTY = "item_qty";
	private static final String ITEM_WHEEL = "item_wheel";
	private static final String ITEM_TYPE = "item_type";
	private static final String ITEM_STATUS = "item_status";
	
	//table creation statement
	private static final String TABLE_CREATE_ITEM_PRODUCT_CART = "create table item_product_cart( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ ITEM_ID + " text not null,"
			+ ITEM_CODE + " text not null,"
			+ ITEM_NAME + " text not null,"
			+ ITEM_LINE + " text not null,"
			+ ITEM_UNIT + " text not null,"
			+ ITEM_BOX_QTY + " integer not null,"
			+ CATEGORY_ID + " text not null,"
			+ ITEM_DIVISION + " text not null,"
			+ CONTROL_CODE + " text not null,"
			+ ITEM_CATEGORY + " text not null,"
			+ DIVISION + " text not null,"
			+ VEHICLE_BRAND + " text not null,"
			+ SEGMENT + " text not null,"
			+ ITEM_VEHICLE + " text not null,"
			+ ITEM_MRP + " text not null,"
			+ ITEM_QTY + " integer not null,"
			+ ITEM_WHEEL + " text not null,"
			+ ITEM_TYPE + " text not null,"
			+ ITEM_STATUS + " text not null,"
			+ ITEM_GROUP + " text not null);";
	
	
	//table columns
	private static final String SAMPLE_ITEMS = "sample_items";
	
	
	//table creation statement
	private static final String TABLE_CREATE_SAMPLE = "create table sample_items( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ ITEM_ID + " text not null,"
			+ ITEM_CODE + " text not null,"
			+ ITEM_NAME + " text not null,"
			+ ITEM_VEHICLE + " text not null,"	
			+ ITEM_DIVISION + " text not null,"
			+ CATEGORY_ID + " text not null,"
			+ ITEM_UNIT + " text not null,"	
			+ CONTROL_CODE + " text not null,"
			+ ITEM_MRP + " text not null,"
			+ ITEM_CATEGORY + " text not null,"
			+ DIVISION + " text not null,"
			+ VEHICLE_BRAND + " text not null,"
			+ SEGMENT + " text not null);";
	
	//####Material Return table
	
	//table columns
		private static final String MATERIAL = "material";
		/**
		 * In the material table, qty, rate and amount are all text columns. addMaterialItem writes
		 * qty as an int or as the caller's string and amount as a double. getAllMaterialReturn
		 * reads qty back as a string and amount with getDouble.
		 */
		private static final String ITEM_RATE = "item_rate";
		private static final String ITEM_AMOUNT = "amount";
		private static final String REASONS = "reason";
		private static final String REASONS_ID = "reason_id";
	
	
	//table creation statement
	private static final String TABLE_CREATE_MATERIAL_ITEM = "create table material( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ ITEM_NAME + " text not null,"
			+ ITEM_CODE + " text not null,"
			+ ITEM_QTY + " text not null,"
			+ ITEM_RATE + " text not null,"
			+ ITEM_UNIT + " text not null,"
			+ ITEM_AMOUNT + " text not null,"
			+ REASONS + " text not null,"
			+ REASONS_ID + " text not null);"
			;		
	
	//table columns
		private static final String MATERIAL_CUSTOMER = "material_cust";
		/**
		 * Columns of the material-return header, material_cust. createMaterialCust deletes before
		 * inserting, so this path keeps the table to one row.
		 */
		private static final String CONTACT_PERSON = "contact_person";
		private static final String PHONE_NO = "phone";
		private static final String INVOICE_NO = "invoice_no";
		private static final String INVOICE_DATE= "invoice_date";
		private static final String LR_NUMBER = "lr_no";
		private static final String LR_DATE = "lr_date";
		private static final String TRANSPORTER_NAME = "transp_name";
		private static final String NO_OF_BOX = "no_of_box";
		private static final String PLANT_NAME = "plant_name";
		//table creation statement
		private static final String TABLE_CREATE_MATERIAL_CUST = "create table material_cust( "
				+ KEY_ROWID + " integer primary key autoincrement," 
				+ CUST_NAME + " text not null,"
				+ CUST_CODE + " text not null,"
				+ CONTACT_PERSON + " text not null,"
				+ PHONE_NO + " text not null,"
				+ INVOICE_NO + " text not null,"
				+ INVOICE_DATE + " text not null,"
				+ LR_NUMBER + " text not null,"
				+ LR_DATE + " text not null,"
				+ TRANSPORTER_NAME + " text not null,"
				+ NO_OF_BOX + " text not null,"
				+ PLANT_NAME + " text not null);"
				;			
				
		
		
		
	//table columns
	private static final String RIGHTS_ID = "rights_id";
	/**
	 * Columns of user_rights, filled from an Employee's right list and read back into it by
	 * getUser.
	 */
	private static final String RIGHTS_NAME = "rights_name";
	
	//table creation statement
	private static final String TABLE_CREATE_USER_RIGHTS = "create table user_rights( "
			+ KEY_ROWID + " integer primary key autoincrement," 
			+ RIGHTS_ID + " integer not null,"
			+ RIGHTS_NAME + " text not null);";
	
	
	/**
	 * The queries use these constants, while the create statements spell the table names as
	 * literals. Each constant must therefore equal the literal in its create statement, or queries
	 * hit a missing table.
	 */
	private static final String USER_EMP_RIGHTS_TABLE = "user_rights";
	private static final String ITEM_PRODUCT_CART = "item_product_cart";
	private static final String DISTRIBUTOR = "distributor";
	private static final String CUSTOMER = "customer";
	
	/**
	 * The helper is built once per adapter. db is null until the first open() and holds the most
	 * recently opened connection after that, even once closed.
	 */
	private DatabaseHelper DBhelper;
	private SQLiteDatabase db;
	
	/**
	 * Only the helper is built here. No database file is touched until open().
	 */
	public DBAdapter(Context ctx) {
		DBhelper = new DatabaseHelper(ctx);

	}

	/**
	 * getWritableDatabase creates the file and runs onCreate on first use, or runs onUpgrade when
	 * the stored version is older. It throws SQLiteException if the database cannot be opened.
	 * Returning this allows new DBAdapter(ctx).open().
	 */
	public DBAdapter open() throws SQLiteException {
		db = DBhelper.getWritableDatabase();
		return this;
	}

	/**
	 * This is the null-safe check: it gives false before the first open() and after close(),
	 * because the closed connection stays in db.
	 */
	public boolean isCreated() {

		if (db != null) {
			return db.isOpen();
		} else {
			return false;
		}
	}

	/**
	 * db is dereferenced directly, so this throws NullPointerException unless open() has run at
	 * least once.
	 */
	public boolean isOpen() {
		
		return db.isOpen();
		
	}

	/**
	 * The helper is closed first, then the connection. Every public method ends here, so a method
	 * that calls another public method must call open() again afterwards.
	 */
	public void close() {
		DBhelper.close();
		db.close();
	}

	/**
	 * The database name and version given to SQLiteOpenHelper decide whether onCreate runs (no
	 * file yet) or onUpgrade runs (older stored version).
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * A fresh install gets all nine tables here. A table added later must also be created in
		 * onUpgrade, or devices that upgrade will never have it.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			db.execSQL(TABLE_CREATE_USER_RIGHTS);
			db.execSQL(TABLE_CREATE_USER_EMP);
			db.execSQL(TABLE_CREATE_ITEM_PRODUCT_CART);
			db.execSQL(TABLE_CREATE_DISTRIBUTOR);
			db.execSQL(TABLE_CREATE_CUSTOMER);
			db.execSQL(TABLE_CREATE_USER_LOCATION);
			db.execSQL(TABLE_CREATE_SAMPLE);
			db.execSQL(TABLE_CREATE_MATERIAL_CUST);
			db.execSQL(TABLE_CREATE_MATERIAL_ITEM);
			
			
		
		}

		/**
		 * This runs only when the stored version is below DATABASE_VERSION. Tables not named in
		 * the branch keep their rows. For a stored version of 3 or higher no branch matches and
		 * nothing changes.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Called when DB needs to update from versionNo.
		
			if (oldVersion <= 2) {
				// A starting version of 1 or 2 rebuilds user_location, which discards stored
				// points, and creates the two material-return tables.
				db.execSQL("DROP TABLE IF EXISTS " + USER_LOCATION);	
				db.execSQL(TABLE_CREATE_USER_LOCATION);
				db.execSQL(TABLE_CREATE_MATERIAL_CUST);
				db.execSQL(TABLE_CREATE_MATERIAL_ITEM);
			}
		}

	}// End of DBAdapter Helper Class
	
	
	/**
	 * This inserts each right and counts the inserts that did not return -1, so an empty list
	 * gives 0 and a null list throws NullPointerException at size(). It needs db open and is
	 * called from createEmpUser between open() and close().
	 */
	private long addAllRights(ArrayList<EmpRight> list) {
		int inserted=0;
		for(int i =0;i<list.size();i++){
			EmpRight right = list.get(i);
			ContentValues initialValues = new ContentValues();
			initialValues.put(RIGHTS_ID, right.getRightId());
			initialValues.put(RIGHTS_NAME, right.getRightName());
			long id = db.insert(USER_EMP_RIGHTS_TABLE, null, initialValues);
			if(id!=-1){
				++inserted;
			}
		}
		return inserted ;
	}
	
	/**
	 * deleteRights opens and closes on its own, so open() must come after it. The call replaces
	 * the whole rights table with the list and returns how many rows were inserted.
	 */
	public long updateAllRights(ArrayList<EmpRight> list) {
		deleteRights();
		open();
		int inserted=0;
		for(int i =0;i<list.size();i++){
			EmpRight right = list.get(i);
			ContentValues initialValues = new ContentValues();
			initialValues.put(RIGHTS_ID, right.getRightId());
			initialValues.put(RIGHTS_NAME, right.getRightName());
			long id = db.insert(USER_EMP_RIGHTS_TABLE, null, initialValues);
			if(id!=-1){
				++inserted;
			}
		}
		close();
		return inserted ;
	}

	/**
	 * This merges by item code. A code already stored has its quantity added to and its amount
	 * recomputed; a new code is inserted as given. It returns how many items were written.
	 */
	public long addMaterialItem(ArrayList<MaterialItemSelectBean> array) {
		open();
		int inserted=0;
		for(int i =0;i<array.size();i++){
			MaterialItemSelectBean mbean = array.get(i);
			ContentValues values = new ContentValues();
			values.put(ITEM_CODE, mbean.getItem_code());
			values.put(ITEM_NAME, mbean.getItem_name());
			values.put(ITEM_UNIT, mbean.getItem_unit());
			values.put(ITEM_RATE, mbean.getItem_rate());
			
			values.put(ITEM_AMOUNT, mbean.getItem_amount());
			
			values.put(REASONS, mbean.getReason());
			values.put(REASONS_ID, mbean.getReason_id());
			long id;
			// existCheker holds the stored quantity of the first row with this code, or -1 when
			// the code is absent.
			int existCheker = isItemExistinMReturn(mbean.getItem_code());
			if(existCheker!=-1){
				// The incoming quantity must be an integer string, because Integer.parseInt throws
				// NumberFormatException on anything else, such as "2.5" or an empty string. That
				// exception is not caught here, so the connection stays open. The rate may have
				// decimals, as the rate dialog allows.
				int addedqty = Integer.parseInt(mbean.getItem_qty());
				int newqty = existCheker+addedqty;
				values.put(ITEM_QTY, newqty);
				// This replaces the amount put earlier with merged quantity × rate. For example,
				// stored 3 plus incoming "2" at rate "10.5" gives qty 5 and amount 52.5. A rate
				// that is not numeric throws NumberFormatException here.
				values.put(ITEM_AMOUNT,  newqty*(Double.parseDouble(mbean.getItem_rate())));
				
				String[] whereArgs = new String[]{String.valueOf(mbean.getItem_code())};
				// The update matches on item code, so every row carrying that code takes the
				// merged values.
				id = db.update(MATERIAL, values, ITEM_CODE + "=?", whereArgs);
			}else{
				// A new line keeps the caller's quantity string and the amount supplied by the
				// bean unchanged.
				values.put(ITEM_QTY, mbean.getItem_qty());
				id = db.insert(MATERIAL, null, values);
			}
			
			// db.update returns a row count and never -1, so each merged item is counted. Only a
			// failed insert is left out.
			if(id!=-1){
				++inserted;
			}
		}
		close();
		return inserted;
	}
	
	/**
	 * This merges by item id. For an id already in the cart, the incoming quantity is added and
	 * every other column is overwritten with the incoming values; an unknown id becomes a new row.
	 * It returns the number of items written.
	 */
	public long addItemsToCart(ArrayList<ItemProduct> array) {
		
		open();
		
		int inserted = 0;
		for (int i = 0; i < array.size(); i++) {
			ItemProduct item = array.get(i);
			ContentValues values = new ContentValues();
			values.put(ITEM_ID, item.getItemId());
			values.put(ITEM_CODE, item.getItemCode());
			values.put(ITEM_NAME, item.getItemName());
			values.put(ITEM_GROUP, item.getItemGroup());
			values.put(ITEM_LINE, item.getItemLine());
			values.put(ITEM_STATUS, item.getItemStatus());
			values.put(ITEM_TYPE, item.getItemType());
			values.put(ITEM_UNIT, item.getItemUnit());
			values.put(ITEM_WHEEL, item.getItemWheel());
			values.put(ITEM_BOX_QTY, item.getItemBoxQty());
			values.put(ITEM_MRP, item.getItemMrp());
		    values.put(ITEM_VEHICLE, item.getItem_vehicles());
		    values.put(ITEM_DIVISION, item.getItem_devision());
		    values.put(CATEGORY_ID, item.getCategory_id());
		    values.put(CONTROL_CODE, item.getControl_code());
		    values.put(ITEM_CATEGORY, item.getItem_category());
		    values.put(DIVISION, item.getDivision());
		    values.put(VEHICLE_BRAND, item.getVehicle_brand());
		    values.put(SEGMENT, item.getSegment());
			long id;
			int existCheker = isItemExistinCart(item.getItemId());
			if(existCheker!=-1){
				// For example, 4 already in the cart plus 2 incoming stores 6. Compare
				// updateCartQuantity, which sets the quantity outright instead of adding.
				int newqty = existCheker+item.getItemQuantity();
				values.put(ITEM_QTY, newqty);
				String[] whereArgs = new String[]{String.valueOf(item.getItemId())};
				id = db.update(ITEM_PRODUCT_CART, values, ITEM_ID + "=?", whereArgs);
			}else{
				values.put(ITEM_QTY, item.getItemQuantity());
				id = db.insert(ITEM_PRODUCT_CART, null, values);
			}
			
			if(id!=-1){
				++inserted;
			}
		}
		close();
		return inserted;
		
	}
	
	//return quantity of Item if present otherwise return -1
	private int isItemExistinCart(String id)
	{
		// This reads only the first row matching the item id and returns its quantity. It returns
		// -1 when nothing matches or the read throws. db must already be open, since this method
		// neither opens nor closes it.
		int qty = -1;
		
		String selectQuery = "SELECT  * FROM " + ITEM_PRODUCT_CART + " WHERE " + ITEM_ID + "=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

		if(cursor != null) {

			 try {
				if (cursor.getCount()>0){
					// move cursor to first row
					cursor.moveToFirst();
					qty = cursor.getInt(cursor.getColumnIndex(ITEM_QTY));
					cursor.close();
					return qty;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
		}
		return qty;
	}
	
	//return quantity of Item if present otherwise return -1
	private int isItemExistinMReturn(String id)
	{
		// This works like isItemExistinCart but keys on item code in the material table. Quantity
		// is stored there as text and read with getInt.
		int qty = -1;
		
		String selectQuery = "SELECT  * FROM " + MATERIAL + " WHERE " + ITEM_CODE + "=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

		if(cursor != null) {

			 try {
				if (cursor.getCount()>0){
					// move cursor to first row
					cursor.moveToFirst();
					qty = cursor.getInt(cursor.getColumnIndex(ITEM_QTY));
					cursor.close();
					return qty;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
		}
		return qty;
	}
	
	/**
	 * The caller's list is cleared and refilled, and that same list is returned on every path. It
	 * is empty when there are no rows, and it holds whatever was read before an exception.
	 */
	public ArrayList<MaterialItemSelectBean> getAllMaterialReturn(ArrayList<MaterialItemSelectBean> arrayList) {
		open();
		arrayList.clear();
		String selectQuery = "SELECT  * FROM " + MATERIAL;
		
		try {
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					MaterialItemSelectBean item = new MaterialItemSelectBean();

					// The rowid is put on each bean so that deleteMaterialItem can remove that
					// single line.
					item.setRowid(cursor.getInt(cursor
							.getColumnIndex(KEY_ROWID)));
					item.setItem_code(cursor.getString(cursor
							.getColumnIndex(ITEM_CODE)));
					item.setItem_name(cursor.getString(cursor
							.getColumnIndex(ITEM_NAME)));
					item.setItem_unit(cursor.getString(cursor
							.getColumnIndex(ITEM_UNIT)));
					item.setItem_qty(cursor.getString(cursor
							.getColumnIndex(ITEM_QTY)));
					item.setItem_rate(cursor.getString(cursor
							.getColumnIndex(ITEM_RATE)));
					item.setItem_amount(cursor.getDouble(cursor
							.getColumnIndex(ITEM_AMOUNT)));
					item.setReason_id(cursor.getString(cursor
							.getColumnIndex(REASONS_ID)));
					item.setReason(cursor.getString(cursor
							.getColumnIndex(REASONS)));
					
					arrayList.add(item);
				} while (cursor.moveToNext());
				cursor.close();
				close();
				return arrayList;
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("users from DB", e.getMessage());
			close();
			return arrayList;
		}
		close();
		return arrayList;
		
		
	}
	
	/**
	 * Unlike getAllMaterialReturn, this appends to the caller's list without clearing it. It
	 * returns that list only when the cart has at least one row and returns null for an empty cart
	 * or a failed query, so callers must check for null.
	 */
	public ArrayList<ItemProduct> getAllCartItems(ArrayList<ItemProduct> arrayList) {
		 open();
		String selectQuery = "SELECT  * FROM " + ITEM_PRODUCT_CART;
		
		try {
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					ItemProduct item = new ItemProduct();

					item.setItemId(cursor.getString(cursor
							.getColumnIndex(ITEM_ID)));
					item.setItemCode(cursor.getString(cursor
							.getColumnIndex(ITEM_CODE)));
					item.setItemName(cursor.getString(cursor
							.getColumnIndex(ITEM_NAME)));
					item.setItemGroup(cursor.getString(cursor
							.getColumnIndex(ITEM_GROUP)));
					item.setItemLine(cursor.getString(cursor
							.getColumnIndex(ITEM_LINE)));
					item.setItemMrp(cursor.getString(cursor
							.getColumnIndex(ITEM_MRP)));
					item.setItemQuantity(cursor.getInt(cursor
							.getColumnIndex(ITEM_QTY)));
					item.setItemStatus(cursor.getString(cursor
							.getColumnIndex(ITEM_STATUS)));
					item.setItemBoxQty(cursor.getInt(cursor
							.getColumnIndex(ITEM_BOX_QTY)));
					item.setItemType(cursor.getString(cursor
							.getColumnIndex(ITEM_TYPE)));
					item.setItemUnit(cursor.getString(cursor
							.getColumnIndex(ITEM_UNIT)));
					item.setItemWheel(cursor.getString(cursor
							.getColumnIndex(ITEM_WHEEL)));
					item.setItem_devision(cursor.getString(cursor.getColumnIndex(ITEM_DIVISION)));
					item.setItem_category(cursor.getString(cursor.getColumnIndex(ITEM_CATEGORY)));
					item.setDivision(cursor.getString(cursor.getColumnIndex(DIVISION)));
					item.setControl_code(cursor.getString(cursor.getColumnIndex(CONTROL_CODE)));
					item.setCategory_id(cursor.getString(cursor.getColumnIndex(CATEGORY_ID)));
					item.setSegment(cursor.getString(cursor.getColumnIndex(SEGMENT)));
					item.setVehicle_brand(cursor.getString(cursor.getColumnIndex(VEHICLE_BRAND)));
					item.setItem_vehicles(cursor.getString(cursor.getColumnIndex(ITEM_VEHICLE)));
					arrayList.add(item);
				} while (cursor.moveToNext());
				cursor.close();
				close();
				return arrayList;
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("users from DB", e.getMessage());
			close();
			return null;
		}
		close();
		return null;
		
		
	}
	
	/**
	 * This returns false only when the query succeeds and finds a row. If an exception is thrown
	 * the result stays true. The finally block closes the connection on both return paths.
	 */
	public boolean isCartIsEmpty() {
	     open();
		boolean isEmpty = true;
		
		String selectQuery = "SELECT  * FROM " + ITEM_PRODUCT_CART;
		try {
			Cursor cursor = db.rawQuery(selectQuery, null);
			if(cursor!=null){
				 if (cursor.getCount()>0)
				 {
				  // records found
					 isEmpty = false;
				}
				cursor.close();
		}

			return isEmpty;
		} catch (Exception e) {
			Log.d("users from DB", e.getMessage());
		} finally{
			close();
		}

		return isEmpty;
		
		
	}

	
	/**
	 * This appends rights to the given list and returns it, unchanged if the query throws. It
	 * never opens or closes, so it relies on getUser having db open.
	 */
	private ArrayList<EmpRight> getAllRights(ArrayList<EmpRight> rights) {

		String selectQuery = "SELECT  * FROM " + USER_EMP_RIGHTS_TABLE;
		
		try {
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				
				EmpRight right = new EmpRight();
				right.setRightId(cursor.getInt(cursor
						.getColumnIndex(RIGHTS_ID)));
				right.setRightName(cursor.getString(cursor
						.getColumnIndex(RIGHTS_NAME)));
									
				rights.add(right);
			} while (cursor.moveToNext());
		}
		cursor.close();
		}
		 catch (Exception e) {
				Log.d("users from DB", e.getMessage());
			}

		return rights;
	}
	
	//--Material Returns------------
	
	//----To get Material Returns Table 1st time entry data
		public MaterialRBean getMaterialCust() {
			
			// Only the first material_cust row is read. The method returns null when the table is
			// empty or the read throws.
			open();

			MaterialRBean customer = null;
			String selectQuery = "SELECT  * FROM " + MATERIAL_CUSTOMER;

			try {
				Cursor cursor = db.rawQuery(selectQuery, null);

				if (cursor.moveToFirst()) {
					
					customer = new MaterialRBean();
					customer.setRowid(cursor.getInt(cursor
							.getColumnIndex(KEY_ROWID)));
					customer.setCustomer_name(cursor.getString(cursor
							.getColumnIndex(CUST_NAME)));
					customer.setCustomer_code(cursor.getString(cursor
							.getColumnIndex(CUST_CODE)));

					customer.setContact_person(cursor.getString(cursor
							.getColumnIndex(CONTACT_PERSON)));

					customer.setPhone_no(cursor.getString(cursor
							.getColumnIndex(PHONE_NO)));
					customer.setInvoice_no(cursor.getString(cursor
							.getColumnIndex(INVOICE_NO)));
					customer.setInvoice_date(cursor.getString(cursor
							.getColumnIndex(INVOICE_DATE)));
					customer.setLr_date(cursor.getString(cursor
							.getColumnIndex(LR_DATE)));
					customer.setLr_no(cursor.getString(cursor
							.getColumnIndex(LR_NUMBER)));
					customer.setTransp_name(cursor.getString(cursor
							.getColumnIndex(TRANSPORTER_NAME)));
					customer.setNo_of_box(cursor.getString(cursor
							.getColumnIndex(NO_OF_BOX)));
					customer.setPlant_name(cursor.getString(cursor
							.getColumnIndex(PLANT_NAME)));
					cursor.close();
					close();
					return customer;
				}
				cursor.close();
			} catch (Exception e) {
				Log.d("users from DB", e.getMessage());
			}
			close();
			return customer;
			
		}
		
		/**
		 * Deleting first keeps a single header row. deleteMaterialCust closes the connection, so
		 * open() must follow it. The result is the new rowid, or -1 if the insert fails, for
		 * example when a field is null in this all-not-null table.
		 */
		public long createMaterialCust(MaterialRBean bean) {		
			deleteMaterialCust();
			open();
			ContentValues initialValues = new ContentValues();
			initialValues.put(CUST_NAME, bean.getCustomer_name());
			initialValues.put(CUST_CODE, bean.getCustomer_code());
			initialValues.put(CONTACT_PERSON, bean.getContact_person());
			initialValues.put(PHONE_NO, bean.getPhone_no());
			initialValues.put(INVOICE_NO, bean.getInvoice_no());
			initialValues.put(INVOICE_DATE, bean.getInvoice_date());
			initialValues.put(LR_DATE, bean.getLr_date());
			initialValues.put(LR_NUMBER, bean.getLr_no());
			initialValues.put(TRANSPORTER_NAME, bean.getTransp_name());
			initialValues.put(NO_OF_BOX, bean.getNo_of_box());
			initialValues.put(PLANT_NAME, bean.getPlant_name());
			long id = db.insert(MATERIAL_CUSTOMER, null, initialValues);
			close();
			return id;
		}
		
		/**
		 * The header row is found by the rowid held in the bean, such as the one set by
		 * getMaterialCust. The result is the number of rows changed, which is 0 when the rowid is
		 * not present.
		 */
		public long UpdateMaterialCust(MaterialRBean bean) {
			open();
			ContentValues values = new ContentValues();
			values.put(CUST_NAME, bean.getCustomer_name());
			values.put(CUST_CODE, bean.getCustomer_code());
			values.put(CONTACT_PERSON, bean.getContact_person());
			values.put(PHONE_NO, bean.getPhone_no());
			values.put(INVOICE_NO, bean.getInvoice_no());
			values.put(INVOICE_DATE, bean.getInvoice_date());
			values.put(LR_DATE, bean.getLr_date());
			values.put(LR_NUMBER, bean.getLr_no());
			values.put(TRANSPORTER_NAME, bean.getTransp_name());
			values.put(NO_OF_BOX, bean.getNo_of_box());
			values.put(PLANT_NAME, bean.getPlant_name());
			String[] whereArgs = new String[]{String.valueOf(bean.getRowid())};
			long id = db.update(MATERIAL_CUSTOMER, values, KEY_ROWID + "=?", whereArgs);
			close();
			return id;
		}
	
	
	/**
	 * Any stored distributor is deleted before the insert, so the table holds one row after each
	 * call. The result is the new rowid, or -1 if the insert fails.
	 */
	public long createDistributor(Distributor distributor) {		
		deleteDistributor();
		open();
		ContentValues initialValues = new ContentValues();
		initialValues.put(BP_ADDRESS, distributor.getBpAddress());
		initialValues.put(BP_CITY, distributor.getBpCity());
		initialValues.put(BP_CODE, distributor.getBpCode());
		initialValues.put(BP_COUNTRY, distributor.getBpCountry());
		initialValues.put(BP_EMAIL, distributor.getBpEmail());
		initialValues.put(BP_EMP_CODE, distributor.getBpEmpCode());
		initialValues.put(BP_MOBILE, distributor.getBpMobile());
		initialValues.put(BP_NAME, distributor.getBpName());
		initialValues.put(BP_PHONE, distributor.getBpPhone());
		initialValues.put(BP_PINCODE, distributor.getBpPincode());
		initialValues.put(BP_STATE, distributor.getBpState());
		initialValues.put(BP_STATUS, distributor.getBpStatus());
		initialValues.put(BP_TERRITORY, distributor.getBpTerritory());
		initialValues.put(BP_TYPE, distributor.getBpType());
		initialValues.put(BP_ID, distributor.getBpId());
		
		long id = db.insert(DISTRIBUTOR, null, initialValues);
		close();
		return id;
	}
	
	
	/**
	 * This replaces the single customer row like createDistributor does, returning the new rowid
	 * or -1.
	 */
	public long createCustomer(Customer customer) {		
		deleteCustomer();
		open();
		ContentValues initialValues = new ContentValues();
		initialValues.put(CUST_ADDRESS, customer.getCustAddress());
		// Several columns here take values from getters with other names: the city column gets
		// territory, country gets zone, territory gets area, and the lat-address column gets the
		// person. getCustomer reads country into zone, territory into area, lat-address into
		// person, and city into city.
		initialValues.put(CUST_CITY, customer.getCustTerritory());
		initialValues.put(CUST_CODE, customer.getCustCode());
		initialValues.put(CUST_COUNTRY, customer.getCustZone());
		initialValues.put(CUST_EMAIL, customer.getCustEmail());
		initialValues.put(CUST_EMP_CODE, customer.getCustEmpCode());
		initialValues.put(CUST_ID, customer.getCustId());
		initialValues.put(CUST_MOBILE, customer.getCustMobile());
		initialValues.put(CUST_TERRITORY, customer.getCustArea());
		initialValues.put(CUST_NAME, customer.getCustName());
		initialValues.put(CUST_PHONE, customer.getCustPhone());
		initialValues.put(CUST_PINCODE, customer.getCustPincode());
		initialValues.put(CUST_STATE, customer.getCustState());
		initialValues.put(CUST_STATUS, customer.getCustStatus());
		initialValues.put(CUST_TYPE_ID, customer.getCustTypeId());
		
		// Coordinates go in as text through String.valueOf; 12.5 is stored as "12.5". getCustomer
		// parses them back.
		initialValues.put(CUST_LAT, String.valueOf(customer.getCust_lat()));
		initialValues.put(CUST_LNG, String.valueOf(customer.getCust_lng()));
		initialValues.put(CUST_LAT_ADDRESS, customer.getCustPerson());
		long id = db.insert(CUSTOMER, null, initialValues);
		close();
		return id;
	}
	
	/**
	 * Only the first customer row is mapped. The method returns null when the table is empty.
	 */
	public Customer getCustomer() {

		open();
		Customer customer = null;
		String selectQuery = "SELECT * from " + CUSTOMER;

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			customer = new Customer();
			
			customer.setCustAddress(cursor.getString(cursor
					.getColumnIndex(CUST_ADDRESS)));
			customer.setCustCity(cursor.getString(cursor
					.getColumnIndex(CUST_CITY)));
			customer.setCustCode(cursor.getString(cursor
					.getColumnIndex(CUST_CODE)));

			customer.setCustZone(cursor.getString(cursor
					.getColumnIndex(CUST_COUNTRY)));

			customer.setCustEmail(cursor.getString(cursor
					.getColumnIndex(CUST_EMAIL)));
			customer.setCustArea(cursor.getString(cursor
					.getColumnIndex(CUST_TERRITORY)));
			customer.setCustMobile(cursor.getString(cursor
					.getColumnIndex(CUST_MOBILE)));
			customer.setCustEmpCode(cursor.getString(cursor
					.getColumnIndex(CUST_EMP_CODE)));
			customer.setCustId(cursor.getString(cursor
					.getColumnIndex(CUST_ID)));
			customer.setCustName(cursor.getString(cursor
					.getColumnIndex(CUST_NAME)));
			customer.setCustPhone(cursor.getString(cursor
					.getColumnIndex(CUST_PHONE)));
			customer.setCustPincode(cursor.getString(cursor
					.getColumnIndex(CUST_PINCODE)));
			customer.setCustState(cursor.getString(cursor
					.getColumnIndex(CUST_STATE)));
			customer.setCustTypeId(cursor.getString(cursor
					.getColumnIndex(CUST_TYPE_ID)));
			customer.setCustStatus(cursor.getString(cursor
					.getColumnIndex(CUST_STATUS)));
			customer.setCustCity(cursor.getString(cursor
					.getColumnIndex(CUST_CITY)));

			String lat = cursor.getString(cursor
					.getColumnIndex(CUST_LAT));
			// Parsing is skipped when Utils.isEmpty reports the text as empty, and the Customer
			// keeps whatever coordinate it was built with.
			if(!Utils.isEmpty(lat)){
				customer.setCust_lat(Double.parseDouble(lat));
			}
			String lng = cursor.getString(cursor
					.getColumnIndex(CUST_LNG));
			if(!Utils.isEmpty(lng)){
				customer.setCust_lng(Double.parseDouble(lng));
			}
			customer.setCustPerson(cursor.getString(cursor
					.getColumnIndex(CUST_LAT_ADDRESS)));
			
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		close();
		return customer;
	}
	
	/**
	 * Only the first distributor row is mapped. The method returns null when the table is empty.
	 */
	public Distributor getDistributor() {

		open();
		Distributor distributor = null;
		String selectQuery = "SELECT * from " + DISTRIBUTOR;

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			distributor = new Distributor();
			
			
			distributor.setBpAddress(cursor.getString(cursor
					.getColumnIndex(BP_ADDRESS)));
			distributor.setBpCity(cursor.getString(cursor
					.getColumnIndex(BP_CITY)));
			distributor.setBpCode(cursor.getString(cursor
					.getColumnIndex(BP_CODE)));

			distributor.setBpCountry(cursor.getString(cursor
					.getColumnIndex(BP_COUNTRY)));

			distributor.setBpEmail(cursor.getString(cursor
					.getColumnIndex(BP_EMAIL)));
			distributor.setBpEmpCode(cursor.getString(cursor
					.getColumnIndex(BP_EMP_CODE)));
			distributor.setBpId(cursor.getInt(cursor
					.getColumnIndex(BP_ID)));
			distributor.setBpMobile(cursor.getString(cursor
					.getColumnIndex(BP_MOBILE)));
			distributor.setBpName(cursor.getString(cursor
					.getColumnIndex(BP_NAME)));
			distributor.setBpPhone(cursor.getString(cursor
					.getColumnIndex(BP_PHONE)));
			distributor.setBpPincode(cursor.getString(cursor
					.getColumnIndex(BP_PINCODE)));
			distributor.setBpState(cursor.getString(cursor
					.getColumnIndex(BP_STATE)));
			distributor.setBpStatus(cursor.getString(cursor
					.getColumnIndex(BP_STATUS)));
			distributor.setBpTerritory(cursor.getString(cursor
					.getColumnIndex(BP_TERRITORY)));
			distributor.setBpType(cursor.getString(cursor
					.getColumnIndex(BP_TYPE)));
			
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		close();
		return distributor;
	}
	
	
	
	/**
	 * deleteUser runs first and clears customer, distributor, rights, cart, samples and the
	 * employee row, each with its own open and close. Then one open span inserts the rights and
	 * then the employee. The result is the employee rowid; the rights count is not returned.
	 */
	public long createEmpUser(Employee user) {		
		deleteUser();
		open();
		ContentValues initialValues = new ContentValues();
		initialValues.put(EMP_ID, user.getEmpId());
		initialValues.put(EMP_NAME, user.getEmpName());
		initialValues.put(EMP_CODE, user.getEmpCode());
		initialValues.put(EMP_SUP_CODE, user.getEmpSupCode());
		initialValues.put(EMP_JOIN_DATE, user.getEmpJoinDate());
		initialValues.put(EMP_LEAVE_DATE, user.getEmpLeaveDate());
		initialValues.put(EMP_ZONE_CODE, user.getEmpZoneCode());
		initialValues.put(EMP_ZONE_NAME, user.getEmpZoneName());
		initialValues.put(EMP_DEP_CODE, user.getEmpDepCode());
		initialValues.put(EMP_DEP_NAME, user.getEmpDepName());
		initialValues.put(EMP_LEVEL, user.getEmpLevel());
		initialValues.put(EMP_DESIGNATION, user.getEmpDesignation());
		initialValues.put(EMP_CITY, user.getEmpCity());
		initialValues.put(EMP_STATE, user.getEmpState());
		initialValues.put(EMP_MOBILE, user.getEmpMobile());
		initialValues.put(EMP_PHOTO, user.getEmpPhoto());
		initialValues.put(EMP_EMAIL, user.getEmpEmail());
		initialValues.put(EMP_DOB, user.getEmpDob());
		initialValues.put(EMP_REGID, user.getEmpRegid());
		initialValues.put(EMP_LAT, user.getEmpLat());
		initialValues.put(EMP_LNG, user.getEmpLng());
		initialValues.put(EMP_LOGIN_TYPE, user.getEmpLoginType());
		initialValues.put(EMP_IS_ENABLE, user.getEmpIsEnable());
		
		addAllRights(user.getEmpRightList());
		long id = db.insert(USER_EMP_TABLE, null, initialValues);
		close();
		return id;
	}
	
	/**
	 * Each call inserts a new row with no duplicate check. checkSample reports whether an item id
	 * is already stored.
	 */
	public long createSample(ItemProduct item) {		
		open();
		ContentValues values = new ContentValues();
		values.put(ITEM_ID, item.getItemId());
		values.put(ITEM_CODE, item.getItemCode());
		values.put(ITEM_NAME, item.getItemName());
		values.put(ITEM_VEHICLE, item.getItem_vehicles());
		values.put(ITEM_DIVISION, item.getItem_devision());
		values.put(CATEGORY_ID, item.getCategory_id());
		values.put(ITEM_UNIT, item.getItemUnit());
		values.put(CONTROL_CODE, item.getControl_code());
		values.put(ITEM_MRP, item.getItemMrp());
		values.put(ITEM_CATEGORY, item.getItem_category());
		values.put(DIVISION, item.getDivision());
		values.put(VEHICLE_BRAND, item.getVehicle_brand());
		values.put(SEGMENT, item.getSegment());
		long id =  db.insert(SAMPLE_ITEMS, null, values);
		close();
		return id;
	}
	
	
	/**
	 * Rows are appended to the caller's list without clearing it, and the list is returned on
	 * every path, including after an exception.
	 */
	public ArrayList<SampleBean> getAllSample(
			ArrayList<SampleBean> arrayList) {
		open();
		String selectQuery = "SELECT  * FROM " + SAMPLE_ITEMS;

		try {
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list

			if (cursor.moveToFirst()) {
				do {
					SampleBean item = new SampleBean();

					// The rowid is kept as the bean's local id. deleteSampleItem deletes by item
					// id instead.
					item.setLocalidd(cursor.getInt(cursor
							.getColumnIndex(KEY_ROWID)));
					item.setItem_vehicles(cursor.getString(cursor
							.getColumnIndex(ITEM_VEHICLE)));
					item.setItem_unit(cursor.getString(cursor
							.getColumnIndex(ITEM_UNIT)));
					item.setItem_name(cursor.getString(cursor
							.getColumnIndex(ITEM_NAME)));
					item.setItem_mrp(cursor.getString(cursor
							.getColumnIndex(ITEM_MRP)));
					item.setItem_id(cursor.getString(cursor
							.getColumnIndex(ITEM_ID)));
					item.setItem_devision(cursor.getString(cursor
							.getColumnIndex(ITEM_DIVISION)));
					item.setItem_code(cursor.getString(cursor
							.getColumnIndex(ITEM_CODE)));
					item.setItem_category(cursor.getString(cursor
							.getColumnIndex(ITEM_CATEGORY)));
					item.setDivision(cursor.getString(cursor
							.getColumnIndex(DIVISION)));
					
					item.setControl_code(cursor.getString(cursor
							.getColumnIndex(CONTROL_CODE)));
					item.setCategory_id(cursor.getString(cursor
							.getColumnIndex(CATEGORY_ID)));
					item.setSegment(cursor.getString(cursor
							.getColumnIndex(SEGMENT)));
					item.setVehicle_brand(cursor.getString(cursor
							.getColumnIndex(VEHICLE_BRAND)));
					
					
					arrayList.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("users from DB", e.getMessage());
		}
		close();
		return arrayList;
	}
	
	/**
	 * This returns true when at least one sample row has the item id. The cursor and the
	 * connection are closed on both branches.
	 */
	public boolean checkSample(String id) {
		open();
		String selectQuery = "SELECT * FROM "+SAMPLE_ITEMS+" WHERE " + ITEM_ID+"=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
		if(cursor!=null && cursor.getCount()>0){
			cursor.close();
			close();
			return true;
		}
		if(cursor!=null)
			cursor.close();
		close();
		return false;
		
		
	}
	
	/**
	 * Every sample row carrying this item id is removed. The result is the number of rows deleted,
	 * which is 0 when none match.
	 */
	public int deleteSampleItem(String id) {
		open();		
		String[] whereArgs = new String[]{String.valueOf(id)};
		int a = db.delete(SAMPLE_ITEMS,ITEM_ID + "=?", whereArgs);
		close();
		return a;
	}
	
	/**
	 * Material lines are deleted by rowid, as set in getAllMaterialReturn, not by item code. The
	 * id string is bound as the rowid value.
	 */
	public int deleteMaterialItem(String id) {
		open();		
		String[] whereArgs = new String[]{String.valueOf(id)};
		int a = db.delete(MATERIAL,KEY_ROWID + "=?", whereArgs);
		close();
		return a;
	}
	
	/**
	 * This empties the material lines. The material_cust header is left alone; deleteMaterialCust
	 * clears it.
	 */
	public int  deleteAllMaterial() {
		open();
		int a = db.delete(MATERIAL, null, null);
		close();
		return a;
	}
	
	/**
	 * This empties the sample table and returns the count removed. deleteUser also calls it.
	 */
	public int deleteAllSample() {
		open();		
		int a = db.delete(SAMPLE_ITEMS, null, null);
		close();
		return a;
	}
	
	
	/**
	 * Only the photo column changes, on rows whose employee code matches. The result is the number
	 * of rows updated.
	 */
	public long updateEmpUser(Employee user) {
		open();
		ContentValues values = new ContentValues();
		values.put(EMP_PHOTO, user.getEmpPhoto());
		String[] whereArgs = new String[]{String.valueOf(user.getEmpCode())};
		long id = db.update(USER_EMP_TABLE, values, EMP_CODE + "=?", whereArgs);
		close();
		return id;
	}
	
	
	/**
	 * The first user_emp row is mapped and null is returned if there is none. Latitude and
	 * longitude are read with getDouble from text columns.
	 */
	public Employee getUser() {

		open();
		Employee user = null;
		String selectQuery = "SELECT * from " + USER_EMP_TABLE;

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			user = new Employee();
			
			user.setEmpId(cursor.getInt(cursor
					.getColumnIndex(EMP_ID)));
			user.setEmpName(cursor.getString(cursor
					.getColumnIndex(EMP_NAME)));
			user.setEmpCode(cursor.getString(cursor
					.getColumnIndex(EMP_CODE)));

			user.setEmpSupCode(cursor.getString(cursor
					.getColumnIndex(EMP_SUP_CODE)));

			user.setEmpJoinDate(cursor.getString(cursor
					.getColumnIndex(EMP_JOIN_DATE)));
			user.setEmpLeaveDate(cursor.getString(cursor
					.getColumnIndex(EMP_LEAVE_DATE)));
			user.setEmpZoneCode(cursor.getString(cursor
					.getColumnIndex(EMP_ZONE_CODE)));
			user.setEmpZoneName(cursor.getString(cursor
					.getColumnIndex(EMP_ZONE_NAME)));
			user.setEmpDepCode(cursor.getString(cursor
					.getColumnIndex(EMP_DEP_CODE)));
			user.setEmpDepName(cursor.getString(cursor
					.getColumnIndex(EMP_DEP_NAME)));
			
			user.setEmpLevel(cursor.getString(cursor
					.getColumnIndex(EMP_LEVEL)));
			user.setEmpDesignation(cursor.getString(cursor
					.getColumnIndex(EMP_DESIGNATION)));
			user.setEmpCity(cursor.getString(cursor
					.getColumnIndex(EMP_CITY)));
			user.setEmpState(cursor.getString(cursor
					.getColumnIndex(EMP_STATE)));
			user.setEmpMobile(cursor.getString(cursor
					.getColumnIndex(EMP_MOBILE)));
			
			user.setEmpPhoto(cursor.getString(cursor
					.getColumnIndex(EMP_PHOTO)));
			user.setEmpEmail(cursor.getString(cursor
					.getColumnIndex(EMP_EMAIL)));
			user.setEmpDob(cursor.getString(cursor
					.getColumnIndex(EMP_DOB)));
			user.setEmpRegid(cursor.getString(cursor
					.getColumnIndex(EMP_REGID)));

			user.setEmpLat(cursor.getDouble(cursor
					.getColumnIndex(EMP_LAT)));

			user.setEmpLng(cursor.getDouble(cursor
					.getColumnIndex(EMP_LNG)));

			user.setEmpLoginType(cursor.getString(cursor
					.getColumnIndex(EMP_LOGIN_TYPE)));
			user.setEmpIsEnable(cursor.getString(cursor
					.getColumnIndex(EMP_IS_ENABLE)));

			// getAllRights runs before close() because it needs the open connection. It appends
			// into the Employee's own right list.
			user.setEmpRightList(getAllRights(user.getEmpRightList()));
			
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		close();
		return user;
	}
	
	
	
		/**
		 * Each delete helper called here opens and closes the connection itself, so open() comes
		 * after them. The material tables and the location list are not touched. The result counts
		 * only employee rows.
		 */
		public int deleteUser() {
		
		deleteCustomer();
		deleteDistributor();
		deleteRights();
		deleteCart();
		deleteAllSample();
		open();
		int a = db.delete(USER_EMP_TABLE, null, null);
		close();
		return a;
		}
		
	/**
	 * This empties distributor. createDistributor calls it first so that a single row remains.
	 */
	public int deleteDistributor() {
		open();
		int a = db.delete(DISTRIBUTOR, null, null);
		close();
		return a;
	}

	/**
	 * This removes every header row. createMaterialCust calls it before inserting.
	 */
	public int deleteMaterialCust() {
		open();
		int a = db.delete(MATERIAL_CUSTOMER, null, null);
		close();
		return a;
	}
	
	/**
	 * This empties customer. createCustomer and deleteUser both call it.
	 */
	public int deleteCustomer() {
		open();
		int a = db.delete(CUSTOMER, null, null);
		close();
		return a;
	}
	
	/**
	 * This clears every cart row and returns the number removed.
	 */
	public int deleteCart() {
		open();
		int a = db.delete(ITEM_PRODUCT_CART, null, null);
		close();
		return a;
	}
	
	/**
	 * A quantity of 0 leaves the row in place and returns -1. Any other value overwrites the
	 * stored quantity: setting 5 stores 5 whatever was there. Otherwise the result is the number
	 * of rows updated.
	 */
	public int updateCartQuantity(String id, int qty) {
		open();
		int a = -1;
		if(qty!=0){
			ContentValues values = new ContentValues();
			values.put(ITEM_QTY, qty);
			String[] whereArgs = new String[]{String.valueOf(id)};
			a = db.update(ITEM_PRODUCT_CART, values, ITEM_ID + "=?", whereArgs);
	    }
		close();
		return a;
		
	}
	
	/**
	 * Every cart row with this item id is removed. The result is the count deleted.
	 */
	public int deleteCartItem(String id) {
		open();		
		String[] whereArgs = new String[]{String.valueOf(id)};
		int a = db.delete(ITEM_PRODUCT_CART, ITEM_ID + "=?", whereArgs);
		close();
		return a;
	}
	
	/**
	 * Although private, this opens and closes by itself, unlike the other private helpers. Callers
	 * therefore run it before their own open().
	 */
	private int deleteRights() {
		open();
		int a = db.delete(USER_EMP_RIGHTS_TABLE, null, null);
		close();
		return a;
	}

	//--------User Last LOcation------------
	public long addLocation(LatLng point) {
		// Each call appends one point. Earlier points stay until deleteLocations removes them.
		open();
		ContentValues initialValues = new ContentValues();
		initialValues.put(EMP_LAT, point.latitude);
		initialValues.put(EMP_LNG, point.longitude);
		long id = db.insert(USER_LOCATION, null, initialValues);
		close();
		return id;
	}
	
	public ArrayList<LatLng> getLocations() {
		open();
		ArrayList<LatLng> array= new ArrayList<LatLng>();
		String selectQuery = "SELECT  * FROM " + USER_LOCATION;
		try {
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					
					// Columns are read by position: 0 is rowid, then emp_lat and emp_lng in the
					// order of the create statement. Reordering that statement would swap or break
					// these values.
					array.add(new LatLng(Double.parseDouble(cursor.getString(1)), 
							Double.parseDouble(cursor.getString(2))));
					
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("users from DB", e.getMessage());
			// A parse or query failure returns null. An empty table returns an empty list. The
			// finally block closes the connection either way.
			return null;
		}finally{
			close();
		}
		return array;
	}
	
	/**
	 * This clears the whole location list and returns how many points were removed.
	 */
	public int deleteLocations() {
		open();
		int a = db.delete(USER_LOCATION, null, null);
		close();
		return a;
	}
	
}
