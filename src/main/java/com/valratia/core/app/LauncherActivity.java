/*
 * A start activity with no screen of its own. It loads the stored Member from MemberDao, or an
 * empty one, into AppConstants.member, and copies notification extras into a PushInfoBean on
 * AppContext when the KILL flag is set. It then routes by session and stored role: an empty
 * session id leads to login, otherwise the role type from PrefUtil picks the shop, seller or
 * default main screen.
 */
package com.valratia.core.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valratia.AppConstants;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.bean.PushInfoBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;

/**
 * The app's start: loads the stored member, keeps a push notification that started the app for
 * the main screen, then opens the main screen of the stored role when a session is stored, else
 * the login page.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Member member = new MemberDao().get();
        // With the new-Member fallback, AppConstants.member is never null after this line, and its
        // empty session leads to login below.
        AppConstants.member = member != null ? member : new Member();

        Bundle extras = getIntent().getExtras();
        // getBoolean gives false when the key is absent, so an ordinary launch skips this block.
        if (extras != null && extras.getBoolean("KILL")) {
            PushInfoBean pushInfoBean = new PushInfoBean();
            pushInfoBean.setUserRole(extras.getString("message"));
            pushInfoBean.setMsgType(extras.getString("msgType"));
            pushInfoBean.setTurnType(extras.getString("turnType"));
            pushInfoBean.setTurnUrl(extras.getString("turnUrl"));
            pushInfoBean.setMsgTitle(extras.getString("msgTitle"));
            pushInfoBean.setArticleId(extras.getString("articleId"));
            pushInfoBean.setStatus(extras.getString("status"));
            pushInfoBean.setUrlParams(extras.getString("urlParams"));
            AppContext.getInstance().setPushInfoBean(pushInfoBean);
        }

        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            // The login page opens over the buyer's main screen, to which a buyer's login returns.
            CommonMethod.doIntentToEntryFragment(this);
            startActivity(StubActivity.ctorPageIntent("login", null));
            return;
        }
        PrefUtil prefUtil = PrefUtil.getInstance(this);
        String roleType = prefUtil.getRoleType();
        // Closed right after its one read; the role is not read again here.
        prefUtil.close();
        if ("shop".equals(roleType)) {
            CommonMethod.doIntentToEntrySellerFragment(this);
        } else if ("seller".equals(roleType)) {
            CommonMethod.doIntentToEntrySalesManFragment(this);
        } else {
            // Any other or missing role, null included, opens the buyer's main screen.
            CommonMethod.doIntentToEntryFragment(this);
        }
    }
}
