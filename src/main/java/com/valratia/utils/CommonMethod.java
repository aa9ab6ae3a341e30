/*
 * Static helpers shared across the app: input checks and masking, number, time and price
 * formatting, drawable builders, keyboard, network and device queries, push-alias binding, and
 * order maths over SellerOrderShopBean. The navigation methods all follow one pattern. Each saves
 * a role type through PrefUtil, builds a JSON tab configuration from parallel comma-separated
 * lists, starts the "navigation" StubActivity, then finishes every activity in
 * AppContext.stubActivityList and the caller. The order helpers turn a shop's goods list into
 * request beans or money totals through Arith. Mutable static state is limited to the
 * click-debounce timestamp and the cached TelephonyManager; the screen width is cached on
 * AppContext.
 */
package com.valratia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.valratia.AppConstants;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.StubActivity;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerGoodsCouponGoodsRequestBean;
import com.valratia.seller.bean.SellerOrderGoodsBean;
import com.valratia.seller.bean.SellerOrderShopBean;
import com.valratia.seller.bean.SellerShopCouponGoodsRequestBean;
import com.valratia.seller.bean.SellerShopGoldGoodsRequestBean;
import com.valratia.seller.bean.SellerShopPromotionGoodsRequestBean;
import com.valratia.seller.bean.TimeSelectBean;
import com.valratia.user.util.BaseUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.user.util.NinePatchTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import static com.valratia.core.app.NavigationFragment.sCurrentPage;
import static com.valratia.core.app.NavigationFragment.sFocusIcons;
import static com.valratia.core.app.NavigationFragment.sNormalIcons;
import static com.valratia.core.app.NavigationFragment.sPageNames;
import static com.valratia.core.app.NavigationFragment.sTabNames;

public class CommonMethod {
    /**
     * Log tag used only by warnDeprecation.
     */
    static final String LOG_TAG = "PullToRefresh";
    /**
     * Reassigned on every isSimExist call; the method always reads the freshly fetched manager,
     * not an earlier value.
     */
    static TelephonyManager mTelephonyManager;
    private final static String TAG = "CommonMethod";

    /**
     * Returns the member's session id, or "" when none is set, so callers can concatenate it
     * without a null check. AppConstants.member itself must already exist, or the first call
     * throws.
     */
    public static String getSessionId() {
        String sessionId = "";
        if (AppConstants.member.getSessionId() != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            sessionId = AppConstants.member.getSessionId();
        }
        return sessionId;
    }

    /**
     * True only when an active network exists and reports isConnected. A device with no active
     * network gets null from getActiveNetworkInfo and yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    public static int getVersionCode(Context mContext) {
        // A failed package lookup returns Integer.MAX_VALUE rather than 0, so any "is the
        // installed version older" comparison treats the failure as the highest possible version.
        int versionCode = Integer.MAX_VALUE;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Writes a warning under LOG_TAG naming the deprecated attribute and its replacement; it has
     * no other effect.
     */
    public static void warnDeprecation(String depreacted, String replacement) {
        Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
    }

    /**
     * 判断手机号
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNum(String mobiles) {
        // Null and "" are rejected before the regex so matcher() is never given null.
        if (mobiles == null || mobiles.equals(""))
            return false;
        // Accepts exactly 11 digits whose prefix is 13x, 15x other than 154, 18x, 145 or 147. For
        // example "13000000000" matches, while a 12-digit number or one starting with 17 does not.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * Relative paths get the server base from AppConstants.getNetUrl() prepended. Anything
     * starting with "http", which covers https, is returned as is, and so are null and "".
     */
    public static String getUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return AppConstants.getNetUrl() + url;
        } else {
            return url;
        }
    }

    public static String getTotalUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return "http://" + url;
        } else {
            return url;
        }
    }

    /**
     * 邮箱校验
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        Pattern p = Pattern.compile("^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 判断网络是否连通
     *
     * @return true,已连接;false 未连接
     */
    public boolean isNetworkConnected(Context context) {
        // Unlike the static isNetworkAvailable, this is an instance method and tests isAvailable
        // instead of isConnected. A null context or a missing ConnectivityManager yields false
        // instead of throwing.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null) {
                return false;
            } else {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                return mNetworkInfo != null && mNetworkInfo.isAvailable();
            }
        } else {
            return false;
        }
    }

    /**
     * 时间转换-显示简化时间值，以符合要求
     *
     * @param milliseconds
     * @return
     */
    public static String getTime(final Long milliseconds) {
        // Formats only hour and minute on a 24-hour clock in the device's default time zone,
        // dropping the date. A null milliseconds value throws on unboxing.
        Date date = new Date(milliseconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String strTime = dateFormat.format(date);
        return strTime;
    }

    /**
     * 显示软键盘
     *
     * @param aty
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity aty, EditText editText) {
        // The field is made focusable and given focus before showing the keyboard, because the
        // input method only opens for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ShowKeyboard(editText);
    }

    /**
     * 显示软键盘
     *
     * @param v
     */
    public static void ShowKeyboard(View v) {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; hideSoftInput closes
        // it, closeInputMethod does not.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭软键盘
     *
     * @param aty
     */
    public static void hideSoftInput(Activity aty) {
        InputMethodManager manager = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet; in that case nothing
        // is hidden.
        View view = aty.getWindow().peekDecorView();
        if (manager.isActive() && view != null) {
            // Flag 0 also hides a keyboard opened with SHOW_FORCED.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeInputMethod(Context mContext, View v) {
        // Uses the token of the passed view's window, so v must be attached for the call to reach
        // the right window.
        InputMethodManager imhide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imhide.isActive()) {
            // 2 is InputMethodManager.HIDE_NOT_ALWAYS, which leaves a keyboard opened
            // with SHOW_FORCED on screen.
            imhide.hideSoftInputFromWindow(v.getWindowToken(), 2);

        }
    }

    public static boolean isSimExist(Context aty) {
        // Shows a toast for each listed problem state and returns true only for SIM_STATE_READY.
        // Any state not listed in the switch returns false without a toast.
        int simState = TelephonyManager.SIM_STATE_UNKNOWN;
        mTelephonyManager = (TelephonyManager) aty.getSystemService(Context.TELEPHONY_SERVICE);
        simState = mTelephonyManager.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT://无sim卡
                UIUtil.showToast(aty, "当前无可用sim卡，请插入sim卡");
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN://未知状态
                UIUtil.showToast(aty, "未知状态");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED://NetworkPIN解锁
                UIUtil.showToast(aty, "需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED://PIN解锁
                UIUtil.showToast(aty, "需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED://PUN解锁
                UIUtil.showToast(aty, "需要PUN解锁");
                break;
            case TelephonyManager.SIM_STATE_READY://就绪
                return true;
        }
        return false;
    }

    /**
     * 验证密码格式
     *
     * @param password
     * @return false 格式错误
     */
    public static boolean isPsdRight(String password) {
        // matches() tests the whole string: 6 to 16 ASCII letters or digits only. "abc123" passes,
        // "abc12" is too short, and "abc-123" fails on the dash. A null password throws.
        Pattern p = Pattern.compile("[0-9a-zA-Z]{6,16}");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * 验证昵称格式
     *
     * @param nickName
     * @return true 包含特殊字符
     */
    public static boolean isNicknameRight(String nickName) {
        // find() searches for any single listed ASCII or full-width punctuation character, so one
        // such character anywhere makes the result true. For example "ab@c" gives true and "abc"
        // gives false.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#\u00a5%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(nickName);
        return m.find();
    }

    /**
     * @param context context
     * @param dp      dp
     * @return px
     */
    public static int dp2px(Context context, int dp) {
        // Converts through the display density and truncates when casting to int. For example 16
        // dp at density 2.0 gives 32 px, and 1 dp at density 1.5 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Builds a filled rectangle whose corner radius is given in dp and converted to pixels; the
     * color is a packed ARGB int, not a string.
     */
    public static GradientDrawable setSleekRectShape(Context context, int argbColor, int cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(argbColor);
        // 四个角的弧度
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, cornerRadius));
        return gradientDrawable;
    }


    /**
     * Same as the three-argument version plus a border. Both radius and strokeWidth are in dp, and
     * argbColorStroke colors the border.
     */
    public static GradientDrawable setSleekRectShape(Context context, int argbColor, int radius, int strokeWidth, int argbColorStroke) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(argbColor);
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, radius));
        gradientDrawable.setStroke(DensityUtils.dip2px(context, strokeWidth), argbColorStroke);
        return gradientDrawable;
    }

    /**
     * 设置纯色矩形.
     *
     * @param context context
     * @param colors  colors
     * @return rectShape
     */
    public static GradientDrawable setRectShape(Context context, String colors) {
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and a few color names; any other
        // string throws IllegalArgumentException.
        GradientDrawable rectShape = new GradientDrawable();
        rectShape.setShape(GradientDrawable.RECTANGLE);
        rectShape.setColor(Color.parseColor(colors));
        return rectShape;
    }

    /**
     * 设置纯色圆角矩形.
     *
     * @param context context
     * @param colors  colors
     * @return rectShape
     */
    public static GradientDrawable setAnyShape(Context context, String colors) {
        // Same parsing rule as setRectShape, with a fixed 5 dp corner radius.
        GradientDrawable anyShape = new GradientDrawable();
        anyShape.setShape(GradientDrawable.RECTANGLE);
        anyShape.setColor(Color.parseColor(colors));
        anyShape.setCornerRadius(DensityUtils.dip2px(context, 5));

        anyShape.setBounds(DensityUtils.dip2px(context, 45), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 45), DensityUtils.dip2px(context, 5));
        return anyShape;
    }


    /**
     * StateListDrawable uses the first entry whose states all match. So an idle view gets the
     * normal color, and a view that is focused but not pressed, or pressed but not focused, gets
     * the press color.
     */
    public static StateListDrawable setAnyBtnBac(Context context, String nomalColors, String pressColors) {
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed},
                setAnyShape(context, nomalColors));
        s.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed},
                setAnyShape(context, pressColors));
        s.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed},
                setAnyShape(context, pressColors));
        return s;
    }

    /**
     * @param context        context
     * @param nomalImageName nomalImageName
     * @param pressImageName pressImageName
     * @return s
     */
    public static StateListDrawable setAnyBtnBacWithImg(Context context, String nomalImageName, String pressImageName) {
        // Same state layout as setAnyBtnBac, but each state shows a drawable resource found by
        // name through BaseUtils.get_R_Drawable instead of a colored shape.
        StateListDrawable s = new StateListDrawable();

        s.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed},
                context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, nomalImageName)));
        s.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed},
                context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, pressImageName)));
        s.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed},
                context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, pressImageName)));
        return s;
    }

    /**
     * Same state layout again, with each image decoded from assets through NinePatchTool; both
     * size arguments are 20 dp converted to pixels.
     */
    public static StateListDrawable setAnyBtnBacWithImgDex(Context context, String nomalImageName, String pressImageName) {
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed},
                NinePatchTool.decodeDrawablePadFromAsset(context, nomalImageName, DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20)));
        s.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed},
                NinePatchTool.decodeDrawablePadFromAsset(context, pressImageName, DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20)));
        s.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed},
                NinePatchTool.decodeDrawablePadFromAsset(context, pressImageName, DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20)));
        return s;
    }

    /**
     * @param context         context
     * @param unCheckImgNames unCheckImgNames
     * @param checkImgNames   checkImgNames
     * @return s
     */
    public static StateListDrawable setAnyBtnCheckImg(Context context, String unCheckImgNames, String checkImgNames) {
        // Two entries keyed on state_checked, for checkable views such as check boxes or radio
        // buttons.
        StateListDrawable s = new StateListDrawable();

        s.addState(new int[]{-android.R.attr.state_checked},
                context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, unCheckImgNames)));
        s.addState(new int[]{android.R.attr.state_checked},
                context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, checkImgNames)));
        return s;
    }

    /**
     * Time of the previous isClickable call, in wall-clock milliseconds, shared by every caller in
     * the process. A tap on one button therefore also debounces a tap on another within the
     * window.
     */
    private static long time = 0;//上次点击的时间

    /**
     * 返回是否符合有效点击要求
     */
    public static boolean isClickable() {

        // The first call always passes because time starts at 0.
        long currTime = System.currentTimeMillis();
        LoggerUtil.d("pb", "currTime : " + currTime);
        LoggerUtil.d("pb", "time : " + time);

        // The stored time is updated on rejected calls too, so the window restarts on every tap.
        // Taps at 0, 400 and 800 ms give true, false, false, because each gap is measured from the
        // last tap, not the last accepted one.
        if ((currTime - time) < 500) {
            time = currTime;
            return false;
        } else {
            time = currTime;
            return true;
        }
    }

    /**
     * Always two decimals, with at least one integer digit. For example 3.14159 gives "3.14" and
     * 0.5 gives "0.50". DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
     */
    public static String keepDouble2(double input) {
        DecimalFormat df = new DecimalFormat("######0.00");

        return df.format(input);
    }

    public static String keepDouble(double input) {
        String returnValue;
        // Preset to the plain toString form, so that text is returned if formatting throws.
        // Otherwise the output matches keepDouble2, for example 2.0 gives "2.00".
        returnValue = "" + input;
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            returnValue = df.format(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * @param manager
     * @param mRecyclerView
     * @param n
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView,
                                      int n) {
        // Positions are adapter indices from the layout manager. Targets at or above the first
        // visible row, or below the last visible row, are handed to scrollToPosition to bring them
        // into view.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // For a visible target, getChildAt(n - firstItem) finds its on-screen child, and
            // scrolling by that child's top moves it to the top edge. For example, with rows 10 to
            // 15 visible and n = 12, child 2 is used; if its top is 300 px, the list scrolls 300
            // px.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * @param mLinearLayoutManager
     * @param index
     */
    public static void MoveToPosition(LinearLayoutManager mLinearLayoutManager, int index) {
        // Places the item's top at offset 0. setStackFromEnd(true) then stays set on the manager,
        // so later layouts fill from the bottom.
        mLinearLayoutManager.scrollToPositionWithOffset(index, 0);
        mLinearLayoutManager.setStackFromEnd(true);
    }

    /**
     * 判断位于前台还是后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        // Returns on the first running process whose name equals the package name. Only
        // IMPORTANCE_BACKGROUND counts as background; every other importance level, and the case
        // where no process matches, gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 获取本地IP地址
     *
     * @return
     */
    public static String getLocalIpAddress() {
        // Walks every interface and address and returns the first address that is not loopback and
        // whose text has no "::".
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    ip.getHostAddress().toString();
                    if (!ip.isLoopbackAddress()) {
                        String ipaddress = ip.getHostAddress().toString();
                        // Only address text containing "::" is treated as IPv6 and skipped.
                        if (!ipaddress.contains("::")) {// 过滤掉ipv6的地址
                            return ipaddress;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned when no address qualifies or when enumeration throws.
        return "127.0.0.1";

    }

    /**
     * 根据设备信息生成伪唯一ID
     *
     * @return
     */
    public static String getUniquePsuedoID() {
        // Fixed "35" followed by 13 digits, each the length of a Build field mod 10. For example,
        // a 7-character brand adds 7 and a 12-character one adds 2.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);


        String serial = null;
        try {
            // Build.SERIAL is read by reflection, so a missing field or a refused read lands in
            // the catch. Both UUID halves come from String.hashCode, which is stable for equal
            // strings, so the same device values always give the same id.
            serial = Build.class.getField("SERIAL").get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // 取不到序列号时使用固定值
            serial = "serial";
        }
        // Reached only after the serial read fails, with the fixed "serial" text used as the
        // second hash source.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 设备唯一标识ID
     *
     * @return
     */
    public static String getUniqueDeviceID() {
        // UUID.toString is always 36 characters, so this drops the first eight hex digits and the
        // first dash, leaving 27 characters.
        String unique = getUniquePsuedoID();
        if (unique.length() > 9) {
            unique = unique.substring(9, unique.length());
        }
        return unique;
    }

    /**
     * 取最大值
     *
     * @param a
     * @return
     */
    public static int getMax(int a[]) {
        // The array must have at least one element, because a[0] seeds the maximum. For example
        // {3, 9, 2} returns 9.
        int max = a[0];
        for (int i = 0; i < a.length; i++) {
            if (a[i] > max) {
                max = a[i];
            }
        }
        return max;
    }

    // 保存对象
    public static void saveObject(Context mContext, String key, Object obj) {
        // Writes obj with Java serialization to an app-private file named by key, replacing any
        // earlier content. Failures, such as a non-Serializable object, are only printed, so
        // callers get no signal.
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {// 保存对象
            // The key is used directly as a file name, so it must not contain path separators.
            fos = mContext.openFileOutput(key, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取对象
    public static Object getObject(Context mContext, String key) {
        // Reads what saveObject wrote under the same key. Returns null when the file is missing or
        // unreadable, or when the stored class cannot be deserialized; callers must check and cast
        // the result.
        Object obj = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {// 读取对象
            fis = mContext.openFileInput(key);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 跳转到主页面(带activity的销毁)
     *
     * @param mActivity
     */
    public static void doIntentToEntryFragment(Activity mActivity) {
        // The saved role type "personal" selects the consumer tab set. The PrefUtil handle is
        // closed before the screen change.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        prefUtil.close();
        // The four lists are matched by position and all have five entries. Page i uses tab name i
        // and icons i in both states; a change to one list needs the same change to the others.
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "home_page,home_sort,door_home,find_home,member_center");
            tabBarConf.put(sTabNames, "首页,分类,门店,发现,我的");
            tabBarConf.put(sNormalIcons, "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal");
            tabBarConf.put(sFocusIcons, "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, the caller just finishes and no navigation screen is
            // started.
            mActivity.finish();
            return;
        }
        // The new navigation screen is started before any old screen is finished.
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        mActivity.startActivity(intent);
        // Every activity tracked in AppContext.stubActivityList is finished, then the caller,
        // leaving the new navigation screen on top.
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 跳转到主页面(带activity的销毁)
     *
     * @param mActivity
     */
    public static void doIntentToEntryFragmentWithMessage(Activity mActivity, String turnWhere, String msgType) {
        // Same flow as doIntentToEntryFragment, plus three extras for the navigation screen: a
        // fixed "message" of "personal" and the caller's msgType and turnType.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "home_page,home_sort,door_home,find_home,member_center");
            tabBarConf.put(sTabNames, "首页,分类,门店,发现,我的");
            tabBarConf.put(sNormalIcons, "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal");
            tabBarConf.put(sFocusIcons, "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        intent.putExtra("message", "personal");
        intent.putExtra("msgType", msgType);
        intent.putExtra("turnType", turnWhere);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 跳转到主页面指定位置
     *
     * @param mActivity
     */
    public static void doIntentToEntryFragmentWithPage(Activity mActivity, int page) {
        // Same as doIntentToEntryFragment but also stores sCurrentPage, a zero-based index into
        // the page list. For example page 4 selects "member_center".
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "home_page,home_sort,door_home,find_home,member_center");
            tabBarConf.put(sTabNames, "首页,分类,门店,发现,我的");
            tabBarConf.put(sNormalIcons, "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal");
            tabBarConf.put(sFocusIcons, "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused");
            tabBarConf.put(sCurrentPage, page);
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 进入业务员主导航栏
     *
     * @param mActivity
     */
    public static void doIntentToEntrySalesManFragment(Activity mActivity) {
        // Saves role "seller" and builds a two-tab configuration; both lists per key have two
        // entries.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("seller");
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "salesman_home_sale,salesman_home_mine");
            tabBarConf.put(sTabNames, "销售,我的");
            tabBarConf.put(sNormalIcons, "salesman_tab1_normal,salesman_tab2_normal");
            tabBarConf.put(sFocusIcons, "salesman_tab1_focused,salesman_tab2_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 进入商家主导航栏
     *
     * @param mActivity
     */
    public static void doIntentToEntrySellerFragment(Activity mActivity) {
        // Saves role "shop" with the four-tab seller configuration; every list has four entries in
        // the same order.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            tabBarConf.put(sTabNames, "销售,进货,消息,我的");
            tabBarConf.put(sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            tabBarConf.put(sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 进入商家主导航栏
     *
     * @param mActivity
     */
    public static void doIntentToEntrySellerHomeFragment(Activity mActivity) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            tabBarConf.put(sTabNames, "销售,进货,消息,我的");
            tabBarConf.put(sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            tabBarConf.put(sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
            // Index 1 opens the second seller page, "seller_home_page".
            tabBarConf.put(sCurrentPage, 1);
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 跳转到主页面(带activity的销毁)
     *
     * @param mActivity
     */
    public static void doIntentToEntrySellerFragmentWithMessage(Activity mActivity, String turnWhere, String msgType) {
        // Seller counterpart of doIntentToEntryFragmentWithMessage; the "message" extra is "shop"
        // instead of "personal".
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            tabBarConf.put(sTabNames, "销售,进货,消息,我的");
            tabBarConf.put(sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            tabBarConf.put(sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        intent.putExtra("message", "shop");
        intent.putExtra("msgType", msgType);
        intent.putExtra("turnType", turnWhere);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 跳转到主页面指定位置
     *
     * @param mActivity
     */
    public static void doIntentToEntrySellerFragmentWithPage(Activity mActivity, int page) {
        // Seller counterpart of doIntentToEntryFragmentWithPage; page indexes the four seller
        // pages, so 0 to 3 name real pages.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            tabBarConf.put(sTabNames, "销售,进货,消息,我的");
            tabBarConf.put(sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            tabBarConf.put(sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
            tabBarConf.put(sCurrentPage, page);
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", tabBarConf.toString());
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 跳转到主页面
     *
     * @param mActivity
     */
    public static void doIntentToPersonal(Activity mActivity, String jumpParams) {
        // Role switch to the consumer tabs. It differs from doIntentToEntryFragment in that it may
        // bind a push alias and passes jumpParams through the intent.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        // The alias is bound only when a phone is stored, but it is built from getAccount, not the
        // phone.
        if (!TextUtils.isEmpty(prefUtil.getPhone())) {
            bindAccount(prefUtil.getAccount(), "personal");
        }
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "home_page,home_sort,door_home,find_home,member_center");
            tabBarConf.put(sTabNames, "首页,分类,门店,发现,我的");
            tabBarConf.put(sNormalIcons, "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal");
            tabBarConf.put(sFocusIcons, "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        // Uses ctorJmpIntentChangeRoleJump rather than ctorJmpIntent, so the intent is built
        // differently from the plain entry methods.
        Intent intent = StubActivity.ctorJmpIntentChangeRoleJump("navigation", tabBarConf.toString());
        intent.putExtra("jumpParams", jumpParams);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 跳转到主页面
     *
     * @param mActivity
     */
    public static void doIntentToShop(Activity mActivity, String jumpParams) {
        // Seller counterpart of doIntentToPersonal: role "shop", alias suffix "shop", and the four
        // seller tabs.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        if (!TextUtils.isEmpty(prefUtil.getPhone())) {
            bindAccount(prefUtil.getAccount(), "shop");
        }
        prefUtil.close();
        JSONObject tabBarConf = new JSONObject();
        try {
            tabBarConf.put(sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            tabBarConf.put(sTabNames, "销售,进货,消息,我的");
            tabBarConf.put(sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            tabBarConf.put(sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntentChangeRoleJump("navigation", tabBarConf.toString());
        intent.putExtra("jumpParams", jumpParams);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    /**
     * 判断该View父布局是否有带margin属性，如有返回MarginLayoutParams
     *
     * @param v
     * @return
     */
    public static ViewGroup.MarginLayoutParams getMLParams(View v) {
        // When the view's params are not margin params, a new MarginLayoutParams is built from
        // them. That new object is not attached to the view, so edits to it take effect only after
        // setLayoutParams.
        ViewGroup.MarginLayoutParams mlParams = null;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mlParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            // The copy keeps only width and height; margins start at 0.
            mlParams = new ViewGroup.MarginLayoutParams(params);
        }
        return mlParams;
    }

    /**
     * 判断当前App是处于前台还是后台
     * <p>
     * 需添加权限 <uses-permission android:name="android.permission.GET_TASKS"/>
     *
     * @param context
     * @return
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Reads only the top task. The app counts as foreground when that task's base activity
            // belongs to this package, compared without regard to case.
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if (tasksInfo != null && tasksInfo.size() >= 1) {
                // 应用程序位于堆栈的顶层
                boolean isAppRunningForegound = context.getPackageName().equalsIgnoreCase(tasksInfo.get(0).baseActivity.getPackageName());
                LoggerUtil.d(TAG, "app running in foreground" + isAppRunningForegound);
                return isAppRunningForegound;
            }
        } catch (SecurityException se) {
            // Without the needed permission the call throws SecurityException, and the method
            // reports false.
            LoggerUtil.d(TAG, "Apk doesn't hold GET_TASKS permission");
            se.printStackTrace();
        }
        return false;
    }

    /**
     * 对账号信息进行脱敏处理
     *
     * @param account
     * @return
     */
    public static String getEncryptAccount(String account) {
        // The case is picked by shape: an "@" means email, exactly 11 characters means phone,
        // longer text keeps 3 leading and 4 trailing characters, shorter text keeps its first
        // half. A null account throws inside the try, so null is returned.
        String regex = "";
        try {
            if (account.contains("@")) {
                regex = "(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)";
                account = account.replaceAll(regex, "$1****$3$4");
            } else if (account.length() == 11) {
                // For "12345678901" the result is "123****8901". Text of length 11 that is not 11
                // digits does not match and comes back unchanged.
                regex = "(\\d{3})\\d{4}(\\d{4})";
                account = account.replaceAll(regex, "$1****$2");
            } else if (account.length() > 11) {
                // For example a 15-character id keeps characters 0 to 2 and the last four, with
                // "****" between.
                account = account.substring(0, 3) + "****" + account.substring(account.length() - 4, account.length());
            } else {
                // "abcdef" becomes "abc****", and "" becomes "****".
                account = account.substring(0, account.length() / 2) + "****";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;
    }

    /**
     * 对api返回结果中的code和message进行统一的异常处理
     *
     * @param aty
     * @param data
     */
    public static void handleApiException(Activity aty, JSONObject data) {
        // Data is read only from the "code" and "message" keys. A null data object throws inside
        // the try and is only printed.
        LoggerUtil.d(TAG, "handleApiException");
        try {
            String message = "";
            String code = "";
            if (data.has("message")) {
                message = data.getString("message");
            }
            if (data.has("code")) {
                code = data.getString("code");
            }

            // A non-empty code wins over the message. "1001" shows a toast and logs out, any other
            // code shows nothing, and the message is toasted only when the code is absent or
            // empty.
            if (!TextUtils.isEmpty(code)) {
                if (TextUtils.equals(code, "1001")) {//1001 登录状态已失效，需要重新登录
                    UIUtil.showToast(aty, "身份登录信息失效");
                    LogoutUtils.logout(aty);
                }
            } else {
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(aty, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对api返回结果中的code和message进行统一的异常处理，无message时提示normalErrorTip
     *
     * @param aty
     * @param data
     */
    public static void handleApiException(Activity aty, JSONObject data, String normalErrorTip) {
        // Same rules as the two-argument version, except that an empty or missing message falls
        // back to normalErrorTip.
        LoggerUtil.d(TAG, "handleApiException");
        try {
            String message = "";
            String code = "";
            if (data.has("message")) {
                message = data.getString("message");
            }
            if (data.has("code")) {
                code = data.getString("code");
            }

            if (!TextUtils.isEmpty(code)) {
                if (TextUtils.equals(code, "1001")) {//1001 登录状态已失效，需要重新登录
                    UIUtil.showToast(aty, "身份登录信息失效");
                    LogoutUtils.logout(aty);
                }
            } else {
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(aty, message);
                } else {
                    // Reached only when both code and message are empty.
                    UIUtil.showToast(aty, normalErrorTip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the visible extent plus the scroll offset reach the scroll range. For example
     * extent 800, offset 1200 and range 2000 give true, while offset 1100 gives false. A null view
     * gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Horizontal form of isSlideToBottom with the same sum test.
     */
    public static boolean isSlideToRight(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange())
            return true;
        return false;
    }

    /**
     * Null and empty lists both count as empty.
     */
    public static boolean notEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Margins are in pixels. The layout is requested again only when the view already has margin
     * params; otherwise the call does nothing.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串.
     */
    public static String ToDBC(String input) {
        // Changes characters in place in a copy of the input; a null input throws.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The full-width space (code 12288) becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 sit 65248 above their ASCII forms. For example
            // full-width "Ａ" (65313) becomes 65 ("A").
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 绑定账号
     */
    public static void bindAccount(final String mStrPhone, final String mStrUserRole) {
        // The alias is the account text with the role appended, for example "abc" and "shop" give
        // "abcshop". Binding finishes asynchronously, and both callbacks only log, so callers get
        // no result.
        PushServiceFactory.getCloudPushService().bindAccount(mStrPhone + mStrUserRole, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LoggerUtil.d("bind account " + mStrPhone + mStrUserRole + " success" + "\n");
                LoggerUtil.d("deviceId=" + PushServiceFactory.getCloudPushService().getDeviceId());
                LoggerUtil.d("Build.MANUFACTURER=" + Build.MANUFACTURER);
            }

            @Override
            public void onFailed(String s, String s1) {
                // s = errorCode, s1 = errorMessage.
                LoggerUtil.d("bind account " + mStrPhone + mStrUserRole + " failed." + "errorCode: " + s + ", errorMsg:" + s1);
            }
        });
    }

    /**
     * 解绑账号
     */
    public static void unBindAccount() {
        // Removes the alias from the cloud push service; as with bindAccount, the result is only
        // logged.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LoggerUtil.d("unBindAccount " + s + " success" + "\n");
            }

            @Override
            public void onFailed(String s, String s1) {
                LoggerUtil.d("unBindAccount failed s=" + s + " s1=" + s1);
            }
        });
    }

    public static String getWxMiniTitle() {
        String title[] = {"我们一起砍砍砍，砍多少减多少，砍到底价一起瓜分~", "拜托帮我砍砍价，就差你一刀了，你我同享最低价~", "就差你一刀了，如果我成功，你也享受最底价直接买哦~", "砍价不是因为差钱，你砍我砍，你我一起同享乐趣多多~", "老王都帮我砍了，就差你一刀了，砍到底价咱一起买~", "我们一起砍砍砍，砍多少减多少，到底价了能一起买", "来来来，我们一起砍，砍到底价能一起买", "砍价不是因为差钱，我们一起砍到底", "砍多少减多少，刀刀都是情，砍到底价就可以一起买咯", "拜托拜托，就差你一刀啦，砍到底价一起便宜买哦", "就差你了，快帮我补刀，砍到底了你也能买哦", "帮我砍一刀嘛，真的很便宜，你也可以给自己砍哦", "帮我砍一刀，帮我砍就是帮你砍，砍到底价能一起买呢~", "这一刀下去，咱俩一起享底价，这种好事不能我独占", "你一刀我一刀，砍到底价拼团买，谁都占便宜", "这是一次真诚的砍价，砍多少减多少，你我都值得一试", "能不能砍到底价？能不能一起买？就看你姿势对不对啦"};
        // Math.random() is below 1.0, so the index runs from 0 to length - 1 and can never go past
        // the array.
        int i = (int) (Math.random() * title.length);
        return title[i];
    }

    /**
     * The first character gets firstWordSize and the rest otherWordSize, both in dp because the
     * span's second argument is true. For "¥12.50" the "¥" is sized apart from "12.50". Empty or
     * null text is set as plain text instead.
     */
    public static void setRmbPriceText(TextView tv, String priceString, int firstWordSize, int otherWordSize) {
        if (!MyTextUtils.isEmpty(priceString)) {
            Spannable WordtoSpan = new SpannableString(priceString);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(firstWordSize, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(otherWordSize, true), 1, priceString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(WordtoSpan);
        } else {
            tv.setText(priceString + "");
        }
    }

    /**
     * The text must have a "." at index 2 or later, or setSpan rejects the range. For "¥ 12.50",
     * index 2 up to the dot, "12", is bold at firstWordSize, and ".50" is drawn at otherWordSize.
     */
    public static void setPriceText(TextView tv, String priceString, int firstWordSize, int otherWordSize) {
        if (!MyTextUtils.isEmpty(priceString)) {
            Spannable WordtoSpan = new SpannableString(priceString);

            WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 2, priceString.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(firstWordSize, true), 2, priceString.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(otherWordSize, true), priceString.indexOf("."), priceString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(WordtoSpan);
        } else {
            tv.setText(priceString + "");
        }
    }

    /**
     * Emphasizes two prices in one string. The first span runs from index 2 to the first "."; the
     * second runs from just after the last "¥" to the last ".".
     */
    public static void setTwoPriceText(TextView tv, String priceString, int firstWordSize) {
        if (!MyTextUtils.isEmpty(priceString)) {
            Spannable WordtoSpan = new SpannableString(priceString);

            WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 2, priceString.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(firstWordSize, true), 2, priceString.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // For "¥ 12.50/¥8.00" the last "¥" is at 8 and the last "." at 10, so only "8" (index
            // 9) gets bold and firstWordSize.
            WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), priceString.lastIndexOf("\u00a5") + 1, priceString.lastIndexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(firstWordSize, true), priceString.lastIndexOf("\u00a5") + 1, priceString.lastIndexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(WordtoSpan);
        } else {
            tv.setText(priceString + "");
        }
    }

    /**
     * Returns the first coupon with the highest getMoney. The comparison is strict, so ties keep
     * the earlier entry, and an empty list throws.
     */
    public static CouponReceiveBean getMaxCoupon(List<CouponReceiveBean> couponList) {
        int a = 0;
        if (couponList.size() != 1) {
            for (int i = 1; i < couponList.size(); i++) {
                if (couponList.get(i).getMoney() > couponList.get(a).getMoney()) {
                    a = i;
                }
            }
        }
        return couponList.get(a);
    }

    /**
     * 保留前frontNum位和后endNum位，将其他变为 *
     */
    public static String idMask(String content, int frontNum, int endNum) {
        // Returns null for empty text, negative counts, or counts that together exceed the length.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (frontNum + endNum > content.length()) {
            return null;
        } else if ((frontNum < 0) || (endNum < 0)) {
            return null;
        }
        int afterLength = frontNum + endNum;
        int otherLength = content.length() - afterLength;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < otherLength; i++) {
            stringBuffer.append("*");
        }
        // The middle group needs at least one word character and the pattern matches only word
        // characters. For "ABCDEFGH" with 2 and 2, four stars are built and the result is
        // "AB****GH". When frontNum + endNum equals the length, the pattern cannot match and the
        // text comes back unchanged.
        String newStr = content.replaceAll("(\\w{" + String.valueOf(frontNum) + "})(\\w+)(\\w{" + String.valueOf(endNum) + "})",
                "$1" + stringBuffer + "$3");
        return newStr;
    }

    /**
     * 范围内姓名变为 *
     */
    public static String replaceNameX(String content, int begin) {
        // Null or empty input returns null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Masking stops before the last two characters, but never before index 1. For "ABCDE" with
        // begin 1, end is 3 and the result is "A**DE"; for "AB" with begin 0, end becomes 1 and
        // the result is "*B".
        int end = content.length() - 2;
        if (end <= 0) {
            end = 1;
        }

        if (begin >= content.length() || begin < 0 || end >= content.length() || end < 0) {
            return content;
        }

        // Nothing to mask when the range is empty, for example "ABC" with begin 1 gives end 1.
        if (begin >= end) {
            return content;
        }
        String starStr = "";
        for (int i = begin; i < end; i++) {
            starStr += "*";
        }

        return content.substring(0, begin) + starStr + content.substring(end, content.length());
    }

    /**
     * 时间拼接
     *
     * @param timeSelectBean
     * @return
     */
    public static String getDateShow(TimeSelectBean timeSelectBean) {
        // Month and day are zero-padded to two digits and the year is used as is. For example
        // month 3 and day 9 give "-03-09" after the year.
        String year = timeSelectBean.getYear() + "";
        String month = timeSelectBean.getMonth() < 10 ? "0" + timeSelectBean.getMonth() : timeSelectBean.getMonth() + "";
        String day = timeSelectBean.getDay() < 10 ? "0" + timeSelectBean.getDay() : timeSelectBean.getDay() + "";

        return year + "-" + month + "-" + day;
    }

    /**
     * Joins with the "、" separator, and no separator is added before the first item. For example
     * ["A", "B", "C"] gives "A、B、C"; an empty list gives "", and a null item becomes "null".
     */
    public static String getPromotionProvinceList(List<String> stringList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            String str = "" + stringList.get(i);
            if (i == 0) {
                stringBuilder.append(str);
            } else {
                stringBuilder.append("、" + str);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 深拷贝一个列表
     *
     * @param src
     * @param <E>
     * @return
     */
    public static <E> List<E> deepCopy(List<E> src) {
        // Copies by serializing the whole list to bytes and reading it back, so the list and every
        // element must be Serializable, and no object in the copy is shared with src.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            List<E> dest = (List<E>) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns a new empty list instead of null, so callers cannot tell a
            // failed copy from an empty source.
            return new ArrayList<E>();
        }
    }

    /**
     * 格式化当前时间
     *
     * @return
     */
    public static String dataFormat() {
        // Formats the current time in the device's default time zone and locale.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format_date = sdf.format(date);
        return format_date;
    }

    /**
     * 秒转换为时分秒
     *
     * @param ss
     * @return
     */
    public static String formattedTime(long ss) {
        // Splits the seconds into hours, minutes and seconds, each padded to two digits. For
        // example 3725 gives 1 h, 2 min, 5 s, which is "01:02:05". Hours are not limited, so
        // 360000 gives "100:00:00".
        long hh = ss / 3600;
        long remainder = ss % 3600;
        long mm = remainder / 60;
        long se = remainder % 60;
        String DateTimes = null;
        String h;
        String m;
        String s;
        if (hh < 10) {
            h = "0" + hh;
        } else {
            h = "" + hh;
        }
        if (mm < 10) {
            m = "0" + mm;
        } else {
            m = "" + mm;
        }
        if (se < 10) {
            s = "0" + se;
        } else {
            s = "" + se;
        }
        DateTimes = h + ":" + m + ":" + s;
        return DateTimes;
    }

    /**
     * @return #FF9F9F ,#FFE186 , #8ACCFF 随机颜色
     */
    public static String getRandomColor() {
        String[] color = {"#FF9F9F", "#FFE186", "#8ACCFF"};
        // (int) of Math.random() * 3 is 0, 1 or 2, one index per entry in color.
        int number = (int) (Math.random() * 3);
        return color[number];
    }

    /**
     * 创建Uri
     */
    public static Uri createFileUri(File file) {
        Uri uri = null;
        // Above API 23 the file is shared through FileProvider, using the package name plus
        // ".fileProvider" as the authority, which must match a provider declared in the manifest.
        // Older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String authority = AppContext.getAppContext().getApplicationInfo().packageName + ".fileProvider";
            uri = FileProvider.getUriForFile(AppContext.getAppContext(), authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 供应链赠品
     *
     * @return
     */
    public static List<SellerShopPromotionGoodsRequestBean> getSupPromotionGoodsInfo(SellerOrderShopBean ssob) {
        // Builds one request bean per goods entry, in list order, with goods, SKU, count and
        // combination ids.
        List<SellerShopPromotionGoodsRequestBean> sellerShopGoodsRequestBeanList = new ArrayList<>();
        for (int i = 0; i < ssob.getGoodsMessage().size(); i++) {
            SellerShopPromotionGoodsRequestBean sellerShopGoodsRequestBean = new SellerShopPromotionGoodsRequestBean();
            sellerShopGoodsRequestBean.setGoodsId(ssob.getGoodsMessage().get(i).getGoodsId());
            // supSkuId goes through text before Long.valueOf, so a null supSkuId becomes "null"
            // and throws NumberFormatException.
            sellerShopGoodsRequestBean.setSkuId(Long.valueOf(ssob.getGoodsMessage().get(i).getSupSkuId() + ""));
            sellerShopGoodsRequestBean.setSkuCnt(ssob.getGoodsMessage().get(i).getGoodsCnt());
            sellerShopGoodsRequestBean.setCombinationId(ssob.getGoodsMessage().get(i).getCombinationId());
            sellerShopGoodsRequestBeanList.add(sellerShopGoodsRequestBean);
        }
        return sellerShopGoodsRequestBeanList;
    }

    /**
     * 获取需要提交的goodsID
     *
     * @return
     */
    public static List<SellerShopCouponGoodsRequestBean> getSupGoodsIdBothCouponList(SellerOrderShopBean ssob) {
        List<SellerShopCouponGoodsRequestBean> sellerShopCouponGoodsRequestBeans = new ArrayList<>();
        List<SellerOrderGoodsBean> sellerOrderGoodsBeanList = new ArrayList<>();
        // Keeps only goods whose getBothCoupon is Boolean.TRUE; null counts as false. The stream
        // path on API 24+ and the loop below give the same list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sellerOrderGoodsBeanList = ssob.getGoodsMessage().stream().filter(goodsMessage -> {
                return (goodsMessage.getBothCoupon() != null && goodsMessage.getBothCoupon());
            }).collect(Collectors.toList());
        } else {
            for (SellerOrderGoodsBean goodsMessage : ssob.getGoodsMessage()) {
                if (goodsMessage.getBothCoupon() != null && goodsMessage.getBothCoupon()) {
                    sellerOrderGoodsBeanList.add(goodsMessage);
                }
            }
        }

        for (SellerOrderGoodsBean sellerOrderGoodsBean : sellerOrderGoodsBeanList) {
            SellerShopCouponGoodsRequestBean sellerShopCouponGoodsRequestBean = new SellerShopCouponGoodsRequestBean();
            sellerShopCouponGoodsRequestBean.setGoodsId(sellerOrderGoodsBean.getGoodsId());
            sellerShopCouponGoodsRequestBean.setCombinationId(sellerOrderGoodsBean.getCombinationId());
            sellerShopCouponGoodsRequestBean.setSkuId(Long.valueOf(sellerOrderGoodsBean.getSupSkuId() + ""));
            sellerShopCouponGoodsRequestBeans.add(sellerShopCouponGoodsRequestBean);
        }
        return sellerShopCouponGoodsRequestBeans;
    }

    /**
     * 供应链获取GoodsId
     */
    public static List<SellerShopCouponGoodsRequestBean> getSupGoodsIdList(SellerOrderShopBean ssob) {
        // Like getSupGoodsIdBothCouponList, but without the getBothCoupon filter, so every goods
        // entry is included.
        List<SellerShopCouponGoodsRequestBean> sellerShopCouponGoodsRequestBeans = new ArrayList<>();
        for (SellerOrderGoodsBean sellerOrderGoodsBean : ssob.getGoodsMessage()) {
            SellerShopCouponGoodsRequestBean sellerShopCouponGoodsRequestBean = new SellerShopCouponGoodsRequestBean();
            sellerShopCouponGoodsRequestBean.setGoodsId(sellerOrderGoodsBean.getGoodsId());
            sellerShopCouponGoodsRequestBean.setCombinationId(sellerOrderGoodsBean.getCombinationId());
            sellerShopCouponGoodsRequestBean.setSkuId(Long.valueOf(sellerOrderGoodsBean.getSupSkuId() + ""));
            sellerShopCouponGoodsRequestBeans.add(sellerShopCouponGoodsRequestBean);
        }

        return sellerShopCouponGoodsRequestBeans;
    }

    /**
     * 获取需要提交的goodsID
     *
     * @return
     */
    public static List<SellerGoodsCouponGoodsRequestBean> getGoodsIdList(SellerOrderShopBean ssob) {
        // Includes only goods flagged getBothCoupon and carries the count, but not the combination
        // id.
        List<SellerGoodsCouponGoodsRequestBean> sellerShopCouponGoodsRequestBeans = new ArrayList<>();
        for (int i = 0; i < ssob.getGoodsMessage().size(); i++) {
            if (ssob.getGoodsMessage().get(i).getBothCoupon() != null && ssob.getGoodsMessage().get(i).getBothCoupon()) {
                SellerGoodsCouponGoodsRequestBean sellerShopCouponGoodsRequestBean = new SellerGoodsCouponGoodsRequestBean();
                sellerShopCouponGoodsRequestBean.setGoodsId(ssob.getGoodsMessage().get(i).getGoodsId());
                sellerShopCouponGoodsRequestBean.setSkuId(Long.valueOf(ssob.getGoodsMessage().get(i).getSupSkuId() + ""));
                sellerShopCouponGoodsRequestBean.setSkuCnt(ssob.getGoodsMessage().get(i).getGoodsCnt());
                sellerShopCouponGoodsRequestBeans.add(sellerShopCouponGoodsRequestBean);
            }
        }

        return sellerShopCouponGoodsRequestBeans;
    }

    /**
     * 获取需要提交的goldGoodsId
     *
     * @return
     */
    public static List<SellerShopGoldGoodsRequestBean> getGoldGoodsIdList(SellerOrderShopBean ssob) {
        // Copies every goods entry, with no filter, into a gold-coin request bean: price, count,
        // SKU, coupon id, both-coupon flag, promotion flag and combination id.
        List<SellerShopGoldGoodsRequestBean> sellerShopGoldGoodsRequestBeans = new ArrayList<>();
        for (SellerOrderGoodsBean sellerOrderGoodsBean : ssob.getGoodsMessage()) {
            SellerShopGoldGoodsRequestBean sellerShopGoldGoodsRequestBean = new SellerShopGoldGoodsRequestBean();
            sellerShopGoldGoodsRequestBean.setGoodsId(sellerOrderGoodsBean.getGoodsId());
            sellerShopGoldGoodsRequestBean.setGoodsPrice(sellerOrderGoodsBean.getGoodsPrice());
            sellerShopGoldGoodsRequestBean.setGoodsCnt(sellerOrderGoodsBean.getGoodsCnt());
            sellerShopGoldGoodsRequestBean.setSupSkuId(Long.valueOf(sellerOrderGoodsBean.getSupSkuId() + ""));
            sellerShopGoldGoodsRequestBean.setGoodsCouponId(sellerOrderGoodsBean.getGoodsCouponId());
            sellerShopGoldGoodsRequestBean.setBothCoupon(sellerOrderGoodsBean.getBothCoupon());
            sellerShopGoldGoodsRequestBean.setPromoFlag(sellerOrderGoodsBean.getPromo());
            sellerShopGoldGoodsRequestBean.setCombinationId(sellerOrderGoodsBean.getCombinationId());
            sellerShopGoldGoodsRequestBeans.add(sellerShopGoldGoodsRequestBean);
        }

        return sellerShopGoldGoodsRequestBeans;
    }

    /**
     * 获取双品类商品商铺优惠券金额
     */
    public static double getSupShopCouponPrice(SellerOrderShopBean ssob) {
        // Sums the net price of goods flagged getBothCoupon; a null flag counts as false.
        double money = 0;
        List<SellerOrderGoodsBean> sellerOrderGoodsBeanList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sellerOrderGoodsBeanList = ssob.getGoodsMessage().stream().filter(goodsMessage -> {
                return (goodsMessage.getBothCoupon() != null && goodsMessage.getBothCoupon());
            }).collect(Collectors.toList());
        } else {
            for (SellerOrderGoodsBean goodsMessage : ssob.getGoodsMessage()) {
                if (goodsMessage.getBothCoupon() != null && goodsMessage.getBothCoupon()) {
                    sellerOrderGoodsBeanList.add(goodsMessage);
                }
            }
        }

        for (SellerOrderGoodsBean goodsBean : sellerOrderGoodsBeanList) {
            // Each line adds price times count, then subtracts that line's own coupon when a
            // coupon id is set. For example price 10.5, count 2 and a coupon of 3 add 18.
            money = Arith.add(money, goodsBean.getGoodsPrice() * goodsBean.getGoodsCnt());
            //使用优惠券
            if (goodsBean.getGoodsCouponId() != null) {
                money = Arith.sub(money, goodsBean.getOrderGoodsCouponBean().getCouponMoney().doubleValue());
            }
        }
        return money;
    }

    /***
     *这里判断是包含单品类赠品印花费和插页费的总额
     * @param ssob
     * @return
     */
    public static double getSupShopPromotionGoodsPrice(SellerOrderShopBean ssob) {
        // Adds every line coupon that has a coupon id, then the shop-level coupon money when
        // present. The price of the goods is not part of this total.
        double money = 0;
        //这里包含单品类优惠印花和单品类插页费用
        for (SellerOrderGoodsBean goodsBean : ssob.getGoodsMessage()) {
            if (goodsBean.getGoodsCouponId() != null) {
                money = Arith.add(money, goodsBean.getOrderGoodsCouponBean().getCouponMoney());
            }
        }
        //这里包含双品类单品优惠印花和双品类单品插页费
        if (ssob.getCouponMoney() != null) {
            money = Arith.add(money, ssob.getCouponMoney().doubleValue());
        }
        return money;
    }

    /**
     * @param ssob
     * @return 可以使用红包的总额
     */
    public static double getSupRedPacketGoodsPrice(SellerOrderShopBean ssob) {
        // Starts from the sum of price times count, minus line coupons, as in
        // getSupShopCouponPrice but over every line. It then subtracts the shop coupon and
        // promotion money when present. No lower bound is applied, so the result can drop below
        // zero.
        double money = 0;
        for (SellerOrderGoodsBean goodsBean : ssob.getGoodsMessage()) {
            money = Arith.add(money, goodsBean.getGoodsPrice() * goodsBean.getGoodsCnt());
            //使用优惠券
            if (goodsBean.getGoodsCouponId() != null) {
                money = Arith.sub(money, goodsBean.getOrderGoodsCouponBean().getCouponMoney().doubleValue());
            }
        }

        //这里包含单品类优惠印花和单品类插页费用
        if (ssob.getCouponMoney() != null) {
            money = Arith.sub(money, ssob.getCouponMoney().doubleValue());
        }
        //这里是扣减促销单品优惠
        if (ssob.getPromoMoney() != null) {
            money = Arith.sub(money, ssob.getPromoMoney().doubleValue());
        }

        // Gold coins are subtracted only when gold is selected and both the activity id and the
        // gold bean are present. For example goods 100, line coupon 10, shop coupon 5, promotion 3
        // and gold 2 leave 80.
        if (ssob.isSelectGold() && ssob.getGoldCoinDeductActivityId() != null && ssob.getSellerOrderShopGoldBean() != null) {
            money = Arith.sub(money, ssob.getSellerOrderShopGoldBean().getAllGoldCoin().doubleValue());
        }

        return money;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // A stored width of 0 means not measured yet. The first call reads the default display's
        // metrics, stores widthPixels on AppContext, and later calls return the stored value.
        int widthPixels = 0;
        if (AppContext.getInstance().getWidthPixels() != 0) {
            return AppContext.getInstance().getWidthPixels();
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            widthPixels = outMetrics.widthPixels;
            AppContext.getInstance().setWidthPixels(widthPixels);
        }
        return widthPixels;
    }

    /**
     * Joins the lines with "\n" and no trailing newline. For example ["a", "b"] gives "a\nb"; an
     * empty list gives "".
     */
    public static String getSwellRuleInfo(List<String> ruleData) {
        StringBuilder stringBuilder = new StringBuilder();
        String str;
        for (int i = 0; i < ruleData.size(); i++) {
            str = "" + ruleData.get(i);
            if (i != ruleData.size() - 1) {
                stringBuilder.append(str + "\n");
            } else {
                stringBuilder.append(str);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 判断是否需要弹窗请求权限
     *
     * @param prefUtil   SharedPreferences
     * @param permission 权限
     * @return 是否需要弹窗
     */
    public static boolean isRequestPermissions(PrefUtil prefUtil, String permission) {
        // Elapsed milliseconds since the last time this permission's dialog was allowed, as stored
        // in PrefUtil.
        long time = System.currentTimeMillis() - prefUtil.getRequestPermissionsTime(permission);
        // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, that is 48 hours. Returning true also stores
        // the current time, so the next true comes at least 48 hours later.
        if (time > 2 * 24 * 60 * 60 * 1000) {
            prefUtil.saveRequestPermissionsTime(permission, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Edittext 过滤表情
     */
    public static class EmojiExcludeFilter implements InputFilter {
        /**
         * Under the InputFilter contract, returning "" drops the whole inserted chunk and
         * returning null keeps it unchanged. One bad character therefore rejects an entire paste,
         * not just that character.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Any surrogate half, which covers every character outside the Basic Multilingual
            // Plane such as most emoji, and any OTHER_SYMBOL character rejects the input.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }

            // After the symbol check, any listed ASCII or full-width punctuation or arrow
            // character also rejects the input. The pattern is compiled on every call.
            Pattern emoji = Pattern.compile("[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#\u00a5%……&*（）——+|{}【】‘”“’？⊙☉→]");
            Matcher emojiMatcher = emoji.matcher(source.toString());
            if (emojiMatcher.find()) {
                return "";
            }

            // null keeps the typed or pasted text exactly as it is.
            return null;
        }
    }
}
