/*
 * Supplies OneTabPageFragment's hooks for the card bag: its own layout, the single tab titled 红包,
 * and a new CardRedPacketFragment for every call, so any page the base class asks for is the red
 * packet list.
 */
package com.valratia.user.ui.card;

import androidx.fragment.app.Fragment;

import com.dingapp.andriod.z20.R;
import com.valratia.user.ui.OneTabPageFragment;

/**
 * Page "card_bag": the buyer's card bag, with its red packet page (CardRedPacketFragment) as the
 * one tab; the "position" argument has nothing else to pick.
 */
public class CardBagFragment extends OneTabPageFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_user_card_bag;
    }

    @Override
    protected String tabTitle() {
        return "红包";
    }

    @Override
    protected Fragment newTabPage() {
        return new CardRedPacketFragment();
    }
}
