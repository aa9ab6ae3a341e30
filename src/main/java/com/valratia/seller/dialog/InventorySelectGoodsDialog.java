/*
 * Bottom-sheet dialog that lists the goods already chosen for an inventory check and lets the user
 * drop rows before confirming. The constructor copies the given ids and at once requests their
 * details from the server, sending them as one comma-joined string, then fills the list adapter
 * from the reply. Deleting a row removes its id from the local copy and refreshes the count title
 * and the empty view. Confirm hands that local copy to the ChooseCallback.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.InventoryAlreadySeletAdapter;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class InventorySelectGoodsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvTitle, mTvConfirm;
    private ImageView mIvClose;
    private RecyclerView mRvGoods;
    private LinearLayout mLlNoData;
    private InventoryAlreadySeletAdapter mGoodsAdapter;
    /**
     * Local copy of the selected ids, so deletes change this list and not the caller's.
     */
    private List<Long> mSelectList = new ArrayList<>();
    private ChooseCallback mCallBack;

    public void setCallBack(ChooseCallback callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Inflates the views and wires the clicks only. The adapter needs mContext, so it is built
     * later, in the public constructor.
     */
    private InventorySelectGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
        View diaView = View.inflate(context, R.layout.dialog_inventory_select_goods_layout, null);
        initView(diaView);
        initListener();
        super.setContentView(diaView);
    }

    public InventorySelectGoodsDialog(Context context, List<Long> list) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        mSelectList.clear();
        mSelectList.addAll(list);
        // The adapter must exist before the request so that the response has something to fill;
        // the request goes out at construction, before show is called.
        initAdapter();
        requestSelectDone();
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_goods_title);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close_dialog);
        mRvGoods = (RecyclerView) view.findViewById(R.id.rv_inventory_goods);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        mRvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        mGoodsAdapter = new InventoryAlreadySeletAdapter(mContext, null);
        mRvGoods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnDeleteClickListener(new InventoryAlreadySeletAdapter.onItemListener() {
            @Override
            public void onDelete(long id) {
                // id is a long, which does not narrow to the int index overload, so it is boxed
                // and remove(Object) deletes the matching id by value; for example, id 34 taken
                // from [12, 34] leaves [12].
                mSelectList.remove(id);
                // The count comes from the adapter's rows, not from mSelectList.
                mTvTitle.setText(String.format("已选商品(%1$s)", mGoodsAdapter.getItemCount()));
                mLlNoData.setVisibility(mGoodsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取窗口对象getWindow()获得作为承载Activity界面的最底下一层的View。
        getWindow().setGravity(Gravity.BOTTOM);
        //获取窗口管理器
        WindowManager mWindowManager = getWindow().getWindowManager();
        //获取当前窗口对象的参数（大小、 ）
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display d = mWindowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = d.getWidth(); //设置窗口宽度为充满全屏
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Passes the local list with all deletions applied; requires setCallBack to have
                // been called first.
                mCallBack.myXuanZeResult(mSelectList);
                dismiss();
                break;
        }
    }

    /**
     * Joins the ids with commas: [12, 34] gives "12,34", and an empty list gives an empty string.
     */
    private String getSkuIdList() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mSelectList.size(); i++) {
            String id = "" + String.valueOf(mSelectList.get(i));
            if (i == 0) {
                builder.append(id);
            } else {
                builder.append("," + id);
            }
        }
        return builder.toString();
    }

    private void requestSelectDone() {
        HashMap<String, String> params = new HashMap<>();
        params.put("barcodeIdsStr", getSkuIdList());
        // Sent with the endpoint constant and the "normal" argument through HgdApi.
        params.put("export", "export");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            // Network errors leave the list, the title and the empty view as they were.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    Gson gson = new Gson();
                    List<SellerInventorySelectGoodsBean> list;
                    // On success the items text is parsed by Gson into a list of beans. A null or
                    // empty list shows the no-data view and leaves the title unchanged.
                    if (success) {
                        String result = jsonObject.getString("items");
                        list = gson.fromJson(result, new TypeToken<List<SellerInventorySelectGoodsBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            mGoodsAdapter.updata(list);
                            mTvTitle.setText(String.format("已选商品(%1$s)", mGoodsAdapter.getItemCount()));
                            mLlNoData.setVisibility(View.GONE);
                        } else {
                            mLlNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On failure the server message is toasted when present and non-empty;
                        // otherwise a fixed fallback text is shown.
                        mLlNoData.setVisibility(View.VISIBLE);
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(mContext, message);
                        } else {
                            UIUtil.showToast("选择商品失败");
                        }
                    }
                } catch (Exception e) {
                    // Any parse or lookup error, such as a missing success or items key, is logged
                    // and shown as a generic toast.
                    e.printStackTrace();
                    UIUtil.showToast(R.string.OtherException);
                }
            }
        }, params, AppConstants.stock_check_select_goods_list, "normal");

    }

}
