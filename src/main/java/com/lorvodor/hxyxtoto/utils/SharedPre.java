/*
 * Holds string key constants grouped by topic into nested abstract classes that act only as
 * namespaces. The topics are app settings, the user's profile, the default and located addresses,
 * login fields and service phone numbers. The file has no behavior; other code reads these values
 * by name.
 */
package com.lorvodor.hxyxtoto.utils;

public class SharedPre {
    /**
     * Keys for the access token and the theme settings of the different store and service
     * sections.
     */
    public static abstract class APP {
        public static final String ACCESS_TOKEN = "access_token";
        public static final String THEME_STORE = "theme_store";
        public static final String INTEGRAL_THEME_STORE = "theme_integral";
        public static final String SX_THEME_STORE = "sx_theme_store";
        public static final String THEME_SERVICE = "theme_service";

    }

    /**
     * Every user key starts with "user_", which keeps it apart from the address keys that use
     * words such as name and mobile.
     */
    public static abstract class User {
        public static final String NICKNAME = "user_nick_name";
        public static final String NAME = "user_name";
        public static final String MOBILE = "user_mobile";
        public static final String BIRTH = "user_birth";
        public static final String SEX = "user_sex";
        public static final String ICON = "user_icon";
        public static final String PRINCIPAL_GROUP_UIDS = "user_principal_group_uids";
        public static final String UID = "user_uid";
    }

    public static abstract class DefaultAddress {
        public static final String PK = "pk";
        /**
         * Unlike the other keys, CITY through STREETCODE are not final, so these five values can
         * be reassigned while the app runs.
         */
        public static String CITY = "city";
        public static String DISTRICT = "cityDistrict";
        public static String REGION = "region";
        public static String STREET = "streetData";
        public static String STREETCODE = "streetCode";
        public static final String LINE = "line1";
        public static final String NAME = "firstName";
        public static final String MOBILE = "cellphone";

    }
    //    定位地址
    public static abstract class CurrentAddress {
        public static final String CODE = "code";
        public static final String NAME = "name";
    }

    /**
     * Keys for the remembered account and password.
     */
    public static abstract class Login {
        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
    }
    /**
     * Keys for the two service phone numbers.
     */
    public static abstract class Other {
        public static final String SERVICE_TELL = "serviceTell";
        public static final String SERVICE_400_TELL = "service400Tell";
    }

}
