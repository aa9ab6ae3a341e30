/*
 * Opens the live college as a shop owner with camera and microphone granted, taps the 新品厨电直播 row
 * and follows the player page it starts. One test sends a chat through the comment dialog and
 * injects an incoming group message through TIMManager, expecting both texts in the full-screen
 * controller's message list. The other opens the goods sheet and reads its first row.
 */
package com.valratia.hgdPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.player.SuperLivePlayerView;

import org.junit.Test;

public class HdgLivePlayerFragmentTest extends ShopTestCase {

    /** Watching a live: the stream plays, the viewer's chat is sent and others' chat shows up (IM). */
    @Test
    public void liveChatGoesThroughIm() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        StubActivity college = openPage("hgd_college", null);
        tapInRow(college, "新品厨电直播", R.id.ll_main);
        StubActivity player = (StubActivity) followStarted(college);
        SuperLivePlayerView view = player.findViewById(R.id.super_player);
        // The player is already playing when the page opens, before any chat.
        assertEquals(SuperLivePlayerView.PLAYSTATE_PLAYING, view.getPlayState());

        pause();
        click(player, R.id.tv_show_msg);
        // latestDialog takes the comment dialog that the click just opened.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("有现货吗");
        tap(dialog, R.id.tv_send);
        // The sent text must already be in the list right after tapping send, with no idling in
        // between; the failure message shows what the list held.
        assertTrue(textsIn(view.mLiveControllerFullScreen.mRvMessage).toString(),
                textsIn(view.mLiveControllerFullScreen.mRvMessage).toString().contains("有现货吗"));

        TIMMessage incoming = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("明天发货");
        incoming.addElement(text);
        // The message is delivered as a Group message with the ids room802 and 1001. Idling
        // afterwards lets the delivery reach the list before it is read.
        TIMManager.getInstance().receiveNewMessage(TIMConversationType.Group, "room802", "1001", incoming);
        NetworkIdler.idle();
        assertTrue(textsIn(view.mLiveControllerFullScreen.mRvMessage).toString().contains("明天发货"));
    }

    /** The goods sheet of a live lists the goods of the live's supplier. */
    @Test
    public void theGoodsSheetListsTheLivesGoods() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        StubActivity college = openPage("hgd_college", null);
        tapInRow(college, "新品厨电直播", R.id.ll_main);
        StubActivity player = (StubActivity) followStarted(college);

        // The goods sheet opens as a dialog, read below through latestDialog.
        click(player, R.id.fl_goods);

        // Only the first row of the sheet's rv_main list is checked, and it must contain the goods
        // title.
        assertTrue(textsIn(row(list(latestDialog(), R.id.rv_main), 0)).contains("变频挂机空调 1.5 匹（进货）"));
    }
}
