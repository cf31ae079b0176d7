/*
 * Keeps the logged-in user's details in the "UserInfo" preference file: phone with country code,
 * name, password, id, access token and permission ids. The password is encrypted with
 * PasswordCipher on write and decrypted on read, and the name and id are also copied to
 * Crashlytics when Fabric is running. Permission ids are stored as a string set and cached in
 * memory as a SparseBooleanArray, so clear and setPermission both reset that cache.
 */
package com.dortevel.menu.dao.config;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.crashlytics.android.Crashlytics;
import com.dortevel.menu.lib.utils.common.PasswordCipher;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;

import io.fabric.sdk.android.Fabric;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>用户信息</p>
 */
public final class UserInfo {

    private static final String FILE_NAME = "UserInfo";

    private static final String COUNTRY_CODE = "country_code";

    private static final String PHONE = "PHONE";

    private static final String USER_NAME = "username";

    private static final String PWD = "pwd";

    private static final String USER_ID = "USERID";

    private static final String ACCESS_TOKEN = "ACCESSTOKEN";

    private static final String PERMISSION = "permission";

    /**
     * In-memory copy of the stored permissions; null means not loaded yet, and hasPermission fills
     * it on first use.
     */
    private static SparseBooleanArray permissionArray = null;


    public static void clear() {
        PreferenceUtils.clear(FILE_NAME);
        // Dropping the cache makes the next hasPermission reload from the now-empty file, which
        // answers false for every index.
        permissionArray = null;
    }

    /**
     * 获取登陆用户的国家码（如86，1等）
     */
    public static int getCountryCode() {
        // 86 is returned until setPhone has stored a code.
        return PreferenceUtils.get(FILE_NAME, COUNTRY_CODE, 86);
    }

    /**
     * 获取登陆用户的手机号码
     */
    public static String getPhone() {
        return PreferenceUtils.get(FILE_NAME, PHONE, "");
    }

    public static void setPhone(int countryCode, String phone) {
        PreferenceUtils.put(FILE_NAME, COUNTRY_CODE, countryCode);
        PreferenceUtils.put(FILE_NAME, PHONE, phone);
    }

    public static String getUserName() {
        return PreferenceUtils.get(FILE_NAME, USER_NAME, "");
    }

    public static void setUserName(String userName) {
        PreferenceUtils.put(FILE_NAME, USER_NAME, userName);
        // The name is passed to Crashlytics only when Fabric.isInitialized() returns true. It is saved either
        // way.
        if (Fabric.isInitialized()) {
            Crashlytics.setString("user_name", userName);
        }
    }

    public static String getPWD() {
        String password = PreferenceUtils.get(FILE_NAME, PWD, "");
        // An empty value means no password and is returned without decrypting; anything else goes
        // through PasswordCipher.decrypt.
        if (!password.isEmpty()) {
            return PasswordCipher.decrypt(password);
        }
        return password;
    }

    public static void setPWD(String pwd) {

        if (TextUtils.isEmpty(pwd)) { // 空密码则存储空
            PreferenceUtils.put(FILE_NAME, PWD, pwd);
        } else {
            PreferenceUtils.put(FILE_NAME, PWD, PasswordCipher.encrypt(pwd));
        }
    }

    public static int getUserID() {
        // -1 is returned when no user id is stored.
        return PreferenceUtils.get(FILE_NAME, USER_ID, -1);
    }

    public static void setUserID(int userID) {
        PreferenceUtils.put(FILE_NAME, USER_ID, userID);
        if (Fabric.isInitialized()) {
            Crashlytics.setInt("user_id", userID);
        }
    }

    public static String getAccessToken() {
        return PreferenceUtils.get(FILE_NAME, ACCESS_TOKEN, "");
    }

    public static void setAccessToken(String token) {
        PreferenceUtils.put(FILE_NAME, ACCESS_TOKEN, token);
    }

    public static boolean hasPermission(int index) {
        if (permissionArray == null) {
            permissionArray = new SparseBooleanArray();

            // Ids are stored as decimal strings, e.g. {"2","5"}, and turned back into int keys
            // here.
            Set<String> permissions = PreferenceUtils.get(FILE_NAME, PERMISSION, (Set<String>) null);
            if (permissions != null) {
                Object[] objs = permissions.toArray();
                for (Object obj : objs) {
                    permissionArray.put(Integer.valueOf((String) obj), true);
                }
            }
        }

        // Indexes not in the set read false, e.g. 3 with the set above.
        return permissionArray.get(index);
    }

    public static void setPermission(int[] per) {
        if (permissionArray == null) {
            permissionArray = new SparseBooleanArray();
        } else {
            // Old entries are removed so the cache holds exactly the new ids, matching the set
            // saved below.
            permissionArray.clear();
        }

        Set<String> permissions = new HashSet<>();
        for (int i = 0; i < per.length; i++) {
            permissions.add(String.valueOf(per[i]));
            permissionArray.put(per[i], true);
        }

        PreferenceUtils.put(FILE_NAME, PERMISSION, permissions);
    }

}
