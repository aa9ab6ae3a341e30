package com.valratia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.http.NetworkIdler;
import com.valratia.stubserver.StubServer;
import com.valratia.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's tests: the backend stand-in runs on a free port of this machine for each
 * test, the app points at it, and pages open by name as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    /** Seeded accounts of the stand-in. */
    public static final String BUYER = "13800000001";
    public static final String BUYER_PASSWORD = "buyer001";
    public static final String SHOP_OWNER = "13800000002";
    public static final String SHOP_OWNER_PASSWORD = "shop002";
    public static final String SALESMAN = "13800000003";
    public static final String SALESMAN_PASSWORD = "seller003";

    protected String baseUrl;
    /** The activities the test started, to end those that finished as the system would. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        int port = StubServer.start(0);
        baseUrl = "http://127.0.0.1:" + port;
        System.setProperty("shop.baseUrl", baseUrl);
        System.setProperty("shop.netUrl", baseUrl);
        AppConstants.member = new Member();
        // The open pages of an earlier test are gone with its application.
        AppContext.stubActivityList.clear();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Posts a form to the stand-in as the app would and returns its answer. */
    protected JsonObject post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (AppConstants.member != null && AppConstants.member.getSessionId() != null) {
            connection.setRequestProperty("sessionId", AppConstants.member.getSessionId());
            connection.setRequestProperty("session_id", AppConstants.member.getSessionId());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Signs in through the stand-in and stores the member and role as the login page does, so a
     * test can start behind the login.
     */
    protected Member signIn(String mobile, String password, String roleType) throws Exception {
        JsonObject answer = post(AppConstants.role_login, "mobile", mobile, "password", password,
                "roleloginSystem", roleType);
        JsonObject data = answer.getAsJsonObject("data");
        Member member = new Member();
        member.setMemberId(data.get("memberId").getAsLong());
        member.setMobile(mobile);
        member.setSessionId(data.get("sessionId").getAsString());
        member.setUserRole(roleType);
        // As the login pages do, the member keeps the shop of the answer.
        if (data.has("shopId")) {
            member.setShopId(data.get("shopId").getAsString());
            member.setShopName(data.get("shopName").getAsString());
        }
        if (data.has("userId")) {
            member.setUserId(data.get("userId").getAsInt());
        }
        if (data.has("realName")) {
            member.setRealName(data.get("realName").getAsString());
        }
        new MemberDao().add(member);
        AppConstants.member = member;
        PrefUtil prefUtil = PrefUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefUtil.saveRoleType(roleType);
        prefUtil.savePhone(mobile);
        return member;
    }

    /**
     * Does what sends an SMS (a tap) and returns the code the stand-in sent to the mobile, as the
     * SMS would bring it (the stand-in prints each code it sends).
     */
    protected static String smsCodeSentTo(String mobile, Runnable send) {
        java.io.PrintStream console = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            send.run();
        } finally {
            System.setOut(console);
        }
        java.util.regex.Matcher code = java.util.regex.Pattern
                .compile("\\[SMS\\] code for " + mobile + " .*: (\\d+)").matcher(printed.toString());
        if (!code.find()) {
            throw new AssertionError("no SMS sent to " + mobile);
        }
        return code.group(1);
    }

    /** Taps the row showing the label in the list of the dialog on top (a bottom list, a wheel). */
    protected static void chooseInDialog(String label) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = listIn(dialog.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> shown = new ArrayList<>();
            collect(row, shown);
            if (shown.contains(label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                NetworkIdler.idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView && view.getVisibility() == View.VISIBLE) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the page in a StubActivity, as openPage does, and waits for its requests. */
    protected StubActivity openPage(String pageName, Bundle bundle) {
        Intent intent = StubActivity.ctorJmpIntent(pageName, null);
        if (bundle != null) {
            intent.putExtra(StubActivity.EXTRA_BUNDLE, bundle);
        }
        ActivityController<StubActivity> controller = Robolectric.buildActivity(StubActivity.class, intent);
        controller.setup();
        started.add(controller);
        NetworkIdler.idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected Activity followStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // Pages that finished are gone by the time the next one shows.
        for (java.util.Iterator<ActivityController<? extends Activity>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> done = it.next();
            if (done.get().isFinishing()) {
                done.destroy();
                it.remove();
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            started.add(controller);
            Activity activity = controller.get();
            NetworkIdler.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F page(StubActivity activity) {
        return (F) activity.getFragment();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        NetworkIdler.idle();
    }

    /** Types into a field as a user does: the field takes the focus first (some pages listen only then). */
    protected static void type(View field, String text) {
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible text on the activity's screen. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
