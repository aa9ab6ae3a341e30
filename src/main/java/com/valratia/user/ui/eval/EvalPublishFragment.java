/*
 * Builds one review row for each goods of an order and publishes all the reviews in one request.
 * evaluatePlan answers through mHandlerSafe into showGoods, which fills mPlanList, mRowList and
 * mImagesList in step, so one index means the same goods in all three. Picking pictures sets
 * mIntPicking, asks for storage permission if needed, and onActivityResult stores the choice at
 * that index. Publishing checks the stars, uploads every picture in one batch through
 * PicturesAsyncTask and mCallbackUploadPics, and requestPublish then splits the returned addresses
 * back over the goods.
 */
package com.valratia.user.ui.eval;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.EvalPlanBean;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.view.materialratingbar.MaterialRatingBar;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Page "eval_publish": reviews the goods of one received order (arguments orderId and shopId,
 * longs): stars, text and up to three pictures a goods. Publishing uploads the pictures first,
 * then posts OrderEvent(4) (the to-review list) and OrderEvent(0) (all orders) so the openers
 * reload, and goes back.
 */
public class EvalPublishFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the picker activity; onActivityResult acts only on this code.
     */
    private static final int REQUEST_EVAL_PICS = 20;
    /**
     * Permission request code, shared by the annotation on showEvalAlbum and the permission
     * request inside it.
     */
    private static final int EVAL_PICS = 21;
    /**
     * Caps the picker and is also the number shown in the empty picture hint.
     */
    private static final int MAX_PICS = 3;

    private ImageView mIvBack;
    private LinearLayout mLlGoods;
    private TextView mTvPublish;

    /**
     * Read from the arguments, 0 when there are none; orderId loads the plan, and both ids go with
     * the publish request.
     */
    private long mLongOrderId;
    private long mLongShopId;
    private List<EvalPlanBean> mPlanList = new ArrayList<>();
    /** One row view and one picture list per goods of mPlanList, in its order. */
    private List<View> mRowList = new ArrayList<>();
    private List<ArrayList<Image>> mImagesList = new ArrayList<>();
    /** The goods whose pictures the picker is choosing. */
    private int mIntPicking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eval_publish, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLongOrderId = bundle.getLong("orderId");
            mLongShopId = bundle.getLong("shopId");
        }
        View view = getView();
        mIvBack = view.findViewById(R.id.iv_back);
        mLlGoods = view.findViewById(R.id.ll_goods);
        mTvPublish = view.findViewById(R.id.tv_publish);
        mIvBack.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        // The wait dialog stays up until the plan answer arrives in either handler case.
        showWaitDialog();
        HgdApi.getRequestInstance().evaluatePlan(mLongOrderId + "", mHandlerSafe);
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.EVALUATE_PLAN_SUCCESSFUL:
                    hideWaitDialog();
                    // showGoods rebuilds every row, so a second plan answer replaces the first
                    // instead of adding to it.
                    showGoods((List<EvalPlanBean>) msg.obj);
                    break;
                case HgdApi.EVALUATE_PLAN_FAIL:
                    hideWaitDialog();
                    if (msg.obj != null && !TextUtils.isEmpty((String) msg.obj)) {
                        UIUtil.showToast((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /** One row a goods: its picture, name and spec, the stars, the text and the picture box. */
    private void showGoods(List<EvalPlanBean> list) {
        // All three lists are cleared together with the views so their indices stay aligned; a
        // null plan leaves them empty, and publishing then does nothing.
        mLlGoods.removeAllViews();
        mPlanList.clear();
        mRowList.clear();
        mImagesList.clear();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getMyActivity());
        for (int i = 0; i < list.size(); i++) {
            EvalPlanBean item = list.get(i);
            // Inflated with mLlGoods for its layout parameters but attached only by the addView
            // below.
            View row = inflater.inflate(R.layout.item_eval_publish, mLlGoods, false);
            ((SimpleDraweeView) row.findViewById(R.id.iv_goods)).setImageURI(item.getPicUrl());
            ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
            ((TextView) row.findViewById(R.id.tv_specs)).setText(TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName());
            // Each row's click keeps its own index, e.g. tapping the third row sets mIntPicking to
            // 2.
            final int position = i;
            row.findViewById(R.id.ll_add_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntPicking = position;
                    showEvalAlbum();
                }
            });
            mLlGoods.addView(row);
            mPlanList.add(item);
            mRowList.add(row);
            mImagesList.add(new ArrayList<Image>());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_publish:
                handlePublish();
                break;
            default:
                break;
        }
    }

    @AfterPermissionGranted(EVAL_PICS)
    private void showEvalAlbum() {
        // With read access the picker opens in multi-select with the camera, capped at MAX_PICS,
        // and preselects this goods' current pictures. Without it, read and write access are both
        // requested under EVAL_PICS, the same code the annotation names.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCamera(true);
            intent.setMaxTotal(MAX_PICS);
            intent.setSelectedImages(mImagesList.get(mIntPicking));
            startActivityForResult(intent, REQUEST_EVAL_PICS);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_pic_permission_denied), EVAL_PICS,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EVAL_PICS) {
            // The result replaces this goods' pictures entirely, since the picker started from
            // them; a missing result clears them.
            ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("select_result");
            ArrayList<Image> chosen = mImagesList.get(mIntPicking);
            chosen.clear();
            if (images != null) {
                chosen.addAll(images);
            }
            View row = mRowList.get(mIntPicking);
            ImageView ivPic = row.findViewById(R.id.iv_pic);
            TextView tvPicNum = row.findViewById(R.id.tv_pic_num);
            // The row shows only the first picture and the count, e.g. three chosen gives 已选3张图片;
            // with none it restores the placeholder and the hint with MAX_PICS.
            if (chosen.size() > 0) {
                GlideUtils.displayNativeWithFitXY(ivPic, chosen.get(0).getPath(), R.drawable.ph_picture, R.drawable.ph_picture);
                tvPicNum.setText("已选" + chosen.size() + "张图片");
            } else {
                ivPic.setImageResource(R.drawable.ph_picture);
                tvPicNum.setText("添加图片（最多" + MAX_PICS + "张）");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions handles the answer to the EVAL_PICS request with this
        // fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /** Every goods needs at least one star; the pictures, if any, go up before the reviews. */
    private void handlePublish() {
        // Nothing is published before the plan has loaded or when the plan had no goods.
        if (mPlanList.isEmpty()) {
            return;
        }
        ArrayList<Image> all = new ArrayList<>();
        for (int i = 0; i < mPlanList.size(); i++) {
            // Stops at the first goods below one star, before the wait dialog shows; e.g. with
            // three goods rated 4, 0 and 5, the toast appears and nothing is sent.
            if (((MaterialRatingBar) mRowList.get(i).findViewById(R.id.arb_score)).getRating() < 1) {
                UIUtil.showToast("请为商品打分");
                return;
            }
            // Pictures are gathered goods by goods in list order, and requestPublish relies on
            // that order to hand each goods its own addresses back.
            all.addAll(mImagesList.get(i));
        }
        showWaitDialog();
        // With no pictures the upload is skipped and the reviews are published at once with empty
        // addresses.
        if (all.isEmpty()) {
            requestPublish(new ArrayList<UploadPicsBean>());
            return;
        }
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), all);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object object) {
                // The task's result is turned into JSON and sent to upload_base64 in one request;
                // mCallbackUploadPics continues from there.
                String strParams = new Gson().toJson((List<UploadPicsRequestBean>) object);
                HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, strParams, AppConstants.upload_base64, "false");
            }
        });
        picturesAsyncTask.execute();
    }

    private StringCallback mCallbackUploadPics = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only a successful upload goes on to publish, and the wait dialog stays up until
                // mScPublish answers; every failure path closes it and publishes nothing.
                if (jsonObject.getBoolean("success")) {
                    List<UploadPicsBean> list = new Gson().fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                    }.getType());
                    requestPublish(list);
                } else {
                    hideWaitDialog();
                    CommonMethod.handleApiException(getMyActivity(), jsonObject, "上传图片失败,请重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideWaitDialog();
                UIUtil.showToast("上传图片失败，请重试");
            }
        }
    };

    /**
     * evaluateList: one entry a goods with its stars, text and the addresses of its uploaded
     * pictures (the uploads come back in the order the pictures went up).
     */
    private void requestPublish(List<UploadPicsBean> uploads) {
        List<Map<String, Object>> evaluateList = new ArrayList<>();
        int next = 0;
        for (int i = 0; i < mPlanList.size(); i++) {
            View row = mRowList.get(i);
            StringBuilder picUrls = new StringBuilder();
            // One cursor walks the uploads across all goods, taking as many as each goods chose;
            // e.g. with 2, 0 and 1 pictures and uploads u1, u2 and u3, the goods get "u1,u2", ""
            // and "u3". If fewer uploads come back than were sent, later goods get fewer addresses
            // or none.
            for (int k = 0; k < mImagesList.get(i).size() && next < uploads.size(); k++, next++) {
                picUrls.append(picUrls.length() > 0 ? "," : "").append(uploads.get(next).getUrl());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("goodsId", mPlanList.get(i).getGoodsId());
            // Stars go as a whole number, e.g. 3.5 becomes 3; the content is trimmed and may be
            // empty.
            map.put("goodsStarLevel", (int) ((MaterialRatingBar) row.findViewById(R.id.arb_score)).getRating());
            map.put("content", ((EditText) row.findViewById(R.id.et_content)).getText().toString().trim());
            map.put("picUrls", picUrls.toString());
            evaluateList.add(map);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", mLongOrderId + "");
        params.put("shopId", mLongShopId + "");
        // The list for all goods travels as one JSON string inside the form parameters.
        params.put("evaluateList", new Gson().toJson(evaluateList));
        HgdApi.getRequestInstance().requestDataNew(mScPublish, params, AppConstants.url_evaluate_publish, "normal");
    }

    private StringCallback mScPublish = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("发布失败，请重试");
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog is closed before parsing, so every outcome below leaves it down.
            hideWaitDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    UIUtil.showToast("评价成功");
                    EventBus.getDefault().post(new OrderEvent(4));
                    EventBus.getDefault().post(new OrderEvent(0));
                    popBack(null);
                } else {
                    // A failed publish keeps the page and its input; publishing again uploads all
                    // the pictures again.
                    CommonMethod.handleApiException(getMyActivity(), jsonObject, "发布失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast("发布失败，请重试");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops a queued plan message so showGoods never runs after the page is destroyed.
        mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
