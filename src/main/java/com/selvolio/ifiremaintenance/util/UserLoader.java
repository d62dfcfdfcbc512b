/*
 * Keeps the signed-in session in a private SharedPreferences file named "userinfo" and mirrors it
 * into static fields of IFireApplication. initUser reads the saved token, username and nickname,
 * rebuilds HTTP cookies from CookieStro records into the shared cookie store, and sets the access
 * token and current user. saveuser writes the application's token and user back to the file, and
 * deleteuser wipes the file, the cookie store and the stored user. The other methods start
 * LoginActivity and/or broadcast an "exit" action whose "activities" extra lists activity class
 * names.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.bean.CookieStro;
import com.selvolio.ifiremaintenance.bean.User;
import com.selvolio.ifiremaintenance.module.LoginActivity;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.cookie.Cookie;

public class UserLoader {
    /**
     * The exit-broadcast Intent most recently built by TurnToLogin, lossToken or TurnToPage; each
     * call overwrites it.
     */
    protected static Intent gointent;
    private static long time;
    private static String token;
    private static String username;
    private static String password;
    private static boolean check;
    private static String nickname;
    /**
     * Preferences handle, reassigned from the given Context by each method that takes one.
     */
    private static SharedPreferences userinfo;

    /**
     * Loads the saved session into IFireApplication. Cookies are rebuilt only when a username was
     * saved and CookieStro.getall() returns non-null. A missing key reads as an empty string and
     * is then skipped, so existing application values are kept.
     */
    public static void initUser(Context context) {
        time = System.currentTimeMillis();
        userinfo = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        token = userinfo.getString("token", "");
        username = userinfo.getString("username", "");
        nickname = userinfo.getString("nickname", "");
        if (!username.equals("") && CookieStro.getall() != null) {
            for (final CookieStro cook : CookieStro.getall()) {
                // Adapts one CookieStro record to the HttpClient Cookie interface. Each getter
                // reads the captured record on every call rather than copying its fields.
                Cookie cookie = new Cookie() {

                    @Override
                    public boolean isSecure() {
                        return cook.Secure;
                    }

                    @Override
                    public boolean isPersistent() {
                        return cook.Persistent;
                    }

                    // Reports the cookie as never expired, whatever date is passed.
                    @Override
                    public boolean isExpired(Date date) {
                        return false;
                    }

                    @Override
                    public int getVersion() {
                        return cook.cookieVersion;
                    }

                    @Override
                    public String getValue() {
                        return cook.values;
                    }

                    // Ports are stored as numbers joined by "||", so "80||443" yields {80, 443}. A
                    // piece that is not an integer throws NumberFormatException. When there is no
                    // port string the result is null.
                    @Override
                    public int[] getPorts() {
                        if (cook != null && cook.cookiePorts != null) {
                            String[] ports = cook.cookiePorts.split("\\|\\|");
                            int[] result = new int[ports.length];
                            for (int i = 0; i < ports.length; i++) {
                                result[i] = Integer.parseInt(ports[i]);
                            }
                            return result;
                        }
                        return null;
                    }

                    @Override
                    public String getPath() {
                        return cook.cookiePath;
                    }

                    @Override
                    public String getName() {
                        return cook.name;
                    }

                    // The expiry is recomputed on each call as the current time plus a fixed
                    // offset, so it keeps moving forward.
                    @Override
                    public Date getExpiryDate() {
                        return new Date(System.currentTimeMillis() + 1827387392L);
                    }

                    @Override
                    public String getDomain() {
                        return cook.cookieDomain;
                    }

                    @Override
                    public String getCommentURL() {
                        return null;
                    }

                    @Override
                    public String getComment() {
                        return null;
                    }
                };
                IFireApplication.cookieStore.addCookie(cookie);
            }
        }
        if (!token.equals(""))
            IFireApplication.Access_Token = token;
        if (!username.equals("")) {
            // Looks up the stored User record by the saved username.
            IFireApplication.user = User.getUser(username);
        }
    }

    /**
     * The file is cleared and committed first, then only the fields present are written. With a
     * null user only the token is saved. The password and check values come from this class's
     * static fields. The key "remeberme" must be read back with exactly this spelling.
     */
    public static void saveuser(Context context) {
        userinfo = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userinfo.edit();
        edit.clear().commit();
        if (IFireApplication.Access_Token != null)
            edit.putString("token", IFireApplication.Access_Token);
        if (IFireApplication.user != null) {
            edit.putString("username", IFireApplication.user.username);
            edit.putString("nickname", IFireApplication.user.nickname);
            edit.putString("password", UserLoader.password);
            edit.putBoolean("remeberme", UserLoader.check);
        }
        edit.commit();
    }

    /**
     * Clears the preferences and the shared cookie store. When a user is set, it also deletes that
     * user's stored record and nulls IFireApplication.user.
     */
    public static void deleteuser(Context context) {
        userinfo = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userinfo.edit();
        edit.clear().commit();
        IFireApplication.cookieStore.clear();
        if (IFireApplication.user != null) {
            User.deleteUser(IFireApplication.user.username);
            IFireApplication.user = null;
        }
    }

    /**
     * Only status 401 does anything: it starts LoginActivity in a new task, so a non-Activity
     * context works, then broadcasts the exit action naming LoginActivity. Other codes are
     * ignored.
     */
    public static void TurnToLogin(int statusCode, Context context) {
        switch (statusCode) {
            case 401: {
                Intent islogin = new Intent(context, LoginActivity.class);
                islogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(islogin);
                gointent = new Intent("com.selvolio.ifiretreasure.exit");
                ArrayList<String> activities = new ArrayList<String>();
                activities.add(LoginActivity.class.getName());
                gointent.putStringArrayListExtra("activities", activities);
                context.sendBroadcast(gointent);
            }
            break;
        }
    }

    /**
     * Uses the application instance as the context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     * Before starting the login screen it shows a short toast, and the broadcast list names both
     * LoginActivity and MainActivity.
     */
    public static void lossToken() {
        Toast.makeText(IFireApplication.instance, "登录失效，请重新登录!",
                Toast.LENGTH_SHORT).show();
        Intent islogin = new Intent(IFireApplication.instance,
                LoginActivity.class);
        islogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IFireApplication.instance.startActivity(islogin);
        gointent = new Intent("com.selvolio.ifiretreasure.exit");
        ArrayList<String> activities = new ArrayList<String>();
        activities.add(LoginActivity.class.getName());
        activities.add(MainActivity.class.getName());
        gointent.putStringArrayListExtra("activities", activities);
        IFireApplication.instance.sendBroadcast(gointent);
    }

    /**
     * Only broadcasts and starts no activity. The list holds the given classes' names in argument
     * order, and calling with no classes sends an empty list.
     */
    public static void TurnToPage(Context context, Class<?>... argms) {
        gointent = new Intent("com.selvolio.ifiretreasure.exit");
        ArrayList<String> activities = new ArrayList<String>();
        for (int i = 0; i < argms.length; i++) {
            activities.add(argms[i].getName());
        }
        gointent.putStringArrayListExtra("activities", activities);
        context.sendBroadcast(gointent);
    }
}
