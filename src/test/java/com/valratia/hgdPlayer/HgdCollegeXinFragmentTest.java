/*
 * Opens the live college as a shop owner, checks that both 空调选购指南 and 新品厨电直播 are listed, and taps
 * the first. The started activity must be the hgd_live_player page, carry liveId 801 in its
 * fragment arguments and be playing.
 */
package com.valratia.hgdPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.player.SuperLivePlayerView;

import org.junit.Test;

import java.util.Arrays;

public class HgdCollegeXinFragmentTest extends ShopTestCase {

    /** The live college lists lives and replays; a replay opens the player, which plays it. */
    @Test
    public void replayOpensPlayerAndPlays() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The player asks for the camera and microphone; the user allows them.
        grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        StubActivity college = openPage("hgd_college", null);
        // containsAll needs both titles, and the failure message prints every text that was found.
        assertTrue(texts(college).toString(), texts(college).containsAll(Arrays.asList("空调选购指南", "新品厨电直播")));

        tapInRow(college, "空调选购指南", R.id.ll_main);
        StubActivity player = (StubActivity) followStarted(college);
        assertEquals("hgd_live_player", player.getPageName());
        // getLong returns 0 when the key is absent, so a missing liveId fails here as well as a
        // wrong one.
        assertEquals(801L, player.getFragment().getArguments().getLong("liveId"));
        SuperLivePlayerView view = player.findViewById(R.id.super_player);
        assertEquals(SuperLivePlayerView.PLAYSTATE_PLAYING, view.getPlayState());
    }
}
