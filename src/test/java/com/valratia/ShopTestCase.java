package com.valratia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.http.NetworkIdler;
import com.valratia.stubserver.StubServer;
import com.valratia.utils.PrefUtil;
import com.valratia.view.photopickup.Image;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Base of the app's tests: the backend stand-in runs on a free port of this machine for each
 * test, the app points at it, and pages open by name as the app opens them. It holds every helper
 * the tests share: reaching the stand-in, opening pages, reading and tapping what they show,
 * letting time pass, and handing pictures to the pages.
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
        // The map's places are the test's own.
        PoiSearch.setStandInPlaces(null);
        GeoCoder.setStandInAddress(null, null);
    }

    // The stand-in server.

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
        return send(path, "application/x-www-form-urlencoded", form.toString());
    }

    /** Posts a JSON body to the stand-in as the app's JSON requests do, and returns its answer. */
    protected JsonObject postJson(String path, String json) throws Exception {
        return send(path, "application/json", json);
    }

    private JsonObject send(String path, String contentType, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        if (AppConstants.member != null && AppConstants.member.getSessionId() != null) {
            connection.setRequestProperty("sessionId", AppConstants.member.getSessionId());
            connection.setRequestProperty("session_id", AppConstants.member.getSessionId());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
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
        PrefUtil prefUtil = PrefUtil.getInstance(RuntimeEnvironment.getApplication());
        prefUtil.saveRoleType(roleType);
        prefUtil.savePhone(mobile);
        return member;
    }

    /**
     * Does what sends an SMS (a tap) and returns the code the stand-in sent to the mobile, as the
     * SMS would bring it (the stand-in prints each code it sends).
     */
    protected static String smsCodeSentTo(String mobile, Runnable send) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            send.run();
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("\\[SMS\\] code for " + mobile + " .*: (\\d+)").matcher(printed.toString());
        if (!code.find()) {
            throw new AssertionError("no SMS sent to " + mobile);
        }
        return code.group(1);
    }

    // Starting the app and opening pages.

    /** Starts the program as the launcher icon does and returns the screen it shows on top. */
    protected StubActivity startApp() {
        return (StubActivity) followStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get());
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
        for (Iterator<ActivityController<? extends Activity>> it = started.iterator(); it.hasNext(); ) {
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

    /** Follows what the activity started (through the program's start) to the page named. */
    protected StubActivity pageStartedBy(Activity from, String pageName) {
        Activity next = followStarted(from);
        while (next != null && !(next instanceof StubActivity && pageName.equals(((StubActivity) next).getPageName()))) {
            Activity startedByNext = followStarted(next);
            next = startedByNext != null ? startedByNext : followStarted(from);
        }
        return (StubActivity) next;
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F page(StubActivity activity) {
        return (F) activity.getFragment();
    }

    /** The child page (a pager page, a tab) of the given type. */
    protected static <F extends Fragment> F child(Fragment parent, Class<F> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The user allows what the pages ask for. */
    protected static void grantPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * The app's file provider keeps the folders it maps from its first use in the run, while each
     * test has folders of its own: a test that hands the camera a file makes it read them anew.
     */
    public static void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The map's search finds this one place, in the district with that code. */
    protected static void mapFinds(String name, String address, String city, double latitude, double longitude,
            int districtCode) {
        PoiInfo place = new PoiInfo();
        place.name = name;
        place.address = address;
        place.city = city;
        place.location = new LatLng(latitude, longitude);
        PoiSearch.setStandInPlaces(Collections.singletonList(place));
        GeoCoder.setStandInAddress(districtCode, null);
    }

    /** Taps the page's address box, searches the map for the words and picks the place; returns the map page. */
    protected StubActivity pickPlaceOnTheMap(StubActivity page, String words, String place) {
        click(page, R.id.ll_select_address);
        StubActivity map = (StubActivity) followStarted(page);
        ((EditText) map.findViewById(R.id.et_name)).setText(words);
        settle();
        tapInRow(map, place, R.id.ll_main);
        settle();
        return map;
    }

    /** Logs in on the login page with the account's password, the agreement ticked. */
    protected static void logInWithPassword(StubActivity login, String account, String password) {
        click(login, R.id.ll_password_login);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.tv_login);
    }

    // What the user sees.

    /** The top view of an activity or a dialog, or the view itself. */
    protected static View root(Object screen) {
        if (screen instanceof Activity) {
            return ((Activity) screen).getWindow().getDecorView();
        }
        if (screen instanceof Dialog) {
            return ((Dialog) screen).getWindow().getDecorView();
        }
        return (View) screen;
    }

    /** Every visible text on the screen (an activity, a dialog). */
    protected static List<String> texts(Object screen) {
        return textsIn(root(screen));
    }

    /** Every visible text under a view (a page's part, a dialog's window, a row). */
    protected static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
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

    /** The first shown TextView with this text on the screen (an activity, a dialog, a view). */
    protected static TextView text(Object screen, String text) {
        TextView found = find(root(screen), text);
        if (found == null) {
            throw new AssertionError("no text " + text);
        }
        return found;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    protected static Dialog latestDialog() {
        if (!dialogShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The list with that id that shows data (a WRecyclerView's inner list), however deep it sits on the screen. */
    protected static RecyclerView list(Object screen, int id) {
        return listIn(root(screen), id);
    }

    private static RecyclerView listIn(View root, int id) {
        if (root.getId() == id) {
            RecyclerView list = root instanceof WRecyclerView ? ((WRecyclerView) root).mRecyclerView
                    : root instanceof RecyclerView ? (RecyclerView) root : null;
            if (list != null && list.getAdapter() != null) {
                return list;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view at a position of a list, laid out as on screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    // Touching the screen: each tap waits for the requests it sends.

    protected static void click(Activity activity, int id) {
        tap(activity, id);
    }

    /** Taps the view with that id on the screen (an activity, a dialog, a row or other view). */
    protected static void tap(Object screen, int id) {
        View view = root(screen).findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root(screen).getResources().getResourceEntryName(id));
        }
        view.performClick();
        NetworkIdler.idle();
    }

    /** Taps the text itself (or the clickable block holding it). */
    protected static void tap(Object screen, String text) {
        View view = text(screen, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        NetworkIdler.idle();
    }

    /** Taps the view with this id in the row (or block) that shows the text. */
    protected static void tapInRow(Object screen, String text, int id) {
        View view = text(screen, text);
        while (view.getId() != id) {
            View inner = view.findViewById(id);
            if (inner != null) {
                view = inner;
                break;
            }
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                throw new AssertionError("no view " + view.getResources().getResourceEntryName(id) + " near " + text);
            }
            view = (View) parent;
        }
        view.performClick();
        NetworkIdler.idle();
    }

    /**
     * Taps the page's own view with that id that listens for taps, not one of the same id on a
     * page of its pager or in a list header.
     */
    protected static void tapOwn(Activity activity, int id) {
        View view = own(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        NetworkIdler.idle();
    }

    private static View own(View root, int id) {
        if (root.getId() == id && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = own(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into a field as a user does: the field takes the focus first (some pages listen only then). */
    protected static void type(View field, String text) {
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /** Taps the row showing the label in the list of the dialog on top (a bottom list, a wheel). */
    protected static void chooseInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = listViewIn(dialog.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textsIn(row).contains(label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                NetworkIdler.idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static ListView listViewIn(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types digits on the keypad dialog shown under the tag, and waits for the requests. */
    protected static DialogFragment typeOnKeypad(FragmentActivity activity, String tag, String digits) {
        ShadowLooper.idleMainLooper();
        DialogFragment keypad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (keypad == null) {
            throw new AssertionError("no keypad " + tag);
        }
        for (char c : digits.toCharArray()) {
            text(keypad.getView(), String.valueOf(c)).performClick();
        }
        NetworkIdler.idle();
        return keypad;
    }

    // Letting time pass.

    /** Lets the short delays that pages post after an answer pass, and the requests they send end. */
    protected static void settle() {
        settle(200);
    }

    /** Lets that much of the pages' time pass (a search that waits for typing to pause), and the requests end. */
    protected static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        NetworkIdler.idle();
    }

    /**
     * The app drops a tap that comes within 500 ms (of real time, kept across tests) of the last
     * one it kept: waits that long, as a user would, so the next tap counts.
     */
    protected static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits (up to five seconds of real time) until work off the main thread has led to the condition. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            NetworkIdler.idle();
        }
    }

    /** Lets work the pages do off the main thread (compressing and uploading a picture) end. */
    protected static void waitForBackgroundWork() {
        for (int i = 0; i < 10; i++) {
            NetworkIdler.idle();
        }
    }

    // Pictures.

    /** A picture file in the activity's cache, as the camera or the album leaves one. */
    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }

    /** Taps the picture's box and has the album hand back a picture of that name. */
    protected static void pickFromAlbum(Activity page, int box, String name) throws Exception {
        click(page, box);
        Intent album = shadowOf(page).getNextStartedActivity();
        ArrayList<Image> chosen = new ArrayList<>();
        File file = picture(page, name);
        chosen.add(new Image(file.getAbsolutePath(), file.getName(), 0L));
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        NetworkIdler.idle();
    }

    /** The cropper hands a picture of that name back to the page. */
    protected static void handBackCroppedPicture(StubActivity page, String name) throws Exception {
        page(page).onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture(page, name))));
    }

    /** Puts a picture of the EAN-13 barcode in the phone's gallery, which the user may read. */
    protected static void galleryWithBarcode(String code) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 600, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("barcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        Gallery.path = file.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create(Gallery.AUTHORITY);
        grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the scanner's album button and picks the gallery's picture. */
    protected static void pickFromGallery(StubActivity scan) {
        click(scan, R.id.iv_pic);
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + "/1")));
    }

    /** The gallery: one picture, whose file the scanner reads. */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "shop.test.gallery";
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
