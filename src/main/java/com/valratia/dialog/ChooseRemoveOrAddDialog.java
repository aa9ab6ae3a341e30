/*
 * Reuses ChooseHeadDialog with its own layout, where tv_replace answers 0 and tv_delete answers 1.
 */
package com.valratia.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;

/**
 * Bottom choice for a picture: replace it (0) or delete it (1).
 */
public class ChooseRemoveOrAddDialog extends ChooseHeadDialog {

    public ChooseRemoveOrAddDialog(Context context) {
        super(context, R.layout.dialog_choose_remove_or_add, R.id.tv_replace, R.id.tv_delete, 0);
    }
}
