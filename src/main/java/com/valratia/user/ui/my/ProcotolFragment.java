/*
 * Shows the static protocol layout with a white, dark-content status bar that is reapplied
 * whenever the fragment is shown again, and wires its back arrow to popBack once the activity
 * exists.
 */
package com.valratia.user.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

public class ProcotolFragment extends BaseFragment {
    private ImageView iv_back;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.protocol,null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown restores the status bar colours, since another fragment may
        // have changed them meanwhile.
        if(!hidden){
            setStatusBar();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arrow is found by the id iv_protocol_back in the inflated view, which getView()
        // returns here because onCreateView has already run.
        iv_back=(ImageView) getView().findViewById(R.id.iv_protocol_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
    }
}
