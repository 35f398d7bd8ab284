/*
 * Holds app-wide constants: two numeric values, an app id string, and the string keys used to put
 * data into key-value stores and read it back, such as the Bundles UIManager fills before starting
 * a screen. A key matches only by its exact string, so writer and reader must use the same
 * constant, and no two keys may share a value; every value here is distinct.
 */
package com.mirorix.pigeonpost.framework.contant;

/**
 * <p>Description: 全局常量 <p>
 *
 */

public class MConstants {
    public static final int DELAYED_TIME = 1000;
    public static final int LIMIT = 10;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * The _F and _T keys come in pairs with the same base, so one set of fields can be stored
     * twice, once per side, without the two copies overwriting each other.
     */
    public static final String KEY_BUILDING_F = "key_building_f";
    public static final String KEY_BUILDING_T = "key_building_t";

    public static final String KEY_NAME_F = "key_name_f";
    public static final String KEY_NAME_T = "key_name_t";

    /**
     * The constant names say ADDRES but the values say address, so code must refer to the constant
     * rather than typing a literal built from the name.
     */
    public static final String KEY_ADDRES_F = "key_address_f";
    public static final String KEY_ADDRES_T = "key_address_t";

    public static final String KEY_ADDRES_ID_F = "key_address_id_f";
    public static final String KEY_ADDRES_ID_T = "key_address_id_t";

    public static final String KEY_PHONE_F = "key_phone_f";
    public static final String KEY_PHONE_T = "key_phone_t";


    public static final String KEY_LNG_F = "key_lng_f";
    public static final String KEY_LAT_F = "key_lat_f";

    public static final String KEY_LNG_T = "key_lng_t";
    public static final String KEY_LAT_T = "key_lat_t";


    //Order
    public static final String KEY_HOUSE = "key_house";
    public static final String KEY_ADDRES_DETAIL_F = "key_address_detail_f";
    public static final String KEY_ADDRES_DETAIL_T = "key_address_detail_t";


    public static final String KEY_FROM_BEAN = "key_from_bean";
    public static final String KEY_TO_BEAN = "key_to_bean";


    public static final String KEY_NAME = "key_name";
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_ADDRES = "key_address";
    public static final String KEY_ADDRES_DETAIL = "key_address_detail";
    public static final String KEY_ADDRES_ID = "key_address_id";

    public static final String KEY_PARK_NAME = "key_park_name";
    public static final String KEY_PARK_ID = "key_park_id";
    public static final String KEY_INFO_TYPE = "key_info_type";



    public static final String KEY_PWD = "key_pwd";
    public static final String KEY_LAT = "key_lat";
    public static final String KEY_LNG = "key_lng";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_ID = "key_id";
    public static final String KEY_ORDER_TYPE = "key_order_type";
    public static final String DELIVERY_TYPE = "delivery_type";
}
