/*
 * Configures ChooseHeadDialog with this layout and two option view ids, and adds no behaviour of
 * its own.
 */
package com.valratia.user.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ChooseHeadDialog;

/**
 * Bottom choice of how to reach the other side: online service (1) or phone (2).
 */
public class ContactMemberDialog extends ChooseHeadDialog {

    public ContactMemberDialog(Context context) {
        // The trailing 1 is passed to ChooseHeadDialog unchanged.
        super(context, R.layout.dialog_contact_member, R.id.tv_online, R.id.tv_phone, 1);
    }
}
