/*
 * Static helpers that read and write the SDK's private preferences file, the manifest meta-data,
 * package details, device identifiers and their hashes, telephony and network state, screen, time,
 * currency and location. Nearly every getter turns a missing value, a null from the system or a
 * caught exception into "", so callers can join results without null checks. All MAC variants
 * start from getMacAddr, and all hashed ids go through one hex-encoding digest helper that maps
 * empty input to "". getUnid and saveGPSData write to the same file that getStringFromSP reads.
 */
package com.braroto.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.braroto.core.configuration.ManageFacebook;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers of the SDK: its shared preferences, the manifest meta-data, app, device and
 * network data. Data that the device does not have gives "" rather than an error.
 */
public class UtilsBucksTracks {

    /**
     * Every value this class stores lives in this one private file: the referrer, the Facebook
     * fallback, the location keys and the generated id.
     */
    private static final String PREFS_NAME = "buckstracks_prefs";
    /**
     * The key is private, so only getUnid reads or writes it.
     */
    private static final String KEY_UNID = "key_unid";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Shared preferences

    public static String getStringFromSP(Context context, String key) {
        // A key that was never stored gives the "" default, so callers get "" rather than null.
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void saveStringInSP(Context context, String key, String value) {
        // commit writes synchronously and returns only after the file is on disk, so a saved value
        // survives a process that dies right after; on the main thread this costs disk I/O.
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanFromSP(Context context, String key) {
        // Absent keys read as false, so isThereThatKeyInSP is the only way to tell "never set"
        // from "set to false".
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanInSP(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isThereThatKeyInSP(Context context, String key) {
        return prefs(context).contains(key);
    }

    // Manifest meta-data

    private static String getMetadata(Context context, String key) {
        // Without GET_META_DATA the metaData bundle stays null; values of any type go through
        // String.valueOf, so a value declared as an integer comes back as its decimal text.
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // An app with no meta-data block has a null bundle; that case and an absent key both
            // give "".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMetadataAppId(Context context) {
        return getMetadata(context, ConstTracker.KEY_METADATA_APP_ID);
    }

    public static String getMetadataGcmProjectNumb(Context context) {
        return getMetadata(context, ConstTracker.KEY_METADATA_GCM_PROJECT_NUM);
    }

    public static String getMetadataEnviroment(Context context) {
        return getMetadata(context, ConstTracker.KEY_METADATA_ENVIROMENT);
    }

    public static String getMetadataLogLevel(Context context) {
        return getMetadata(context, ConstTracker.KEY_METADATA_LOG_LEVEL);
    }

    // The app

    private static PackageInfo getPackageInfo(Context context) {
        // Flags 0 fetch only the basic fields, which is all that versionCode, versionName and
        // firstInstallTime need; a null here makes the getters below return "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version code, which every update of the app raises. */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getApplicationName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getInstallDate(Context context) {
        PackageInfo info = getPackageInfo(context);
        // firstInstallTime is in milliseconds since the epoch and is formatted with the same
        // template as event dates.
        return info == null ? "" : format(new Date(info.firstInstallTime));
    }

    public static String getReferrer(Context context) {
        // Returns "" until something saves a value under KEY_REFERRER in this preferences file.
        return getStringFromSP(context, ConstTracker.KEY_REFERRER);
    }

    public static Intent getLauncherIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package manager gives null when the app has no launcher activity; the fallback is a
        // bare MAIN intent limited to this package, so callers always get an Intent.
        return intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
    }

    public static boolean isIntentActionAvailable(Context context, String action) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can resolve for an implicit intent.
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static String getFacebookId(Context context) {
        // Any exception from ManageFacebook falls back to the value last saved under KEY_FB, or ""
        // if none was saved.
        try {
            return new ManageFacebook(context).getFacebookAttributionId();
        } catch (Exception e) {
            return getStringFromSP(context, ConstTracker.KEY_FB);
        }
    }

    /** The advertising id of Google Play services; throws when they are not there. */
    public static String getAdvertisingIdClient(Context context) throws IOException {
        // The call blocks while Play services answer, so it belongs off the main thread.
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    // Device ids and their hashes

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null when the setting is unavailable; mapping it to "" makes getOdin return "" as well.
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        // Without the phone-state permission getDeviceId throws SecurityException; that, like a
        // device with no telephony service (a null manager), gives "".
        try {
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** ODIN-1: the SHA-1 of the Android id. */
    public static String getOdin(Context context) {
        // An empty Android id gives "" rather than the SHA-1 of an empty string, because hash
        // short-circuits.
        return sha1(getAndroidId(context));
    }

    /** A random id made once per install. */
    public static String getUnid(Context context) {
        String unid = getStringFromSP(context, KEY_UNID);
        // The first call on an install finds "" and stores a fresh random UUID; later calls return
        // that same string until the app data is cleared.
        if (unid.isEmpty()) {
            unid = UUID.randomUUID().toString();
            saveStringInSP(context, KEY_UNID, unid);
        }
        return unid;
    }

    private static String hash(String algorithm, String text) {
        // Empty or null input gives "", so an absent id stays absent instead of turning into the
        // fixed digest of the empty string.
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 prints as ff rather than
                // ffffffff, and %02x pads 0x0a to 0a; MD5 yields 32 characters, SHA-1 yields 40.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing algorithm or an unsupported encoding also gives "".
            return "";
        }
    }

    public static String md5Hashing(String text) {
        return hash("MD5", text);
    }

    public static String sha1(String text) {
        return hash("SHA-1", text);
    }

    // MAC address: as the device gives it (upper case), lower case, without colons ("alpha"), and hashed

    public static String getMacAddr(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // Upper case is the base form: a device reporting aa:bb:cc:dd:ee:ff gives
            // AA:BB:CC:DD:EE:FF here, and every variant below derives from it.
            return mac == null ? "" : mac.toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddressl(Context context) {
        return getMacAddr(context).toLowerCase(Locale.US);
    }

    public static String getMacAddressAlpha(Context context) {
        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF here, and aabbccddeeff in the lower-case alphal
        // form.
        return getMacAddr(context).replace(":", "");
    }

    public static String getMacAddressAlphal(Context context) {
        return getMacAddressl(context).replace(":", "");
    }

    public static String getMacAddressSha1(Context context) {
        // Upper and lower case give different digests, so each hashed variant is a distinct id; an
        // empty MAC hashes to "".
        return sha1(getMacAddr(context));
    }

    public static String getMacAddressSha1l(Context context) {
        return sha1(getMacAddressl(context));
    }

    public static String getMacAddressMD5(Context context) {
        return md5Hashing(getMacAddr(context));
    }

    public static String getMacAddressMD5l(Context context) {
        return md5Hashing(getMacAddressl(context));
    }

    public static String getMacAddressAlphalMD5(Context context) {
        return md5Hashing(getMacAddressAlphal(context));
    }

    public static String getMacAddrAlphalSha1(Context context) {
        return sha1(getMacAddressAlphal(context));
    }

    // Telephony and network

    private static TelephonyManager telephony(Context context) {
        // May be null on devices without telephony; every caller checks for null except
        // getDeviceId, which relies on its catch.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = telephony(context);
        String iso = tm == null ? null : tm.getSimCountryIso();
        // With no SIM the locale's country is used instead, so SIM iso "us" and a default locale
        // of en_US both give "US"; a locale without a country gives "".
        if (iso == null || iso.isEmpty()) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.US);
    }

    public static String getNetworkCode(Context context) {
        TelephonyManager tm = telephony(context);
        // The operator code is the digits MCC followed by MNC, or "" when the device is not
        // registered.
        String code = tm == null ? null : tm.getNetworkOperator();
        return code == null ? "" : code;
    }

    public static String getNetworkName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo needs ACCESS_NETWORK_STATE; null means there is no default network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** WIFI, MOBILE, ... or "" when there is no connection. */
    public static String getConnType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but still connecting counts as offline.
        return info != null && info.isConnected();
    }

    /** The first IPv4 address of the device that is not a loopback one. */
    public static String getIpAddress() {
        try {
            // Walks interfaces in the order the system lists them and returns the first IPv4
            // match, so with Wi-Fi and mobile both up the answer depends on that order. IPv6-only
            // devices get "", and a null interface list makes Collections.list throw, which the
            // catch logs.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            BucksLog.w("UtilsBucksTracks", "no IP address: " + e);
        }
        return "";
    }

    // Screen, time, money, place

    public static String getScreenDensity(Context context) {
        // densityDpi is dots per inch, for example 480, not the scale factor.
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, for example 1080x1920 in portrait.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    private static String format(Date date) {
        // A new SimpleDateFormat is built per call because the class is not thread-safe; the date
        // is printed in the default time zone.
        return new SimpleDateFormat(ConstTracker.FORMATTER_TEMPLATE, Locale.US).format(date);
    }

    /** The time the event with this id is built. */
    public static String getEventDate(Context context, String actionId) {
        // The result is always the current time at the moment of the call.
        return format(new Date());
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCurrencyCode(Context context) {
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale without a country,
            // such as plain "en"; that case gives "".
            return Currency.getInstance(context.getResources().getConfiguration().locale).getCurrencyCode();
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the last known location, if any, under LATITUDE and LONGITUDE. */
    public static void saveGPSData(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Keeps the most recent fix among the enabled providers, compared by getTime: a GPS
            // fix 10 minutes old loses to a network fix 1 minute old. Without location permission
            // getLastKnownLocation throws SecurityException, which is caught and logged.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // Nothing is written when no provider has a fix, so earlier coordinates stay in place;
            // the values are stored as strings and must be parsed back.
            if (best != null) {
                saveStringInSP(context, ConstTracker.LATITUDE, String.valueOf(best.getLatitude()));
                saveStringInSP(context, ConstTracker.LONGITUDE, String.valueOf(best.getLongitude()));
            }
        } catch (Exception e) {
            BucksLog.w("UtilsBucksTracks", "no location: " + e);
        }
    }
}
