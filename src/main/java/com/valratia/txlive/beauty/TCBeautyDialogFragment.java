/*
 * Shows a bottom-sheet dialog for live beauty settings with two tabs: a beauty tab with three
 * styles sharing one SeekBar, and a filter tab with a horizontal strip of 17 filter thumbnails.
 * onCreateView reads a BeautyParamsBean from the arguments, builds the views, registers listeners
 * and then applies the bean's saved values. Each slider position is stored per style in the
 * "beautyLevel" ShareStorage and copied into the bean. The bean is passed to
 * OnBeautyParamsChangeListener with BEAUTYPARAM_BEAUTY or BEAUTYPARAM_FILTER.
 * setBeautyParamsListener must be called before the view is created, because several handlers call
 * the listener with no null check.
 */
package com.valratia.txlive.beauty;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.LoggerUtil;
import com.valratia.txlive.common.BeautyParamsBean;
import com.mrding.selectserver.store.ShareStorage;

import java.util.ArrayList;

public class TCBeautyDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {
    
    /**
     * Keys passed as the second argument of onBeautyParamsChange, so the receiver can tell a
     * slider or style change from a filter pick.
     */
    public static final int BEAUTYPARAM_BEAUTY = 0x01;//美颜
    public static final int BEAUTYPARAM_FILTER = 0x05;//滤镜
    
    private static final String TAG                     = "TCBeautyDialogFragment";
    
    /**
     * Called directly from onClick, onProgressChanged and the reset button, so it must be non-null
     * by then; only the filter click checks it first.
     */
    private OnBeautyParamsChangeListener mBeautyParamsChangeListener;
	private SeekBar mBeautySeekbar;
	private TextView						mTVBeauty;
	private TextView						mTVFilter;

	private ImageView						mIvBeautySelect;
	private ImageView						mIvFilterSelect;
	private TextView						mTvProgressNum;
	private OnDismissListener				mOnDismissListener;
	private RelativeLayout					mRlBeauty;
	private HorizontalScrollView			mFilterPicker;
	private ArrayList<Integer>				mFilterIDList;
	private LinearLayout					mReset;
	/**
	 * Holds one saved slider value per style under the three keys below; created in initView and
	 * read back with a default of 5.
	 */
	private ShareStorage mSP;
	private String SP_NAME = "beautyLevel";
	private ArrayAdapter<Integer> mFilterAdapter;



	private LinearLayout					mLlFaceBeautySmooth;
	private ImageView						mIvFaceBeautySmooth;
	private TextView						mTvFaceBeautySmooth;
	private LinearLayout					mLlFaceBeautyNature;
	private ImageView						mIvFaceBeautyNature;
	private TextView						mTvFaceBeautyNature;
	private LinearLayout					mLlFaceBeautyPs;
	private ImageView						mIvFaceBeautyPs;
	private TextView						mTvFaceBeautyPs;
	/**
	 * Mirrors the style written into mBeautyParamsBean by onClick: 0, 1 or 2.
	 */
	public int	mBeautyStyle	= 0;

	private String BEAUTYSTYLESMOOTH = "beautyLevel_smooth";
	private String BEAUTYSTYLENATURE = "beautyLevel_nature";
	private String BEAUTYSTYLEPS = "beautyLevel_ps";

    
    /**
     * Comes from the fragment arguments, or is a fresh default in initView; the same instance is
     * mutated and handed to the listener on every change.
     */
    private BeautyParamsBean mBeautyParamsBean;



    /**
     * The init order matters: the bean must exist before initData reads it, and initListener runs
     * before initData, so setProgress there can already fire onProgressChanged.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoggerUtil.d(TAG, "onCreateView");
        View view =  inflater.inflate(R.layout.fragment_beauty_area, container, false);
        initBundleData();
        initView(view);
        initListener();
        initData();
        return view;

    }
    
    /**
     * Makes the dialog close on an outside tap, drop its default background, sit at the bottom at
     * full width with content height, and leave the screen behind undimmed.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0;//用于设置背景全黑程度

        window.setAttributes(layoutParams);
    }

    /**
     * Leaves mBeautyParamsBean null when there are no arguments or no "BeautyParamsBean" entry;
     * initView then supplies a default.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBeautyParamsBean = (BeautyParamsBean) bundle.getSerializable("BeautyParamsBean");

        }

    }

    /**
     * Starts the dialog on the beauty tab with the filter strip hidden; which style icon is
     * selected is set later in initData from the bean.
     */
    private void initView(View view) {
        mSP = new ShareStorage(getContext(), SP_NAME);
        if (mBeautyParamsBean == null) {
            mBeautyParamsBean = new BeautyParamsBean();
        }
        mFilterPicker = view.findViewById(R.id.filterPicker);
        mRlBeauty = view.findViewById(R.id.rl_beauty);
        mFilterPicker.setVisibility(View.GONE);

        mBeautySeekbar = view.findViewById(R.id.beauty_seekbar);
        mTvProgressNum = view.findViewById(R.id.tv_progress_num);
        mTVBeauty = view.findViewById(R.id.tv_face_beauty);
        mTVFilter = view.findViewById(R.id.tv_face_filter);
        mReset = view.findViewById(R.id.ll_reset);
        mIvBeautySelect = view.findViewById(R.id.iv_face_beauty_select);
        mIvFilterSelect = view.findViewById(R.id.iv_face_filter_select);

        mLlFaceBeautySmooth = view.findViewById(R.id.ll_face_beauty_smooth);
        mIvFaceBeautySmooth = view.findViewById(R.id.iv_face_beauty_smooth);
        mTvFaceBeautySmooth = view.findViewById(R.id.tv_face_beauty_smooth);

        mLlFaceBeautyNature = view.findViewById(R.id.ll_face_beauty_nature);
        mIvFaceBeautyNature = view.findViewById(R.id.iv_face_beauty_nature);
        mTvFaceBeautyNature = view.findViewById(R.id.tv_face_beauty_nature);

        mLlFaceBeautyPs = view.findViewById(R.id.ll_face_beauty_ps);
        mIvFaceBeautyPs = view.findViewById(R.id.iv_face_beauty_ps);
        mTvFaceBeautyPs = view.findViewById(R.id.tv_face_beauty_ps);

        mTVBeauty.setSelected(true);
        mTVFilter.setSelected(false);
        mTvFaceBeautySmooth.setTextColor(Color.parseColor("#FFFFFF"));

        mTvFaceBeautyNature.setTextColor(Color.parseColor("#BDBDBD"));
        mTvFaceBeautyPs.setTextColor(Color.parseColor("#BDBDBD"));
        mTVBeauty.setTextColor(Color.parseColor("#FF8A00"));
        mTVFilter.setTextColor(Color.parseColor("#BDBDBD"));
        mIvBeautySelect.setVisibility(View.VISIBLE);
        mIvFilterSelect.setVisibility(View.INVISIBLE);
        

        

    }
    
    /**
     * Restores the style selection and slider from the bean; a style other than 0, 1 or 2 leaves
     * all icons unselected and the slider where it was.
     */
    private void initData() {
        int beauty_style = mBeautyParamsBean.getBeautyStyle();
        switch (beauty_style) {
            case 0:
                mIvFaceBeautySmooth.setSelected(true);
                mIvFaceBeautyNature.setSelected(false);
                mIvFaceBeautyPs.setSelected(false);
                // If this differs from the bar's current value, the already-registered
                // onProgressChanged runs, saving the value and notifying the listener.
                mBeautySeekbar.setProgress(mBeautyParamsBean.getBeautyProgress());
                break;
            case 1:
                mIvFaceBeautySmooth.setSelected(false);
                mIvFaceBeautyNature.setSelected(true);
                mIvFaceBeautyPs.setSelected(false);
                mBeautySeekbar.setProgress(mBeautyParamsBean.getWhiteProgress());
                break;
            case 2:
                mIvFaceBeautySmooth.setSelected(false);
                mIvFaceBeautyNature.setSelected(false);
                mIvFaceBeautyPs.setSelected(true);
                mBeautySeekbar.setProgress(mBeautyParamsBean.getRuddyProgress());
                break;
        }


        // Filter indexes are positions in this list, so its order defines what a stored filterIdx
        // means; valid values are 0 to 16.
        mFilterIDList = new ArrayList<>();

        mFilterIDList.add(R.drawable.orginal);//增加原始滤镜
        mFilterIDList.add(R.drawable.biaozhun);//增加标准滤镜
        mFilterIDList.add(R.drawable.yinghong);
        mFilterIDList.add(R.drawable.yunshang);
        mFilterIDList.add(R.drawable.chunzhen);
        mFilterIDList.add(R.drawable.bailan);
        mFilterIDList.add(R.drawable.yuanqi);
        mFilterIDList.add(R.drawable.chaotuo);
        mFilterIDList.add(R.drawable.xiangfen);
        mFilterIDList.add(R.drawable.langman);
        mFilterIDList.add(R.drawable.qingxin);
        mFilterIDList.add(R.drawable.weimei);
        mFilterIDList.add(R.drawable.fennen);
        mFilterIDList.add(R.drawable.huaijiu);
        mFilterIDList.add(R.drawable.landiao);
        mFilterIDList.add(R.drawable.qingliang);
        mFilterIDList.add(R.drawable.rixi);

        // Each cell's image is tagged with its position, and its click handler turns that tag back
        // into the filter index stored in the bean.
        mFilterAdapter = new ArrayAdapter<Integer>(getContext(), 0, mFilterIDList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_layout, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.filter_image);
                //添加默认选择框
                if(position == 0 ){
                    ImageView tint = (ImageView) convertView.findViewById(R.id.filter_image_tint);
                    if(tint != null){
                        tint.setVisibility(View.VISIBLE);
                    }
                }

                imageView.setTag(position);
                imageView.setImageDrawable(getResources().getDrawable(getItem(position)));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag set in getView holds the adapter position of this thumbnail.
                        int position = (int) v.getTag();
                        mBeautyParamsBean.setFilterIdx(position);
                        selectFilter(mBeautyParamsBean.getFilterIdx());
                        // The instanceof test is false for null, so a filter pick with no listener
                        // set only updates the bean and the highlight.
                        if (mBeautyParamsChangeListener instanceof OnBeautyParamsChangeListener) {
                            mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParamsBean,BEAUTYPARAM_FILTER);
                        }
                    }
                });
                return convertView;
            }
        };

        mFilterPicker.setAdapter(mFilterAdapter);


        // 设置默认选中条目
        if(mBeautyParamsBean.getFilterIdx() >= 0 && mBeautyParamsBean.getFilterIdx() < mFilterAdapter.getCount()){
            // Index in range, for example 3 of 17 items: the strip is told item 3 is clicked and
            // its tint is shown.
            mFilterPicker.setClicked(mBeautyParamsBean.getFilterIdx());
            selectFilter(mBeautyParamsBean.getFilterIdx());
        }else{
            // Out-of-range index such as -1 or 17 falls back to item 0 for the strip; the bean
            // keeps its stored value.
            mFilterPicker.setClicked(0);
        }

    }
    
    /**
     * Style rows and the slider report to this fragment; the two tab labels swap which panel is
     * visible and which underline is shown.
     */
    private void initListener() {
        mLlFaceBeautySmooth.setOnClickListener(this);
        mLlFaceBeautyNature.setOnClickListener(this);
        mLlFaceBeautyPs.setOnClickListener(this);
            mBeautySeekbar.setOnSeekBarChangeListener(this);
            mTVBeauty.setOnClickListener(view -> {
                mTVBeauty.setSelected(true);
                mTVFilter.setSelected(false);
                mRlBeauty.setVisibility(View.VISIBLE);
                mFilterPicker.setVisibility(View.GONE);
                mTVBeauty.setTextColor(Color.parseColor("#FF8A00"));
                mTVFilter.setTextColor(Color.parseColor("#BDBDBD"));
                mIvBeautySelect.setVisibility(View.VISIBLE);
                mIvFilterSelect.setVisibility(View.INVISIBLE);
            });
            mTVFilter.setOnClickListener(view -> {
                mTVBeauty.setSelected(false);
                mTVFilter.setSelected(true);
                mRlBeauty.setVisibility(View.GONE);
                mFilterPicker.setVisibility(View.VISIBLE);
                mTVBeauty.setTextColor(Color.parseColor("#BDBDBD"));
                mTVFilter.setTextColor(Color.parseColor("#FF8A00"));
                mIvBeautySelect.setVisibility(View.INVISIBLE);
                mIvFilterSelect.setVisibility(View.VISIBLE);
            });
            // Resets storage and the view first, then asks the listener to reset its own state.
            mReset.setOnClickListener(view -> {
                reset();
                mBeautyParamsChangeListener.resetBeautyData();
            });
    }

    /**
     * The external callback runs after the framework's own dismiss handling.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {

    }

    /**
     * Each branch writes the new style into the bean before setProgress. If the restored value
     * differs from the bar's value, the onProgressChanged it triggers saves that value under the
     * new style's key, not the old one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_face_beauty_smooth:
                mIvFaceBeautySmooth.setSelected(true);
                mIvFaceBeautyNature.setSelected(false);
                mIvFaceBeautyPs.setSelected(false);
                mTvFaceBeautySmooth.setTextColor(Color.parseColor("#FFFFFF"));
                mTvFaceBeautyNature.setTextColor(Color.parseColor("#BDBDBD"));
                mTvFaceBeautyPs.setTextColor(Color.parseColor("#BDBDBD"));
                mBeautyStyle = 0;
                mBeautyParamsBean.setBeautyStyle(0);
                // An unsaved style starts at 5, shown as "50%".
                int smooth = mSP.getInt(BEAUTYSTYLESMOOTH,
                        5);
                mBeautySeekbar.setProgress(smooth);
                mTvProgressNum.setText(beautyProgress(smooth));
                // Notifies even when setProgress fired no change, so the listener always sees the
                // new style.
                mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParamsBean,BEAUTYPARAM_BEAUTY);

                break;
            case R.id.ll_face_beauty_nature:
                mIvFaceBeautySmooth.setSelected(false);
                mIvFaceBeautyNature.setSelected(true);
                mIvFaceBeautyPs.setSelected(false);
                mTvFaceBeautySmooth.setTextColor(Color.parseColor("#BDBDBD"));
                mTvFaceBeautyNature.setTextColor(Color.parseColor("#FFFFFF"));
                mTvFaceBeautyPs.setTextColor(Color.parseColor("#BDBDBD"));
                mBeautyStyle = 1;
                mBeautyParamsBean.setBeautyStyle(1);
                int nature = mSP.getInt(BEAUTYSTYLENATURE,
                        5);
                mBeautySeekbar.setProgress(nature);
                mTvProgressNum.setText(beautyProgress(nature));

                mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParamsBean,BEAUTYPARAM_BEAUTY);

                break;
            case R.id.ll_face_beauty_ps:
                mIvFaceBeautySmooth.setSelected(false);
                mIvFaceBeautyNature.setSelected(false);
                mIvFaceBeautyPs.setSelected(true);
                mTvFaceBeautySmooth.setTextColor(Color.parseColor("#BDBDBD"));
                mTvFaceBeautyNature.setTextColor(Color.parseColor("#BDBDBD"));
                mTvFaceBeautyPs.setTextColor(Color.parseColor("#FFFFFF"));
                mBeautyStyle = 2;
                mBeautyParamsBean.setBeautyStyle(2);
                int ps = mSP.getInt(BEAUTYSTYLEPS,
                        5);
                mBeautySeekbar.setProgress(ps);
                mTvProgressNum.setText(beautyProgress(ps));

                mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParamsBean,BEAUTYPARAM_BEAUTY);

                break;
        }
    }

    /**
     * Only beauty_seekbar exists here; the value is saved under the current style's key and copied
     * into that style's field on the bean.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        switch (seekBar.getId()) {
            // 美颜
            case R.id.beauty_seekbar:
                int beauty_style = mBeautyParamsBean.getBeautyStyle();
                switch (beauty_style) {
                    case 0://磨皮
                        mSP.put(BEAUTYSTYLESMOOTH, progress);
                        mBeautyParamsBean.setBeautyProgress(progress);
                        break;
                    case 1://美白
                        mSP.put(BEAUTYSTYLENATURE, progress);
                        mBeautyParamsBean.setWhiteProgress(progress);
                        break;
                    case 2://红润
                        mSP.put(BEAUTYSTYLEPS, progress);
                        mBeautyParamsBean.setRuddyProgress(progress);
                        break;
                }
                break;
        }
        // The percentage text and commonProgress follow every move, whatever the style, and every
        // move sends BEAUTYPARAM_BEAUTY.
        mTvProgressNum.setText(beautyProgress(progress));
        mBeautyParamsBean.setCommonProgress(progress);
        mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParamsBean,BEAUTYPARAM_BEAUTY);
    }
    /**
     * Treats the picker's first child as the row of thumbnails and expects one child per adapter
     * item, in order. It shows only the tint of position and hides the others; cells without a
     * tint view are skipped.
     */
    private void selectFilter(int position){
        ViewGroup viewGroup = (ViewGroup) mFilterPicker.getChildAt(0);
        for (int i = 0; i < mFilterAdapter.getCount(); i++) {
            ImageView view = viewGroup.getChildAt(i).findViewById(R.id.filter_image_tint);
            if(view != null){
                if(i == position){
                    view.setVisibility(View.VISIBLE);
                }else{
                    view.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
    /**
     * Lets the host react after the dialog has been dismissed, without depending on
     * DialogInterface.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
    
    public void setBeautyParamsListener(OnBeautyParamsChangeListener mBeautyParamsChangeListener) {
        this.mBeautyParamsChangeListener = mBeautyParamsChangeListener;
    }

    
    /**
     * onBeautyParamsChange carries the shared, mutated bean plus BEAUTYPARAM_BEAUTY or
     * BEAUTYPARAM_FILTER. resetBeautyData is sent only by the reset button.
     */
    public interface  OnBeautyParamsChangeListener{
        void onBeautyParamsChange(BeautyParamsBean beautyParamsBean, int key);
        void resetBeautyData();
    }
    /**
     * Maps a slider step to a percent label by multiplying by ten, so 5 becomes "50%" and 0
     * becomes "0%".
     */
    private String beautyProgress(int count) {
        return (count) * 10 + "%";
    }

    /**
     * Writes 5 for all three styles so a later style switch restores 5. The label is set to "50%"
     * directly because setProgress fires no callback when the bar is already at 5.
     */
    private void reset() {
        mSP.put(BEAUTYSTYLESMOOTH, 5);
        mSP.put(BEAUTYSTYLENATURE, 5);
        mSP.put(BEAUTYSTYLEPS, 5);
        mTvProgressNum.setText(beautyProgress(5));
        mBeautySeekbar.setProgress(5);
        // Moves only the highlight to the first filter; the bean's filter index is not changed
        // here.
        selectFilter(0);
    }
}
