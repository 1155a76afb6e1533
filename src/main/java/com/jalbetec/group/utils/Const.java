/*
 * Holds the app-wide constants in one static class: request codes, right ids, notification ids,
 * fragment tags, permission names, intent extra keys, numeric service codes, web service addresses
 * and the string keys used for data fields. Most fields are compile-time constants that the
 * compiler copies into each caller, so changing one means rebuilding the code that reads it. The
 * web service addresses in SERVICE_URL are the exception: they are built at run time by joining a
 * host read from a system property, a fixed folder name and a script name. The nested classes only
 * group values and have no methods.
 */
package com.jalbetec.group.utils;

import android.Manifest;

/**
 * Every member is static, so no instance is ever needed. Reading an inlined constant such as TAG
 * or REQUEST_CODE does not initialize this class. The first use of SERVICE_URL does initialize it,
 * because that class reads BASE_URL, and that is the moment the host property is read.
 */
public class Const {
    /**
     * INETNT_EXTRA_TAG also declares a field named TAG. Inside that nested class the simple name
     * TAG means the nested field, so code there must write Const.TAG to reach this one.
     */
    public static final String TAG = "Field Force";
    /**
     * Read once, when Const is initialized, so setting the jalbetec.host.url property afterwards
     * has no effect on any address. A supplied value must end in a slash, because BASE_URL appends
     * the folder name directly: a value H without one gives H immediately followed by
     * vir_mobile_app_webservice/.
     */
    private static String HOST_URL= System.getProperty("jalbetec.host.url", "https://203.0.113.10/");
    /**
     * Must stay below HOST_URL because static initializers run in textual order. A reference to
     * HOST_URL from above its declaration is either rejected by the compiler or, if qualified,
     * reads null, and then every address would begin with the text null. This field is not final,
     * so it is not a compile-time constant, which is why the SERVICE_URL values are computed at
     * run time instead of being inlined.
     */
    private static String BASE_URL=HOST_URL+"vir_mobile_app_webservice/";

    /**
     * The request codes 123, 222 and 501 are all different, so a result handler can tell which
     * request finished. Each also fits in the lower 16 bits (at most 65535) that FragmentActivity
     * allows for request codes.
     */
    public static final int REQUEST_CODE = 123;
    /**
     * Reusing 123 or 501 here would let a result meant for another request reach the branch for
     * this one.
     */
    public static final int REQUEST_CODE_VISIT = 222;

    //Rights Ids
    public static final int RIGHT_CUSTOMER_VISIT = 5;
    /**
     * Right ids run 5 through 10 with no repeats, so a switch over them gets one reachable case
     * per right. A new right needs a value outside this range, or its case would clash with an
     * existing one.
     */
    public static final int RIGHT_PRICE_LIST = 6;
    public static final int RIGHT_ADD_NEW_CUSTOMER = 7;
    public static final int RIGHT_ATTENDENCE = 8;
    public static final int RIGHT_LEAVES = 9;
    public static final int RIGHT_TRIP_DETAIL = 10;

    //FCM Action Notification
    public static final String REGISTRATION_COMPLETE = "reg_comp";
    /**
     * An intent filter matches an action on its exact text. These two strings differ from each
     * other and from INTENT_ACTION.INTENT_GPS_ON_OFF, so none of the three can match a filter
     * meant for another.
     */
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    /**
     * Posting a notification with an id that is already showing replaces that notification.
     * Keeping 100 and 101 apart lets a plain notification and a big-image one be shown at the same
     * time.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Each fragment tag is a distinct string, so looking up a fragment by one tag cannot return a
     * fragment stored under another. The comparison uses the quoted text, not the constant's name.
     */
    public static final String FRAGMENT_HOME = "fragment_home";
    public static final String FRAGMENT_LEAVES = "fragment_leaves";
    public static final String FRAGMENT_ATTENDENCE = "fragment_attendence";
    public static final String FRAGMENT_MY_ORDERS = "fragment_my_orders";
    public static final String FRAGMENT_CUSTOMER = "fragment_customer";
    public static final String FRAGMENT_ADD_CUSTOMER = "fragment_add_customer";
    public static final String FRAGMENT_PRICE_LIST = "fragment_price_list";
    public static final String FRAGMENT_SAMPLE = "fragment_sample";
    public static final String FRAGMENT_MATERIAL_RETURN = "fragment_material";
    /**
     * Grouped with the fragment tags but without the fragment_ prefix; its text still differs from
     * all of them.
     */
    public static final String TAG_LOGOUT = "tag_logout";

    /**
     * Copies Android's permission names. Manifest.permission fields are string constants, so these
     * fields hold the same text and can be compared with equals against the permission names
     * returned in a permission result.
     */
    public static final class REQUIRED_PERMISSIONS {
       public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
       public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
       /**
        * Background location is defined from Android 10 (API 29) onward. On older releases the
        * string still exists here but names no permission that the system grants.
        */
       public static final String ACCESS_BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
       /**
        * The two external-storage permissions are the older storage model. From Android 13 (API
        * 33), reading images is covered by READ_MEDIA_IMAGES below instead.
        */
       public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
       public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
       public static final String ACCESS_CAMERA = Manifest.permission.CAMERA;
       /**
        * POST_NOTIFICATIONS exists from Android 13 (API 33); earlier releases let apps post
        * notifications without asking for it.
        */
       public static final String POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;
       public static final String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
       /**
        * READ_PHONE_STATE is a runtime permission, so it is requested at run time like the
        * location and camera entries.
        */
       public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
   }

    /**
     * 501 comes back unchanged in the permission result. It differs from 123 and 222, so a handler
     * that sees several kinds of request can still tell them apart.
     */
    public static final class REQUEST_CODE_PERMISSION {
        public static final int REQUEST_REQUIRED_PERMISSIONS = 501;
    }

    /**
     * The only custom action here. A sender and a receiver both need this field, because a filter
     * matches only the identical text.
     */
    public static final class INTENT_ACTION {
        public static final String INTENT_GPS_ON_OFF = "intent_gps_on_off";
    }

    /**
     * Keys for putting values into intent extras and reading them back. A value is found only by
     * the identical key text, so both sides must use the same field. ORDER_ID and CUSTOMER have
     * the same text as the PARAMS fields of the same name, so placing both kinds of value in one
     * bundle would make them overwrite each other.
     */
    public static final class INETNT_EXTRA_TAG {
        public static final String TAG = "new_action";

        public static final String PRODUCT_DETAIL = "product_detail";
        public static final String CUSTOMER_TERITORY = "customer_root";
        public static final String VISIT_DETAIL = "visit_detail";
        public static final String EDITVISIBLE = "editable";
        public static final String CUSTOMER = "customer";
        public static final String PRICE_DETAIL = "price_detail";
        public static final String DIST_DETAIL = "Distributor";
        public static final String SELECTED_CATEGORY = "selected_category";
        public static final String SELECTED_GROUP = "selected_group";
        public static final String SELECTED_SUBCATEGORY = "selected_subcategory";
        public static final String LEAVE_DETAIL = "leave_detail";
        public static final String ISSUE = "issue";
        public static final String CUST_OR_EMP_NAME = "cust_or_emp_name";
        /**
         * SERVICE_CODE has an int field with the same simple name, NOTIFICATION. Code that imports
         * both nested classes must qualify the name.
         */
        public static final String NOTIFICATION= "nottti";
        public static final String DISTRIBUTOR_NAME="distributor_name";
        public static final String ORDER_ID="order_id";
    }

    /**
     * The numeric codes run 1 to 58, each used once with no gaps, so a switch over them has one
     * distinct case per service; the next free value is 59. Nothing in this class links a code to
     * an address in SERVICE_URL.
     */
    public static final class SERVICE_CODE {
        public static final int LOGIN = 1;
        public static final int UPDATE_PROFILE = 2;
        public static final int CUSTOMER_TYPE = 3;
        public static final int CUSTOMER_TERRITORY = 4;
        public static final int CUSTOMER_LIST = 5;
        public static final int ITEM_GROUP = 6;
        public static final int ITEM_CATEGORY = 7;
        public static final int ITEM_SUB_CATEGORY = 8;
        public static final int ITEM_LIST = 9;
        public static final int BP_LIST = 10;
        public static final int PLACE_ORDER = 11;
        public static final int VISIT_STATUS_CHECK = 12;
        public static final int VISIT_START = 13;
        public static final int VISIT_END = 14;
        public static final int LEAVE_LIST = 15;
        public static final int LEAVE_TYPE = 16;
        public static final int LEAVE_REQUEST = 17;
        public static final int EMP_ORDER_LIST = 18;
        public static final int EMP_VISIT_LIST = 19;
        public static final int CUSTOMER_VISIT_LIST = 20;
        public static final int CUSTOMER_ORDER_LIST = 21;
        public static final int LOGOUT = 22;
        public static final int ATTENDENCE_LIST = 23;
        public static final int EMP_SUMMARY = 24;
        public static final int ADD_CUSTOMER = 25;
        public static final int CHANGE_PASSWORD = 26;
        public static final int EMP_ORDER_DETAILS = 27;
        public static final int EMP_GPS_STATUS = 28;
        public static final int EMP_FORGOT_PASS = 29;
        public static final int EMP_GRAPH = 30;
        public static final int EMP_OFFLINE_LOCATION = 31;
        public static final int REPORT_SUBMIT = 32;
        public static final int REPORT_OPTION_LIST = 33;
        public static final int VISIT_CANCEL = 34;
        public static final int GET_PRODUCT_CLASS = 35;
        public static final int CUSTOMER_UPDATE_LOC = 36;
        public static final int CUSTOMER_DISTRICT = 37;
        public static final int PRODUCT_GROUP = 38;
        public static final int GET_SEGGMENT = 39;
        public static final int ISSUE_LIST = 40;
        public static final int REMOVE_ISSUE = 41;
        public static final int CLOSED_ISSUE = 42;
        public static final int UPDATE_ISSUE = 43;
        public static final int ISSUE_TYPE = 44;
        public static final int MASTER_DETAILS = 45;
        public static final int ADD_ISSUE = 46;
        public static final int PROFILE_GET = 47;
        public static final int SAMPLE_LIST = 48;
        public static final int UPDATE_SAMPLE = 49;
        public static final int NOTIFICATION = 50;
        public static final int DISTRIBUTOR_LIST = 51;
        public static final int UPDATE_DISTUBITOR = 52;
        public static final int STATE_LIST = 53;
        public static final int DISTRIBUTOR_DETAIL = 54;
        public static final int LAT_TO_ADDRESS = 55;
        /**
         * SERVICE_URL has no field named LOCATION_UPDATE; the closest name there is
         * EMP_LOCATION_UPDATE.
         */
        public static final int LOCATION_UPDATE = 56;
        public static final int RETURN_MATERIAL_REASON_LIST = 57;
        public static final int RETURN_MATERIAL_ADD = 58;
    }

    /**
     * Each address is BASE_URL followed by a script file name. BASE_URL is not a compile-time
     * constant, so these fields are filled in when SERVICE_URL is first used, after Const has been
     * initialized, and they stay fixed for the life of the process.
     */
    public static final class SERVICE_URL {
        /**
         * Worked example: if the property is set to H, this field is H +
         * vir_mobile_app_webservice/emp_login.php. If the property is not set, the same suffix
         * follows the default host text given in HOST_URL.
         */
        public static final String LOGIN = BASE_URL+"emp_login.php";
        public static final String UPDATE_PROFILE = BASE_URL+"emp_update_profile.php";
        public static final String CUSTOMER_TYPE = BASE_URL+"customer_type.php";
        public static final String CUSTOMER_TERRITORY = BASE_URL+"emp_territory.php";
        public static final String CUSTOMER_LIST = BASE_URL+"customer_list.php";
        public static final String ITEM_GROUP = BASE_URL+"item_group.php";
        public static final String ITEM_CATEGORY = BASE_URL+"item_category.php";
        public static final String ITEM_SUB_CATEGORY = BASE_URL+"item_sub_category.php";
        public static final String ITEM_LIST = BASE_URL+"item_list.php";
        public static final String PLACE_ORDER = BASE_URL+"place_order.php";
        /**
         * Seven address names have no SERVICE_CODE field of the same name: this one,
         * UPDATE_CUST_LOCATION, GET_SEGMENT, ISSUE_TYPE_LIST, PROFILE_URL, NOTIFICATION_LIST and
         * DISTRIBUTOR_DETAIL_STATE. A search by name across the two classes will not find their
         * counterparts.
         */
        public static final String EMP_LOCATION_UPDATE = BASE_URL+"emp_location_update_new.php";
        public static final String BP_LIST = BASE_URL+"bp_list.php";
        public static final String VISIT_END = BASE_URL+"visit_end.php";
        public static final String VISIT_START = BASE_URL+"visit_start.php";
        public static final String VISIT_STATUS_CHECK = BASE_URL+"visit_check_status.php";
        public static final String LEAVE_TYPE = BASE_URL+"leave_type.php";
        public static final String LEAVE_LIST = BASE_URL+"leave_list.php";
        public static final String LEAVE_REQUEST = BASE_URL+"leave_request.php";
        public static final String EMP_ORDER_LIST = BASE_URL+"emp_order_list.php";
        public static final String EMP_VISIT_LIST = BASE_URL+"emp_visit_list.php";
        public static final String CUSTOMER_VISIT_LIST = BASE_URL+"customer_visit_list.php";
        public static final String CUSTOMER_ORDER_LIST = BASE_URL+"customer_order_list.php";
        public static final String LOGOUT = BASE_URL+"emp_logout.php";
        public static final String ATTENDENCE_LIST = BASE_URL+"emp_attendance_list.php";
        public static final String EMP_SUMMARY = BASE_URL+"emp_summary.php";
        public static final String ADD_CUSTOMER = BASE_URL+"add_customer.php";
        public static final String CHANGE_PASSWORD = BASE_URL+"emp_change_pswd.php";
        public static final String EMP_ORDER_DETAILS = BASE_URL+"emp_order_details.php";
        public static final String EMP_GPS_STATUS = BASE_URL+"emp_gps_status.php";
        public static final String EMP_FORGOT_PASS = BASE_URL+"emp_forgot_password.php";
        public static final String EMP_GRAPH = BASE_URL+"emp_graph.php";
        public static final String EMP_OFFLINE_LOCATION = BASE_URL+"emp_offline_location.php";
        public static final String REPORT_SUBMIT = BASE_URL+"report_submit.php";
        public static final String REPORT_OPTION_LIST = BASE_URL+"report_option_list.php";
        public static final String VISIT_CANCEL = BASE_URL+"visit_cancel.php";
        public static final String GET_PRODUCT_CLASS = BASE_URL+"get_product_class.php";
        public static final String UPDATE_CUST_LOCATION = BASE_URL+"customer_location_update.php";
        public static final String CUSTOMER_DISTRICT = BASE_URL+"district_list.php";
        public static final String PRODUCT_GROUP = BASE_URL+"get_product_group.php";
        public static final String GET_SEGMENT = BASE_URL+"get_segment.php";
        public static final String UPDATE_ISSUE = BASE_URL+"update_issue.php";
        public static final String ISSUE_TYPE_LIST = BASE_URL+"get_issue_type.php";
        public static final String CLOSED_ISSUE = BASE_URL+"close_issue.php";
        public static final String ISSUE_LIST = BASE_URL+"customer_issue_list.php";
        public static final String REMOVE_ISSUE = BASE_URL+"remove_issue.php";
        public static final String MASTER_DETAILS = BASE_URL+"master_details.php";
        public static final String ADD_ISSUE = BASE_URL+"add_issue.php";
        public static final String PROFILE_URL = BASE_URL+"emp_get_profile.php";
        public static final String SAMPLE_LIST = BASE_URL+"emp_sample_list.php ";
        public static final String UPDATE_SAMPLE = BASE_URL+"emp_sample_update.php";
        public static final String NOTIFICATION_LIST = BASE_URL+"notification_list.php";
        public static final String DISTRIBUTOR_LIST = BASE_URL+"distributor_list_area.php";
        public static final String UPDATE_DISTUBITOR = BASE_URL+"update_distributor.php";
        public static final String STATE_LIST = BASE_URL+"state_list.php";
        public static final String DISTRIBUTOR_DETAIL = BASE_URL+"distributor_details.php";
        /**
         * Shares the distributor prefix with DISTRIBUTOR_DETAIL but points at a different script,
         * distributor_list_state.php, so the two addresses cannot be swapped.
         */
        public static final String DISTRIBUTOR_DETAIL_STATE = BASE_URL+"distributor_list_state.php";
        public static final String LAT_TO_ADDRESS = BASE_URL+"get_addrs_lat_lng.php";
        public static final String RETURN_MATERIAL_REASON_LIST = BASE_URL+"return_material_reason_list.php";
        public static final String RETURN_MATERIAL_ADD = BASE_URL+"return_material_add.php";
    }

    /**
     * This class is declared without static, yet its fields can be read as
     * Const.PUSH_INTENT_EXTRA.NAME with no Const instance, because they are compile-time
     * constants. It holds two kinds of value: lowercase key names and the digit strings 1, 2 and
     * 3.
     */
    public class PUSH_INTENT_EXTRA {
        public static final String PUSH_ID = "push_id";
        /**
         * ENABLE_DISABLE, LOGOUT and RIGHTS_CHANGED hold 1, 2 and 3. Because the three differ, a
         * received string compared with equals matches at most one of them.
         */
        public static final String ENABLE_DISABLE = "1";
        public static final String RIGHTS_CHANGED = "3";
        public static final String IS_ENABLE="is_enable";
        /**
         * This LOGOUT is the string 2. It is unrelated to SERVICE_CODE.LOGOUT, which is the int
         * 22, and to SERVICE_URL.LOGOUT, so the simple name must be qualified wherever more than
         * one of these classes is in scope.
         */
        public static final String LOGOUT = "2";
        public static final String RIGHT_LIST = "right_list";
        public static final String PUSH_MESSAGE = "push_message";
        public static final String INTENT_PUSH_STATUS = "push_status";
    }
    /**
     * String keys grouped by feature. A lookup matches only on the quoted text, so two constants
     * with the same text are interchangeable. Renaming a constant leaves the key unchanged, but
     * editing its text changes which entry is matched.
     */
    public static final class PARAMS {
        public static final String MSG = "msg";
        public static final String MESSAGE = "message";
        public static final String DATE = "date";
        public static final String TIME = "time";
        public static final String SKIP_DATA = "skip_data";
        public static final String GET_DATA = "get_data";
        public static final String TOTAL_DATA = "total_data";
        public static final String LAT = "lat";
        /**
         * LAT and LNG are generic keys. EMP_LAT, EMP_LNG, CUST_LAT and CUST_LNG below have their
         * own text, so a value stored under one of these is not found under another.
         */
        public static final String LNG = "lng";
        public static final String ADDRESS = "address";
        public static final String APP_VERSION = "app_version";

        public static final String EMP_CODE = "emp_code";
        public static final String EMP_USERNAME = "emp_username";
        public static final String EMP_PASSWORD = "emp_password";
        public static final String EMP_NAME = "emp_name";
        public static final String EMP_EMAIL = "emp_email";
        public static final String EMP_MOBILE = "emp_mobile";
        public static final String BP_EMP_CODE = "bp_emp_code";
        public static final String EMP_DESIGNATION = "emp_designation";
        public static final String DESIGNATION = "designation";
        public static final String EMP_LOGIN_TYPE = "emp_login_type";
        public static final String EMP_PHOTO = "emp_photo";
        public static final String EMP_ID = "emp_id";
        public static final String EMP_DETAILS = "emp_details";
        public static final String EMP_DOB = "emp_dob";
        public static final String EMP_JOIN_DATE = "emp_join_date";
        public static final String EMP_LEAVE_DATE = "emp_leave_date";
        public static final String EMP_LAT = "emp_lat";
        public static final String EMP_LNG = "emp_lng";
        public static final String EMP_DEVICE_IMEI = "emp_device_imei";
        public static final String EMP_DEVICE_MODEL = "emp_device_model";
        public static final String OLD_PSWD = "old_pswd";
        public static final String NEW_PSWD = "new_pswd";
        public static final String EMP_LEVEL = "emp_level";
        public static final String MAX_PREV_DAYS = "max_previous_days";
        public static final String DIVISION = "division";
        public static final String EMP_IS_ENABLE = "emp_is_enable";
        public static final String EMP_RIGHTS = "emp_rights";
        public static final String RIGHTS_NAME = "rights_name";
        public static final String RIGHTS_ID = "rights_id";
        public static final String STATE = "state";
        public static final String STATE_ID = "state_id";
        public static final String STATE_NAME = "state_name";
        public static final String STATE_LIST = "state_list";
        public static final String DISTRICT_CODE = "district_code";

        public static final String CUST_ID = "cust_id";
        public static final String CUST_CODE = "cust_code";
        public static final String CUSTOMER = "customer";
        public static final String CUSTOMER_CODE = "customer_code";
        public static final String CUSTOMER_LIST = "customer_list";
        public static final String CUST_NAME = "cust_name";
        public static final String CUST_SHOP_NAME = "cust_shop_name";
        public static final String CUST_FNAME = "cust_fname";
        public static final String CUST_LNAME = "cust_lname";
        public static final String C_PERSON = "c_person";
        public static final String CUSTOMER_TYPE = "customer_type";
        public static final String CUST_TYPE = "cust_type";
        public static final String CUST_CITY = "cust_city";
        public static final String SEGMENT = "segment";
        /**
         * Same text as DISTRICT_CODE above, so either constant reads or writes the same entry.
         * Giving one of them new text would split them.
         */
        public static final String CUST_DISTRICT_CODE = "district_code";
        public static final String CUST_MOBILE = "cust_mobile";
        public static final String CUST_PHONE = "cust_phone";
        public static final String CUST_EMAIL = "cust_email";
        public static final String CUST_COUNTRY = "cust_country";
        public static final String CUST_STATUS = "cust_status";
        public static final String CUST_PHOTO = "cust_photo";
        public static final String CUST_OTHER_MOBILE = "cust_other_mobile";
        public static final String OTHER_MOBILE = "other_mobile";
        public static final String CUST_TYPE_ID = "cust_type_id";
        public static final String CUST_TERRITORY = "cust_territory";
        public static final String CUST_ADDRESS = "cust_address";
        public static final String CUST_EMP_CODE = "cust_emp_code";
        public static final String LOCATION = "location";
        /**
         * Not the same key as CUST_TYPE_ID (cust_type_id), even though the names look alike.
         * Likewise CUSTOMER_TYPE and CUST_TYPE are separate keys.
         */
        public static final String CUSTOMER_TYPE_ID = "customer_type_id";
        /**
         * Same text as STATE, so a customer's state and the plain state key match one entry.
         */
        public static final String CUST_STATE = "state";
        public static final String SEGMENT_CODE = "segment_code";
        public static final String CUST_SEGMENT_CODE = "cust_segment_code";
        public static final String CUST_PINCODE = "cust_pincode";
        public static final String DISTRICT_NAME = "district_name";
        public static final String CUST_NIC_NAME = "cust_nick_name";
        public static final String CUST_LAT = "cust_lat";
        public static final String CUST_LNG = "cust_lng";
        public static final String CUST_LAT_ADDR = "cust_loc_addr";
        public static String CUST_LOC_ADDR = "cust_loc_addr";
        public static final String CUST_PRODUCT_CLASS = "cust_product_class";
        public static final String CUST_PRODUCT_CLASS_ID = "cust_product_class_id";
        public static final String CUST_PRODUCT_GROUP = "cust_product_group";
        public static final String CUST_PRODUCT_GROUP_ID = "cust_product_group_id";
        public static final String PRODUCT_GROUP = "product_group";
        public static final String PRODUCT_GROUP_ID = "product_group_id";
        public static final String PHONE_NO = "phone_no";

        //Report Option
        public static final String REPORT_OPTION_LIST = "report_option_list";
        /**
         * REPORT_OPT_ID (report_opt_id) and REPORT_OPTION_ID further down (report_option_id) are
         * different keys. Mixing them up finds no value.
         */
        public static final String REPORT_OPT_ID = "report_opt_id";
        public static final String REPORT_OPTION = "report_option";

//        Visit
        public static final String VISIT = "visit";
        public static final String VISIT_ON = "visit_on";
        public static final String VISIT_DURATION = "visit_duration";
        public static final String VISIT_DISCUSSION = "visit_discussion";
        public static final String VISIT_LIST = "visit_list";
        public static final String VISIT_ID = "visit_id";
        public static final String VISIT_DATE = "visit_date";
        public static final String VISIT_START_TIME = "visit_start_time";
        public static final String VISIT_END_TIME = "visit_end_time";
        public static final String IS_GPS_ON = "is_gps_on";
        public static final String PROD_CLASS = "prod_class";
        public static final String PROD_CLASS_ID = "prod_class_id";
        public static final String HOUR = "hour";
        public static final String MINUTE = "minute";
        public static final String SECOND = "second";
        public static final String REPORT_REMARKS = "report_remarks";
        public static final String REPORT_FIRST_TIME = "report_first_time";
        public static final String REPORT_LAST_TIME = "report_last_time";
        public static final String VISIT_GRAPH = "visit_graph";
        public static final String REPORT_DATE = "report_date";
        public static final String REPORT_MAX_DAYS = "report_max_days";

        //Category List and Sub Category
        public static final String CATEGORY_LIST = "category_list";
        public static final String SUB_CATEGORY_LIST = "sub_category_list";

        //        ites list
        public static final String ITEM_LIST = "item_list";
        public static final String ITEM_GROUP = "item_group";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_DETAILS = "item_details";
        public static final String ITEM_QTY = "item_qty";
        public static final String ITEM_SUB_CATEGORY = "item_sub_category";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String CONTROL_CODE = "control_code";
        public static final String ITEM_TOTAL_AMOUNT = "item_total_amount";
        public static final String ITEM_CODE = "item_code";
        public static final String ITEM_BOX_QTY = "item_box_qty";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_MRP = "item_mrp";
        public static final String ITEM_LINE = "item_line";
        public static final String ITEM_STATUS = "item_status";
        public static final String TOTAL_QTY = "total_qty";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String CART_DETAILS = "cart_details";
        public static final String ITEM_VEHICLES = "item_vehicles";

        //        Bp List
        public static final String BP_LIST = "bp_list";
        public static final String BP_ID = "bp_id";
        public static final String BP_NAME = "bp_name";
        public static final String BP_TYPE = "bp_type";
        public static final String BP_ADD1 = "bp_add1";
        public static final String BP_ADD2 = "bp_add2";
        public static final String BP_ADD3 = "bp_add3";
        public static final String BP_ADD4 = "bp_add4";
        public static final String BP_ADDRESS = "bp_address";
        public static final String BP_CITY = "bp_city";
        public static final String BP_COUNTRY = "bp_country";
        public static final String BP_STATE = "bp_state";
        public static final String BP_CODE = "bp_code";
        public static final String BP_EMAIL = "bp_email";
        public static final String BP_MOBILE = "bp_mobile";
        public static final String BP_PHONE = "bp_phone";
        public static final String BP_C_PERSON = "bp_c_person";
        public static final String BP_STATUS = "bp_status";
        public static final String BP_PINCODE = "bp_pincode";
        public static final String BP_TERRITORY = "bp_territory";

        //        order list
        public static final String ORDER_LIST = "order_list";
        /**
         * Same text as INETNT_EXTRA_TAG.ORDER_ID. The two fields are equal strings, so changing
         * one does not change the other.
         */
        public static final String ORDER_ID = "order_id";
        public static final String ORDER_TOTAL_QTY = "order_total_qty";
        public static final String ORDER_TOTAL_AMOUNT = "order_total_amount";
        public static final String ORDER_STATUS = "order_status";
        public static final String ORDER_DATETIME = "order_datetime";
        public static final String APPROVED_DATETIME = "approved_datetime";
        public static final String COMPLETED_DATETIME = "completed_datetime";
        public static final String ORDER_ON = "order_on";
        public static final String TOTAL_ORDER = "total_order";
        public static final String TOTAL_ORDER_QTY = "total_order_qty";
        /**
         * TOTAL_ORDER_AMT (total_order_amt) and TOTAL_ORDER_AMOUNT two lines down
         * (total_order_amount) are separate keys. The same holds for ORDER_TOTAL_AMOUNT and
         * TOTAL_AMOUNT, so each of these look-alikes matches only its own entry.
         */
        public static final String TOTAL_ORDER_AMT = "total_order_amt";
        public static final String ORDER_GRAPH = "order_graph";
        public static final String TOTAL_ORDER_AMOUNT = "total_order_amount";
        public static final String ORDER_DETAILS = "order_details";

        //        Order details
        public static final String ORDER_REMARKS = "order_remarks";
        public static final String IS_APPROVED = "is_approved";
        public static final String IS_COMPLETED = "is_completed";
        public static final String REQUEST_DATETIME = "request_datetime";
        public static final String ORD_DETAILS_ID = "ord_details_id";
        public static final String ITEM_UNIT = "item_unit";
        public static final String LEFT_ADDRS = "left_addrs";
        public static final String RIGHT_ADDRS = "right_addrs";
        public static final String OPP_ADDRS = "opp_addrs";

        //        Customer Location Update
        public static final String LOCATION_INTERVAL = "location_interval";

        //        Emp Location upload
        public static final String LOCATION_JSON = "location_json";

//       Leave List
        public static final String LEAVE_LIST = "leave_list";
        /**
         * LEAVE_DATE is a different key from LEAVE_FROM_DATE and LEAVE_TO_DATE, and all three
         * differ from the general FROM_DATE and TO_DATE further down.
         */
        public static final String LEAVE_ID = "leave_id";
        public static final String LEAVE_DATE = "leave_date";
        public static final String LEAVE_REASON = "leave_reason";
        public static final String LEAVE_FROM_DATE = "leave_from_date";
        public static final String LEAVE_TO_DATE = "leave_to_date";
        public static final String LEAVE_SESSION = "leave_session";
        public static final String IS_LOGOUT = "is_logout";

//        Leave Type
        public static final String LEAVE_TYPE = "leave_type";
        public static final String LEAVE_TYPE_ID = "leave_type_id";

//        Total graph
        public static final String TOTAL_VISIT = "total_visit";
        /**
         * TOTAL_ORDER_QUANTITY (total_order_quantity) is separate from TOTAL_ORDER_QTY
         * (total_order_qty) above.
         */
        public static final String TOTAL_ORDER_QUANTITY = "total_order_quantity";

        public static final String ATTENDANCE_DATE = "attendance_date";

//        Attendence list
        public static final String ATTENDANCE_LIST = "attendance_list";
        public static final String ATTENDANCE_DETAILS = "attendance_details";
        public static final String EMP_ATTENDANCE = "emp_attendance";
        public static final String TOTAL_ATTENDANCE = "total_attendance";
        public static final String TOTAL_LEAVE = "total_leave";
        public static final String FROM_DATE = "from_date";
        public static final String TO_DATE = "to_date";
        public static final String ATTEND_START_TIME = "attend_start_time";
        public static final String ATTEND_END_TIME = "attend_end_time";

        public static final String DEVICE_BATTERY = "device_battery";
        public static final String DEVICE_SIGNAL = "device_signal";
        public static final String EMP_HEAD_NAME = "emp_head_name";
        public static final String FILTER_BY = "filter_by";
        public static final String FILTER_DURATION = "filter_duration";
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String REPORT_OPTION_ID = "report_option_id";
        public static final String AREA_NAME = "area_name";
        public static final String AREA_ID = "area_id";
        public static final String CITY_NAME = "city_name";
        public static final String LOCATION_ACCURACY = "location_accuracy";
        public static final String TERRITORY_LIST = "territory_list";
        public static final String GROUP_LIST = "group_list";
        public static final String DIVISION_CODE = "division_code";
        public static final String ZONE = "zone";
        public static final String PLANT_NAME = "plant_name";
        public static final String ZONE_ID = "zone_id";
        public static final String DISTRICT_LIST = "district_list";
        public static final String CATEGORY_ID = "category_id";
        public static final String SEGMENT_LIST = "segment_list";
        public static final String PRODUCT_CLASS_LIST = "product_class_list";
        public static final String PRODUCT_GROUP_LIST = "product_group_list";
        public static final String EMP_ZONE_NAME = "emp_zone_name";
        public static final String EMP_ZONE_CODE = "emp_zone_code";
        public static final String EMP_DIVISION = "emp_division";
        public static final String EMP_STATE = "emp_state";
        public static final String EMP_SUP_CODE = "emp_sup_code";
        /**
         * EMP_AREA and EMP_AREA_ID reuse the text of AREA_NAME and AREA_ID, so employee-area and
         * general-area lookups hit the same entries. New text for either one would split them.
         */
        public static final String EMP_AREA ="area_name";
        public static final String EMP_AREA_ID ="area_id";
        public static final String EMP_DEP_NAME ="emp_dep_name";
        public static final String EMP_DEP_CODE ="emp_dep_code";
        public static final String EMP_CITY ="emp_city";
        public static final String EMP_REGID ="emp_regid";
        public static final String ISSUE_TYPE ="issue_type";

        //        Emp Login Model
        public static final String RETURN_TOTAL_AMT = "return_total_amt";
        public static final String RETURN_TOTAL_INVOICE = "return_total_invoice";
        public static final String MASTER_DETAILS ="master_details";
        /**
         * ISSUE_TYPE_ID, ISSUE_TYPE and ISSUE_TYPE_LIST are three separate keys.
         */
        public static final String ISSUE_TYPE_ID ="issue_type_id";
        public static final String ISSUE_TYPE_LIST ="issue_type_list";
        public static final String ISSUE_LIST ="issue_list";
        public static final String ISSUE_ID ="issue_id";
        public static final String ISSUE_SUBJECT ="issue_subject";
        public static final String ISSUE_STATUS ="issue_status";
        public static final String ISSUE_IMAGE ="issue_image";
        public static final String ISSUE_CLOSED_DETAILS ="issue_closed_details";
        public static final String ISSUE_DETAILS ="issue_details";
        public static final String ISSUE_CLOSED_DATE ="issue_closed_date";
        public static final String ISSUE_CLOSED_BY ="issue_closed_by";

//        Notification
        public static final String NOTIFICATION_LIST ="notification_list";

//        Sample
        public static final String SAMPLE = "sample";
        /**
         * ITEM_SAMPLE_LIST differs from the plain SAMPLE key just above, so a list and a single
         * sample entry do not overwrite each other.
         */
        public static final String ITEM_SAMPLE_LIST = "item_sample_list";
        public static final String VEHICLE_BRAND = "vehicle_brand";
        public static final String NICK_NAME = "nick_name";
        public static final String ITEM_TYPE = "item_type";
        public static final String ITEM_DEVISION = "item_devision";
        public static final String ITEM_WHEEL = "item_wheel";

//        Material return

        public static final String INVOICE_NO ="invoice_no";
        public static final String INVOICE_DATE ="invoice_date";
        public static final String LR_NO ="lr_no";
        public static final String LR_DATE ="lr_date";
        public static final String TRANS_NAME ="trans_name";
        public static final String NO_OF_BOX ="no_of_box";
        /**
         * The three reason keys have text used by no other key in PARAMS, so they cannot collide
         * with the invoice and transport keys just above.
         */
        public static final String REASON_ID ="reason_id";
        public static final String REASON_LIST ="reason_list";
        public static final String REASON ="reason";
    }
}
