/*
 * Renders one chat message that has a nickname, comment and head colour but no picture through
 * IMMsgAdapter under Robolectric, and expects the head image view to end up with a drawable
 * anyway.
 */
package com.valratia.hgdPlayer;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.bean.LiveCommentListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class IMMsgAdapterTest extends ShopTestCase {

    @Test
    public void aMessageFromSomeoneWithoutAPictureShowsTheDefaultHead() {
        LiveCommentListBean message = new LiveCommentListBean();
        message.setNickName("Tom");
        message.setComment("你好");
        message.setHeadColor("#FF8A00");
        List<LiveCommentListBean> messages = new ArrayList<>();
        messages.add(message);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        IMMsgAdapter adapter = new IMMsgAdapter(RuntimeEnvironment.getApplication(), list, messages);

        // A null convertView gives the adapter no row to reuse, so the row checked is one built
        // for this message.
        View row = adapter.getView(0, null, list);

        assertNotNull(((ImageView) row.findViewById(R.id.iv_head)).getDrawable());
    }
}
