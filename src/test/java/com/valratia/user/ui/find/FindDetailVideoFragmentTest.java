/*
 * Checks the video article of the find section. openVideo runs before each test and leaves in
 * video the page reached from the find home's 使用技巧 list. One test checks the title, the text and
 * an existing comment, and that the player is playing. The other sends a comment and checks that
 * it is listed and counted.
 */
package com.valratia.user.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.player.SuperVodPlayerView;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class FindDetailVideoFragmentTest extends ShopTestCase {

    /**
     * Set afresh by openVideo before each test, so the two tests never share a page.
     */
    private StubActivity video;

    /** The find tab's "使用技巧" list opens the video article. */
    @Before
    public void openVideo() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity find = openPage("find_home", null);
        tap(find, "使用技巧");
        settle();
        tapInRow(find, "三分钟学会清洗空调滤网", R.id.ll_main);
        video = (StubActivity) followStarted(find);
    }

    @Test
    public void theVideoPlaysWithItsTextAndComments() throws Exception {
        assertEquals("find_detail_video", video.getPageName());
        settle();

        assertTrue(texts(video).containsAll(List.of("三分钟学会清洗空调滤网", "2024-03-08", "滤网原来这么好拆")));
        SuperVodPlayerView player = video.findViewById(R.id.super_player);
        assertEquals(SuperVodPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
    }

    @Test
    public void aCommentIsSentAndListed() throws Exception {
        ((EditText) video.findViewById(R.id.et_comment)).setText("学会了");
        click(video, R.id.tv_send);
        settle();

        assertEquals("评论成功", lastToast());
        assertTrue(texts(video).containsAll(List.of("学会了", "小林")));
        // The article had one comment before, so after one is sent the server's count is 2.
        assertEquals(2, post("/api/v4/article/articleDetail", "articleId", "503")
                .getAsJsonObject("data").get("commentNum").getAsInt());
    }
}
