/*
 * Shared constants for the tracker: the database name, intent actions and extra keys, metadata
 * names, value keys, event names with their string IDs, short parameter keys, and server address
 * parts. All are public static, and all but IS_TEST are final, so they are compile-time constants
 * inlined into the code that uses them, and changing a value means recompiling that code.
 */
package com.braroto.core.util;

public class ConstTracker {
    
    /**
     * Database file name that ManageEvent passes to DaoMaster.DevOpenHelper.
     */
    public static final String TRACKER_DB = "tracker_db";
    
    /**
     * Intent action string and extra keys for notification clicks; senders and receivers must use
     * the same values.
     */
    public static final String ACTION_REGISTER_CLICK = "com.com.example.interactive.action.intent.notification";
    public static final String ACTION = "action";
    /**
     * NOTIFICATION_ID and KEY_NOTIFICATION_ID are separate keys with different text, so the key
     * used to write must match the key used to read.
     */
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String KEY_NOTIFICATION_ID = "key_notification_id";
    
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    
    public static final String GCM_SENDER_ID        = "SENDER_ID_GCM";
    public static final String UPDATE_GCM       	= "updategcm";
    /**
     * The standard GCM receive broadcast action, spelled out in full.
     */
    public static final String KEY_RECEIVER_ACTION       					= "com.google.android.c2dm.intent.RECEIVE";
    public static final String KEY_RECEIVER_EVENT_ACTION       				= "key_receiver_event_action";
    public static final String KEY_RECEIVER_TRASMIT_REGID_PSHID       		= "key_receiver_trasmit_regid_pshid";
    public static final String KEY_RECEIVER_NOTIFICATION_CLICK       		= "key_receiver_notificatio_click";
    public static final String ACTION_UPDATE_GCM   							= "com.com.example.interactive.tracker.updategcm";
    /**
     * Begins with a dot, unlike the full action strings above.
     */
    public static final String ACTION_TRASMIT_REGID_PSHID 					= ".intent.trasmitregidpshid";
    
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    
    public static final String KEY_METADATA_GCM_PROJECT_NUM ="GcmSender";
    public static final String KEY_METADATA_APP_ID ="TatsAppId";
    public static final String KEY_METADATA_ENVIROMENT ="TatsEnvironment";
    public static final String KEY_METADATA_LOG_LEVEL ="TatsLogLevel";
    public static final String KEY_METADATA_ENABLED_EVENTDRIVEN_CS ="EnabledEventDrivenCS";
    
    public static final String KEY_GCM 			= "key_gcm";
    public static final String KEY_FB 			= "key_fb";
    public static final String KEY_PROFILE_ID 	= "key_profile_id";
    
    public static final String KEY_INSTALL = "install";
    public static final String KEY_VERSION = "version";
    public static final String KEY_ALLOW_MULTIPLE = "key_allow_multiple";
    public static final String KEY_ADVERTISE_ID = "key_advertise_id";
    public static final String KEY_DEVICE_ADV_ID = "key_device_adv_id";
    public static final String KEY_REFERRER = "referrer";
    public static final String KEY_QUEUESIZE = "queuesize";
    public static final String KEY_USER_AGENT = "key_user_agent";
    
    public static final String KEY_PUSHID_ARRIVED 	= "key_pushid_arrived";
    public static final String KEY_REGID_ARRIVED 	= "key_regid_arrived";
    public static final String EXTRA_DATA			= "extra_data";
    public static final String EXTRA_MESSAGE 		= "message";
    public static final String KEY_START_TRACK 		= "key_start_track";
    public static final String KEY_ACO_ID_KEY 		= "aco_id";
    public static final String KEY_PSH_ID			= "key_psh_id";
    
    /**
     * Message what codes; JsonHandlerTaskSender posts its completion with what 1, the same value
     * as RESPONSE_TATS.
     */
    public static final int    HANDLE_SAVE_LINK     = 2;
    public static final int	   RESPONSE_TATS        =1;
    
    
    /**
     * Date pattern in the SimpleDateFormat letter style: four-digit year, then MM for month and mm
     * for minutes, with HH giving a 24-hour clock, so letter case matters.
     */
    public static final String FORMATTER_TEMPLATE="yyyy-MM-dd HH:mm:ss";
    
    
    /**
     * Event names; each has a matching string ID in the block below, such as INSTALL with
     * INSTALL_ID.
     */
    public static final String LATITUDE 			="latitude";
    public static final String LONGITUDE 			="longitude";
    public static final String USER_PROFILE 			="USER_ID";
    public static final String GCM 					= "GCM";
    public static final String CUSTOM_EVENT			= "EVENT";
    public static final String CUSTOM_EVENT_VALUE	= "EVENT_VALUE";
    public static final String SUBSCRIPTION			= "SUBSCRIPTION";
    public static final String CONVERSION			= "CONVERSION";
    public static final String PURCHASE_VALUE		= "PURCHASE";
    public static final String INSTALL				= "INSTALL";
    public static final String UPDATE				= "UPDATE";
    public static final String VALUE_INSTALLED		= "installed";
    public static final String CLOSE				= "CLOSE";
    public static final String OPEN					= "OPEN";
    public static final String CLICK_NOTIFICATION	= "NOTIFICATION_CLICK";
    public static final String UNDEFINED			= "UNDEFINED";
    public static final String REFERRER_RECEIVE			= "REFERRER_RECEIVE";
    public static final String GCM_UPDATE			= "GCM_UPDATE";
    public static final String ADVID				= "ANDROID_ADVID";
    
    /**
     * Event IDs are held as strings and are not listed in numeric order: USER_PROFILE_ID "10"
     * comes before GCM_ID "9".
     */
    public static final String INSTALL_ID		="1";
    public static final String UPDATE_ID		="2";
    public static final String OPEN_ID			="3";
    public static final String CLOSE_ID			="4";
    public static final String SUB_ID			="5";
    public static final String CONVERSION_ID	="6";
    public static final String GCM_UPDATE_ID	="7";
    public static final String REFERRER_RECEIVE_ID	="8";
    public static final String USER_PROFILE_ID="10";
    public static final String GCM_ID			=			"9";
    public static final String UNDEFINED_ID		=			"-1";
    public static final String ADVID_ID			=			"12";
    public static final String PURCHASE_VALUE_ID=			"42";
    public static final String CLICK_NOTIFICATION_ID=		"43";
    
    // All android parameters 
    
    public static final String appId		= "ts31";
    /**
     * Short parameter keys of the form ts plus a number, each constant named after the value it
     * labels.
     */
    public static final String androidId	= "ts46";
    public static final String androidIdMd5 = "ts47";
    public static final String androidIdSha1 = "ts48";
    public static final String odin			 = "ts49";
    public static final String androidDeviceId = "ts45";
    //  macAddressssss
    public static final String macAddress		= "ts50";
    /**
     * MAC address variants, each under its own key from ts50 to ts59.
     */
    public static final String macAddressl		= "ts51";
    public static final String macAddressAlpha = "ts52";
    public static final String macAddressAlphal = "ts53";
    public static final String macAddressSha1 	= "ts54";
    public static final String macAddressSha1l 	= "ts55";
    public static final String macAddressMD5	= "ts56";
    public static final String macAddressMD5l	= "ts57";
    public static final String macAddressAlphalMD5	= "ts58";
    public static final String macAddrAlphalSha1		= "ts59";
    
    public static final String unid  	   = "ts60";
    public static final String make        = "ts61";
    public static final String model       = "ts62";
    public static final String carrier     = "ts63";
    public static final String osVersion   = "ts64";
    
    public static final String countryCode  = "ts65";
    public static final String language  	= "ts66";
    public static final String packageName  = "ts67";
    public static final String packageAppName  = "ts68";
    public static final String packageAppVersion = "ts69";
    
    public static final String cUserAgent  		= "ts71";
    public static final String ip       		= "ts73";
    public static final String profile_id  		= "ts74";
    public static final String networkCode  		= "ts75";
    public static final String screenDensity  		= "ts76";
    public static final String connType  		= "ts77";
    public static final String screenSize  		= "ts78";
    public static final String eventDate  		= "ts79";
    public static final String action  			= "ts80";
    public static final String actionId  			= "ts81";
    
    public static final String currencyCode		= "ts82";
    public static final String facebookId  		= "ts83";
    public static final String installDate  	= "ts84";
    public static final String m_country_name  	= "ts85";
    public static final String m_city_code  	= "ts86";
    public static final String m_city_name  	= "ts87";
	public static final String m_time_zone  	= "ts88";
	public static final String m_user_notification_id	= "ts89";
	public static final String m_version_lib  			= "ts98";
	public static final String trackingId				= "ts117";
	public static final String referrer  				= "ts117";
	public static final String m_push_msg_id  			= "ts118";
	public static final String m_android_advid  		= "ts121";
	public static final String custom_event_value 		= "ts131";
	public static final String notification_id 			= "ts132";
    
    /**
     * The only non-final field here, so it can be changed at run time.
     */
    public static boolean IS_TEST = false;
    /**
     * Host and path parts; HOST_TEST and PATH_TEST mirror them, and the path is the same in both.
     */
    public static final String HOST 	= "tracking.example";
	public static final String PATH 	= "/ts_m";
	
    public static final String HOST_TEST 	= "beta.tracking.example";
	public static final String PATH_TEST 	= "/ts_m";
	
	/**
	 * Port 80 is the default port for the http scheme.
	 */
	public static final int PORT 	= 80;
	public static final String SCHEME = "http";
	
	public static final String TEST_REFERRER = "123";
}
