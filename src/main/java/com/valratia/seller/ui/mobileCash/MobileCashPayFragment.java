/*
 * Drives a mobile cashier checkout for one order, whose number and amount arrive in the fragment
 * arguments. A member step lets the cashier search members by phone or member number in store or
 * platform scope, scan a member code, register a new member, or skip ahead. A payment step follows
 * once a member is linked or the step is skipped. There a WeChat or Alipay QR image is fetched and
 * a repeating timer queries the pay result, while cash posts the received amount directly and
 * shows the change. A second timer, started at creation, marks the order overdue when it ends,
 * after which a re-save gives a fresh order number. The fields mOrderNo, payType and mMemberBean
 * and the flags isPaySuccess and isOrderOverdue are shared by all click handlers and network
 * callbacks.
 */
package com.valratia.seller.ui.mobileCash;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.StoreMemberListAdapter;
import com.valratia.seller.bean.MobileCashMemberBean;
import com.valratia.seller.bean.MobileCashPayResultBean;
import com.valratia.seller.bean.QrCodeResultBean;
import com.valratia.seller.bean.RegisterMemberResultBean;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.seller.dialog.MobileCashRemindDialog;
import com.valratia.timer.MyPollingTimer;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The fragment is its own click, radio-group and text listener, so onClick, onCheckedChanged and
 * afterTextChanged receive every event from the controls registered in initListener.
 */
public class MobileCashPayFragment extends BaseFragment implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, TextWatcher
{

    /**
     * Request code shared by the AfterPermissionGranted annotation on startScan and the
     * EasyPermissions.requestPermissions call inside it; the two uses must keep the same value.
     */
    private static final int REQUEST_SCAN = 100;

    // 查询类型：10-手机号/会员编号查询，20-扫码查询会员
    private int mIntType = 10;
    // 门店会员 1  集成平台会员 2
    private int searchScope = 1;

    private ImageView mIvBack;
    /**
     * Root of the member step; each switch between steps in this class sets it and mIncludePay to
     * opposite visibility.
     */
    private LinearLayout mIncludeMember;

    // 输入手机后4位/完整号码
    private EditText mEtInputPhone;
    // 扫码会员
    private TextView mTvScanCode;
    // 手机/会员编号 查询-门店会员
    private TextView mTvStoreSearch;
    // 手机/会员编号 查询-集成平台会员
    private TextView mTvPlatformSearch;
    // 跳过会员步骤去买单
    private TextView mTvToCash;
    // 无门店会员
    private LinearLayout mLlNoStoreMember;
    // 集成平台无会员
    private LinearLayout mLlNoPlatformMember;
    // 会员列表
    private LinearLayout mLlMemberList;
    /**
     * Search results; tapping a row links that member through the adapter callback set in
     * initAdapter.
     */
    private RecyclerView mRvMember;
    private StoreMemberListAdapter mAdapterMember;

    /**
     * Person or company choice for registering a new member; the checked id sets identity and
     * whether the contact row shows.
     */
    private RadioGroup mRgMemberType;
    // 客户/公司名称标题
    private TextView mTvNameText;
    // 会员手机号
    private EditText mEtMemberPhone;
    // 客户/公司名称
    private EditText mEtMemberName;
    // 联系人布局
    private LinearLayout mLlContact;
    // 联系人姓名
    private EditText mEtContactName;
    // 确认信息-关联该会员
    private TextView mTvMemberRegist;

    /**
     * Root of the payment step, holding the linked member summary and the QR, cash and success
     * panels.
     */
    private LinearLayout mIncludePay;

    // 有关联会员信息
    private LinearLayout mLlMemberInfo;
    // 再次查询
    private TextView mTvEditMember;

    // 暂无会员，立即关联按钮
    private LinearLayout mLlNoRelevance;
      // 立即关联按钮
    private TextView     mTvToRelevance;
      // 会员头像
    private SimpleDraweeView mSdvMember;
      // 会员姓名
    private TextView     mTvMemberName;
      // 会员身份标识
    private ImageView mIvMemberType;
      // 会员等级标识
    private ImageView mIvMemberLevel;
      // 会员手机号
    private TextView mTvMemberPhone;

    // 扫码支付布局
    private LinearLayout mLlPay;
    // 微信支付
    private LinearLayout mLlWxPay;
    // 支付宝支付
    private LinearLayout mLlAliPay;
    // 现金支付
    private LinearLayout mLlCashPay;

    // 支付二维码
    private ImageView mIvPayQrCode;
    // 支付二维码失败
    private ImageView mIvNoQrCode;
    // 二维码-过期布局
    private LinearLayout mQrCodeOverdue;
    // 刷新二维码
    private TextView mTvRefresh;
    // 微信/支付宝支付
    private TextView mTvPayText;
    // 扫码支付-取消收款
    private TextView mTvCancelPay1;

    // 支付成功
    private LinearLayout mLlPaySuccess;
    // 支付成功时-支付金额
    private TextView mTvPaySuccessMoney;
    // 退款金额（现金支付时才显示）
    private LinearLayout mLlRefundMoney;
    // 退款金额
    private TextView mTvRefundMoney1;
    // 返回
    private TextView mTvBackList;

    // 现金支付
    private LinearLayout mLlPayCash;
    // 待支付金额
    private TextView     mTvCashPayMoney;
    // 输入实收金额
    private EditText     mEtMoney;
    // 填入待支付金额
    private TextView     mTvFill;
    // 退款金额
    private TextView     mTvRefundMoney2;
    // 确认收款
    private TextView     mTvConfirmPay;
    // 取消收款
    private TextView     mTvCancelPay2;
    // 现金支付-订单失效
    private LinearLayout mLlCashOverdue;

    /**
     * Sent as type to /api/v4/pay/pre: "WECHAT" by default, "ALIPAY" or "CASH" after the matching
     * option is tapped. It also picks the amount on the success panel and whether a re-saved order
     * fetches a new QR.
     */
    private String payType = "WECHAT";
    /**
     * Comes from the arguments; againSaveOrder replaces it with the number the server returns, so
     * later requests go to the re-saved order.
     */
    private String mOrderNo;
    /**
     * Shown as text and parsed with Double.parseDouble for the cash check and the change, so it is
     * expected to hold a plain number.
     */
    private String mOrderMoney;
    /**
     * Set once the polled result or the cash call reports success; after that the pay options and
     * member editing ignore taps.
     */
    private boolean isPaySuccess = false;
    /**
     * Set when the order countdown ends and cleared by a successful re-save; it guards the same
     * actions as isPaySuccess.
     */
    private boolean isOrderOverdue = false;
    // 关联会员信息
    private MobileCashMemberBean mMemberBean;

    /**
     * 1 for a person, 2 for a company; sent as identity when registering and decides which fields
     * isRegistmember requires.
     */
    private int identity = 1;

    // 订单失效倒计时
    private MyPollingTimer orderPollTimer;
    // 支付结果轮询调用
    private MyPollingTimer payPollTimer;

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState )
    {
        // Inflating with a null parent means the root's layout_ attributes are not turned into
        // parent params here; the view is attached by the fragment manager afterwards.
        return inflater.inflate( R.layout.fragment_mobile_cash_pay_layout, null );
    }

    @Override
    public void onViewCreated ( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        // Makes the status bar translucent as soon as the view exists.
        setStatusBar();

    }

    @Override
    public void onActivityCreated ( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        // Order matters: initBundleData reads the order and starts the expiry countdown, initView
        // binds the view fields, and initAdapter and initListener then use those fields, so
        // running either before initView would meet null views.
        initBundleData();

        initView( getView() );

        initAdapter();

        initListener();

    }

    private void setStatusBar ()
    {
        StatusBarCompat.translucentStatusBar( getActivity() );
    }

    private void initBundleData ()
    {

        // Without arguments both order fields stay null; with arguments a missing key falls back
        // to an empty string.
        Bundle bundle = getArguments();
        if ( bundle != null ) {
            mOrderNo = bundle.getString( "orderNo", "" );
            mOrderMoney = bundle.getString( "orderMoney", "" );
        }

        // Starts with an empty bean so registerMember can fill it in place; picking or scanning a
        // member replaces it with the chosen instance.
        mMemberBean = new MobileCashMemberBean();

        // 开始订单失效倒计时
        startPollTimer();
    }

    private void initView ( View view )
    {

        // Each field used by listeners and callbacks is bound here; a field left unbound would be
        // null at its first use.
        mIvBack = ( ImageView ) view.findViewById( R.id.iv_back );

        mIncludeMember = ( LinearLayout ) view.findViewById( R.id.layout_member );

        mEtInputPhone = ( EditText ) view.findViewById( R.id.et_input_phone );

        mTvScanCode = ( TextView ) view.findViewById( R.id.tv_scan_member );

        mTvStoreSearch = ( TextView ) view.findViewById( R.id.tv_store_member );

        mTvPlatformSearch = ( TextView ) view.findViewById( R.id.tv_platform_member );

        mTvToCash = ( TextView ) view.findViewById( R.id.tv_to_cash );

        mLlNoStoreMember = ( LinearLayout ) view.findViewById( R.id.ll_no_store_member );

        mLlNoPlatformMember = ( LinearLayout ) view.findViewById( R.id.ll_no_platform_member );

        mRgMemberType = ( RadioGroup ) view.findViewById( R.id.rg_member_type );

        mEtMemberPhone = ( EditText ) view.findViewById( R.id.et_member_phone );

        mTvNameText = ( TextView ) view.findViewById( R.id.tv_name_text );

        mEtMemberName = ( EditText ) view.findViewById( R.id.et_member_name );

        mLlContact = ( LinearLayout ) view.findViewById( R.id.ll_contact );

        mEtContactName = ( EditText ) view.findViewById( R.id.et_contact_name );

        mTvMemberRegist = ( TextView ) view.findViewById( R.id.tv_confirm_relevance );

        mLlMemberList = ( LinearLayout ) view.findViewById( R.id.ll_member_list );

        mRvMember = ( RecyclerView ) view.findViewById( R.id.rv_member );

        mIncludePay = ( LinearLayout ) view.findViewById( R.id.layout_pay );

        mLlMemberInfo = ( LinearLayout ) view.findViewById( R.id.ll_member_info );

        mLlNoRelevance = ( LinearLayout ) view.findViewById( R.id.ll_no_relevance );

        mSdvMember = ( SimpleDraweeView ) view.findViewById( R.id.sdv_member );

        mTvMemberName = ( TextView ) view.findViewById( R.id.tv_member_name );

        mIvMemberType = ( ImageView ) view.findViewById( R.id.iv_member_type );

        mIvMemberLevel = ( ImageView ) view.findViewById( R.id.iv_member_level );

        mTvMemberPhone = ( TextView ) view.findViewById( R.id.tv_member_phone );

        mTvEditMember = ( TextView ) view.findViewById( R.id.tv_edit_member );

        mTvToRelevance = ( TextView ) view.findViewById( R.id.tv_to_relevance );

        mLlPay = ( LinearLayout ) view.findViewById( R.id.ll_pay );

        mLlWxPay = ( LinearLayout ) view.findViewById( R.id.ll_wx_pay );

        mLlAliPay = ( LinearLayout ) view.findViewById( R.id.ll_ali_pay );

        mLlCashPay = ( LinearLayout ) view.findViewById( R.id.ll_cash_pay );

        mIvPayQrCode = ( ImageView ) view.findViewById( R.id.iv_pay_qr_code );

        mIvNoQrCode = ( ImageView ) view.findViewById( R.id.iv_no_qr_code );

        mQrCodeOverdue = ( LinearLayout ) view.findViewById( R.id.ll_qr_code_overdue );

        mTvRefresh = ( TextView ) view.findViewById( R.id.tv_refresh );

        mTvPayText = ( TextView ) view.findViewById( R.id.tv_pay_type );

        mTvCancelPay1 = ( TextView ) view.findViewById( R.id.tv_cancel_pay_1 );

        mLlPaySuccess = ( LinearLayout ) view.findViewById( R.id.ll_pay_success );

        mTvPaySuccessMoney = ( TextView ) view.findViewById( R.id.tv_pay_success_money );

        mLlRefundMoney = ( LinearLayout ) view.findViewById( R.id.ll_refund_money );

        mTvRefundMoney1 = ( TextView ) view.findViewById( R.id.tv_refund_money_1 );

        mTvBackList = ( TextView ) view.findViewById( R.id.tv_back_list );

        mLlPayCash = ( LinearLayout ) view.findViewById( R.id.ll_pay_cash );

        mTvCashPayMoney = ( TextView ) view.findViewById( R.id.tv_pay_money );

        mEtMoney = ( EditText ) view.findViewById( R.id.et_money );

        mTvFill = ( TextView ) view.findViewById( R.id.tv_fill_money );

        mTvRefundMoney2 = ( TextView ) view.findViewById( R.id.tv_refund_money_2 );

        mTvConfirmPay = ( TextView ) view.findViewById( R.id.tv_comfirm );

        mTvCancelPay2 = ( TextView ) view.findViewById( R.id.tv_cancel_pay_2 );

        mLlCashOverdue = ( LinearLayout ) view.findViewById( R.id.ll_cash_overdue );
    }

    private void initAdapter ()
    {

        // Created without data; searchMember hands it rows later through updata.
        mAdapterMember = new StoreMemberListAdapter( getContext(), null );
        mRvMember.setLayoutManager( new LinearLayoutManager( getContext() ) );

        mRvMember.setAdapter( mAdapterMember );

        // Selecting a row stores that member first, because initPayData reads mMemberBean once the
        // link request succeeds.
        mAdapterMember.setOnSelectClick( new StoreMemberListAdapter.onSelectMemberListener()
        {
            @Override
            public void onMemberSelect ( MobileCashMemberBean memberBean )
            {
                mMemberBean = memberBean;
                relevanceMember( memberBean.getMemberId() );
            }
        } );

    }

    private void initListener ()
    {

        mIvBack.setOnClickListener( this );
        mTvScanCode.setOnClickListener( this );
        mTvStoreSearch.setOnClickListener( this );
        mTvPlatformSearch.setOnClickListener( this );
        mTvToCash.setOnClickListener( this );
        mTvMemberRegist.setOnClickListener( this );
        mRgMemberType.setOnCheckedChangeListener( this );
        mTvEditMember.setOnClickListener( this );
        mTvToRelevance.setOnClickListener( this );
        mLlWxPay.setOnClickListener( this );
        mLlAliPay.setOnClickListener( this );
        mLlCashPay.setOnClickListener( this );
        mTvRefresh.setOnClickListener( this );
        mIvNoQrCode.setOnClickListener( this );
        mTvCancelPay1.setOnClickListener( this );
        mTvFill.setOnClickListener( this );
        mTvConfirmPay.setOnClickListener( this );
        mTvCancelPay2.setOnClickListener( this );
        // Every edit of the received amount runs afterTextChanged, which recomputes the change.
        mEtMoney.addTextChangedListener( this );
        mTvBackList.setOnClickListener( this );
        mLlCashOverdue.setOnClickListener( this );
    }

    private void cancelDialogShow ()
    {
        // Confirming runs cancelOrder; the dialog can also be dismissed by back or by touching
        // outside it.
        CashOrderOperateDialog dialog = new CashOrderOperateDialog( getContext(), "确认取消收款？", "确认" );
        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );

        dialog.setCallBack( new ChooseCallback()
        {
            @Override
            public void myXuanZeResult ( Object o )
            {
                cancelOrder();
            }
        } );

        dialog.show();
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView();
        // Both timers are cancelled here so neither keeps firing callbacks that touch the
        // destroyed views or send requests for this page.
        stopTimer();
        closeOrderPollTime();
    }

    @Override
    public void onClick ( View v )
    {
        switch ( v.getId() ) {
        // The back arrow and both cancel buttons share one path: a confirm dialog, then
        // cancelOrder, which closes the page only when the server agrees.
        case R.id.iv_back:
        case R.id.tv_cancel_pay_1:
        case R.id.tv_cancel_pay_2:
            cancelDialogShow();
            break;
        case R.id.tv_scan_member:
            // 扫码会员
            startScan();
            break;
        // The failed-QR image doubles as a retry button, requesting a new QR with the current
        // payType.
        case R.id.iv_no_qr_code:
            mobileCashScanPay();
            break;
        // Both overdue panels re-save the order; pay polling stops first because the old order
        // number is about to be replaced.
        case R.id.tv_refresh:
        case R.id.ll_cash_overdue:
            stopTimer();
            againSaveOrder();
            break;
        case R.id.ll_wx_pay:
            // 微信扫码支付
            if ( isPaySuccess || isOrderOverdue ) {
                // Ignored after success or expiry so a finished or lapsed order is not sent to the
                // payment API again.
                return;
            }
            mTvPayText.setText( "微信扫码付款" );
            payType = "WECHAT";
            mLlPay.setVisibility( View.VISIBLE );
            mLlPayCash.setVisibility( View.GONE );
            mLlPaySuccess.setVisibility( View.GONE );
            // Any polling of the previous QR stops before a WeChat QR is requested;
            // mobileCashScanPay restarts polling only once the new image arrives.
            stopTimer();
            mobileCashScanPay();
            break;
        case R.id.ll_ali_pay:
            // 支付宝扫码支付
            if ( isPaySuccess || isOrderOverdue ) {
                return;
            }
            mTvPayText.setText( "支付宝扫码付款" );
            // Same steps as WeChat with the Alipay label and type.
            payType = "ALIPAY";
            mLlPay.setVisibility( View.VISIBLE );
            mLlPayCash.setVisibility( View.GONE );
            mLlPaySuccess.setVisibility( View.GONE );
            stopTimer();
            mobileCashScanPay();
            break;
        case R.id.ll_cash_pay:
            // 现金支付
            if ( isPaySuccess || isOrderOverdue ) {
                return;
            }

            payType = "CASH";

            mLlPay.setVisibility( View.GONE );
            mLlPayCash.setVisibility( View.VISIBLE );
            mLlPaySuccess.setVisibility( View.GONE );
            // Cash needs no QR, so polling stops and only the amount due is shown; the payment
            // itself is posted by the confirm button.
            stopTimer();
            mTvCashPayMoney.setText( "¥" + mOrderMoney );
            break;
        case R.id.tv_back_list:
            // Leaves the page without sending any cancel request.
            popBack( null );
            break;
        case R.id.tv_fill_money:
            // Copying the due amount fires afterTextChanged; the amount equals the order total, so
            // the change becomes ¥0.00.
            mEtMoney.setText( mOrderMoney );
            break;
        case R.id.tv_comfirm:
            // 确认收款
            // A lone decimal point is no amount yet, like an empty field.
            if ( TextUtils.isEmpty( mEtMoney.getText().toString().trim() ) || mEtMoney.getText().toString().trim().equals( "." ) ) {
                // Stopping here matters because Double.parseDouble throws on an empty string and
                // on a lone ".".
                UIUtil.showToast( getContext(), "请输入实收金额" );
                return;
            }
            // The received amount must cover the order: with mOrderMoney "12.50", entering 10
            // shows the toast, while 12.50 or 20 goes on to payCash.
            if ( Double.parseDouble( mEtMoney.getText().toString().trim() ) < Double
                .parseDouble( mOrderMoney ) ) {
                UIUtil.showToast( "实收金额不能小于" + mOrderMoney );
                return;
            }

            payCash();
            break;
        case R.id.tv_edit_member:
        case R.id.tv_to_relevance:
            // 再次查询（编辑会员）
            if ( isPaySuccess || isOrderOverdue ) {
                // Same guard as the pay options, so a paid or lapsed order cannot be linked to
                // another member.
                return;
            }
            // 跳转会员列表-再查询编辑
            mIncludeMember.setVisibility( View.VISIBLE );
            mIncludePay.setVisibility( View.GONE );
            // Returning to the member step stops polling; a QR is requested again when a member is
            // linked or the step is skipped.
            stopTimer();
            break;
        case R.id.tv_store_member:
            // 手机/会员编号 查询-门店会员
            if ( isSearchMember() ) {
                // Store scope with type 10 searches the typed digits; searchMember reads both
                // fields while building its request, so they are set just before it.
                searchScope = 1;
                mIntType = 10;
                searchMember( mEtInputPhone.getText().toString().trim() );
            }
            break;
        case R.id.tv_platform_member:
            // 手机/会员编号 查询-集成平台会员
            if ( isSearchMember() ) {
                // Platform scope; an empty result here opens the registration form instead of the
                // store "no member" panel.
                searchScope = 2;
                mIntType = 10;
                searchMember( mEtInputPhone.getText().toString().trim() );
            }

            break;
        case R.id.tv_to_cash:
            // 跳过会员步骤去买单
            mIncludeMember.setVisibility( View.GONE );
            mIncludePay.setVisibility( View.VISIBLE );

            // Skips linking, so the pay request uses the current payType, "WECHAT" unless another
            // option was tapped before.
            mobileCashScanPay();
            break;
        case R.id.tv_confirm_relevance:
            // 确认，关联该会员
            if ( isRegistmember() ) {
                // 去创建并关联该会员
                registerMember();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged ( RadioGroup group, int checkedId )
    {
        switch ( checkedId ) {
        case R.id.rb_person:
            // Person hides the contact row, and with identity 1 isRegistmember skips the contact
            // check.
            identity = 1;
            mTvNameText.setText( "客户名称" );
            mLlContact.setVisibility( View.GONE );
            break;
        case R.id.rb_company:
            // A company needs a contact name, so the row shows and the name label changes.
            identity = 2;
            mTvNameText.setText( "公司名称" );
            mLlContact.setVisibility( View.VISIBLE );
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged ( CharSequence s, int start, int count, int after )
    {

    }

    @Override
    public void onTextChanged ( CharSequence s, int start, int before, int count )
    {

    }

    /**
     * Keeps the change on the cash panel and on the success panel equal. With mOrderMoney "12.50",
     * typing 20 gives 7.5, formatted by Arith.doubleToString; typing 10 shows ¥0.00.
     */
    @Override
    public void afterTextChanged ( Editable s )
    {

        // Clearing the field leaves both change labels at their last values; only the text size
        // resets.
        if ( s.length() > 0 ) {
            double realMoney;
            try {
                realMoney = Double.parseDouble( s.toString() );
            } catch ( NumberFormatException e ) {
                // An unparsable value such as a lone "." counts as zero, so the change shows ¥0.00
                // instead of the watcher throwing.
                realMoney = 0;
            }

            if ( realMoney > Double.parseDouble( mOrderMoney ) ) {
                mTvRefundMoney2.setText(
                    "¥" + Arith.doubleToString(
                        Double.valueOf( realMoney - Double.parseDouble( mOrderMoney ) ) ) );

                mTvRefundMoney1.setText(
                    "¥" + Arith.doubleToString(
                        Double.valueOf( realMoney - Double.parseDouble( mOrderMoney ) ) ) );
            } else {
                mTvRefundMoney2.setText( "¥0.00" );
                mTvRefundMoney1.setText( "¥0.00" );
            }
        }

        // Large text while there is input, a small size for the empty hint.
        mEtMoney.setTextSize( s.length() > 0 ? 30 : 14 );
    }

    @Override
    protected void onDataReset ( Bundle data )
    {
        super.onDataReset( data );
        if ( data != null ) {
            // A missing member_code gives an empty string, which is still sent to searchMember.
            String code = data.getString( "member_code", "" );
            searchScope = 1;
            // Type 20 makes searchMember link the first match directly instead of listing results.
            mIntType = 20;
            searchMember( code );
        }
    }

    private boolean isSearchMember ()
    {
        // Blank input and input under four characters are refused: "123" fails, while "1234" or a
        // full number passes.
        if ( TextUtils.isEmpty( mEtInputPhone.getText().toString().trim() ) ) {
            UIUtil.showToast( "请输入手机后4位/完整号码" );
            return false;
        } else if ( mEtInputPhone.getText().toString().length() < 4 ) {
            UIUtil.showToast( "请输入手机后4位/完整号码" );
            return false;
        }
        return true;
    }

    private boolean isRegistmember ()
    {

        // The phone must be non-blank and at least 11 characters long, a name is always required,
        // and a contact name only when identity is 2.
        if ( TextUtils.isEmpty( mEtMemberPhone.getText().toString().trim() ) ) {
            UIUtil.showToast( "请输入客户手机号" );
            return false;
        } else if ( mEtMemberPhone.getText().toString().length() < 11 ) {
            UIUtil.showToast( "请输入完整的客户号码" );
            return false;
        }
        if ( TextUtils.isEmpty( mEtMemberName.getText().toString().trim() ) ) {
            // The prompt follows the radio choice so it names the field that is actually shown.
            UIUtil.showToast( identity == 1 ? "请输入客户名称" : "请输入公司名称" );
            return false;
        }
        if ( identity == 2 ) {
            if ( TextUtils.isEmpty( mEtContactName.getText().toString().trim() ) ) {
                UIUtil.showToast( "请输入联系人姓名" );
                return false;
            }
        }

        return true;
    }

    private void initPayData ()
    {

        // Shows the member summary when a bean is present, else the "no member" row, and in both
        // cases ends by requesting a QR for the current payType.
        if ( mMemberBean != null ) {
            mLlMemberInfo.setVisibility( View.VISIBLE );
            mLlNoRelevance.setVisibility( View.GONE );

            if ( !TextUtils.isEmpty( mMemberBean.getTitleUrl() ) ) {
                mSdvMember.setImageURI( mMemberBean.getTitleUrl() );
            } else {
                mSdvMember.setImageURI( "res://drawable/" + R.drawable.default_head_normal );
            }

            mTvMemberName.setText( mMemberBean.getMemberName() );

            // Identity 1 shows the person badge; any other value shows the company badge.
            mIvMemberType.setImageResource(
                mMemberBean.getIdentity() == 1 ? R.mipmap.ic_member_person_grey :
                    R.mipmap.ic_member_company_grey );

            // Levels 1 to 4 map to four badges; any other level, 0 included, falls back to the
            // regular badge.
            switch ( mMemberBean.getMemberLevel() ) {
            case 1:
                mIvMemberLevel.setImageResource( R.drawable.icon_regular_members );
                break;
            case 2:
                mIvMemberLevel.setImageResource( R.drawable.icon_senior_members );
                break;
            case 3:
                mIvMemberLevel.setImageResource( R.drawable.icon_super_members );
                break;
            case 4:
                mIvMemberLevel.setImageResource( R.drawable.icon_supreme_members );
                break;
            default:
                mIvMemberLevel.setImageResource( R.drawable.icon_regular_members );
                break;
            }

            mTvMemberPhone.setText( mMemberBean.getMobile() );
        } else {
            mLlMemberInfo.setVisibility( View.GONE );
            mLlNoRelevance.setVisibility( View.VISIBLE );

        }

        mobileCashScanPay();
    }

    /**
     * 手机号查询会员
     */
    private void searchMember ( String number )
    {
        // Shows a wait dialog and posts the search; the callback hides it on every path, including
        // network errors and parse failures.
        showWaitDialog();
        HashMap< String, String > map = new HashMap<>();
        map.put( "mobileOrMemberNo", number );
        // type and searchScope come from mIntType and searchScope, set by each caller right before
        // this call.
        map.put( "type", "" + mIntType );
        map.put( "searchScope", "" + searchScope );
        HgdApi.getRequestInstance().requestDataNew( new StringCallback()
        {
            @Override
            public void onError ( Call call, Exception e, int aa )
            {
                hideWaitDialog();
            }

            @Override
            public void onResponse ( String response, int aa )
            {
                try {
                    // success picks the branch; items is parsed as a member list only on success,
                    // and any JSON or Gson failure goes to the catch.
                    JSONObject json = new JSONObject( response );
                    boolean isok = json.getBoolean( "success" );
                    Gson gson = new Gson();

                    if ( isok ) {
                        List< MobileCashMemberBean > memberBeanList = gson.fromJson(
                            json.getString( "items" ),
                            new TypeToken< List< MobileCashMemberBean > >()
                            {
                            }.getType() );

                        // Empty or null results branch by scope: store scope shows the store "no
                        // member" panel, platform scope shows the registration form with its phone
                        // and name cleared.
                        if ( searchScope == 1 && ( memberBeanList == null
                            || memberBeanList.size() == 0 ) ) {
                            // 无会员
                            mLlNoStoreMember.setVisibility( View.VISIBLE );
                            mLlNoPlatformMember.setVisibility( View.GONE );
                            mLlMemberList.setVisibility( View.GONE );

                        } else if ( memberBeanList == null || memberBeanList.size() == 0 ) {
                            // 无会员
                            mLlNoStoreMember.setVisibility( View.GONE );
                            mLlNoPlatformMember.setVisibility( View.VISIBLE );
                            mEtMemberPhone.setText( "" );
                            mEtMemberName.setText( "" );
                            mLlMemberList.setVisibility( View.GONE );
                        } else {
                            // 有会员
                            if ( mIntType == 20 && memberBeanList != null ) {
                                // 扫码查询到会员
                                mMemberBean = memberBeanList.get( 0 );

                                // A scan lookup takes the first match and links it at once without
                                // showing the list.
                                relevanceMember( mMemberBean.getMemberId() );
                            } else {
                                mLlNoStoreMember.setVisibility( View.GONE );
                                mLlNoPlatformMember.setVisibility( View.GONE );
                                mLlMemberList.setVisibility( View.VISIBLE );
                                // A typed search shows every match; choosing one goes through the
                                // adapter callback to relevanceMember.
                                mAdapterMember.updata( memberBeanList );
                            }

                        }
                    } else {
                        // A server refusal shows its message and leaves the panels as they were.
                        UIUtil.showToast( json.getString( "message" ) );
                    }

                    hideWaitDialog();

                } catch ( Exception e ) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/shop/cashier/memberInfoList", "normal" );

    }

    /**
     * 注册并关联会员
     */
    private void registerMember ()
    {
        // Registers a member from the form, then links it; the link request is sent only after
        // registration succeeds and returns data.
        showWaitDialog();
        HashMap< String, String > map = new HashMap<>();
        map.put( "identity", "" + identity );
        map.put( "mobile", mEtMemberPhone.getText().toString().trim() );
        // The name is sent under the key memebrName; the company contact is added only for
        // identity 2.
        map.put( "memebrName", mEtMemberName.getText().toString().trim() );
        if ( identity == 2 ) {
            map.put( "companyContacts", mEtContactName.getText().toString().trim() );
        }

        HgdApi.getRequestInstance().requestDataNew( new StringCallback()
        {
            @Override
            public void onError ( Call call, Exception e, int aa )
            {
                hideWaitDialog();
            }

            @Override
            public void onResponse ( String response, int aa )
            {
                try {
                    JSONObject json = new JSONObject( response );
                    boolean isok = json.getBoolean( "success" );

                    if ( isok ) {
                        String data = json.getString( "data" );
                        Gson gson = new Gson();
                        RegisterMemberResultBean memberResultBean = gson
                            .fromJson( data, RegisterMemberResultBean.class );
                        if ( memberResultBean != null ) {
                            // Fills mMemberBean in place from the form, with level 1, so
                            // initPayData can show the new member once the link succeeds.
                            mMemberBean.setMemberId( memberResultBean.getId() );
                            mMemberBean.setMemberName( mEtMemberName.getText().toString() );
                            mMemberBean.setMobile( mEtMemberPhone.getText().toString() );
                            mMemberBean.setIdentity( identity );
                            // An empty title URL makes initPayData load the default head image.
                            mMemberBean.setTitleUrl( "" );
                            mMemberBean.setMemberLevel( 1 );
                            mLlNoPlatformMember.setVisibility( View.GONE );

                            relevanceMember( memberResultBean.getId() );

                        }

                    } else {
                        UIUtil.showToast( json.getString( "message" ) );
                    }

                    hideWaitDialog();
                } catch ( Exception e ) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/shop/cashier/registerMember", "normal" );
    }

    /**
     * 关联会员
     */
    private void relevanceMember ( int id )
    {
        // Links the member id to mOrderNo. On success the member step hides, payment shows, and
        // initPayData renders mMemberBean, so callers set that field before calling.
        showWaitDialog();

        HashMap< String, String > map = new HashMap<>();
        map.put( "no", mOrderNo );
        map.put( "relevanceMemberId", "" + id );

        HgdApi.getRequestInstance().requestDataNew( new StringCallback()
        {
            @Override
            public void onError ( Call call, Exception e, int aa )
            {
                hideWaitDialog();
            }

            @Override
            public void onResponse ( String response, int aa )
            {
                try {
                    JSONObject json = new JSONObject( response );
                    boolean isok = json.getBoolean( "success" );
                    if ( isok ) {

                        mIncludeMember.setVisibility( View.GONE );
                        mIncludePay.setVisibility( View.VISIBLE );

                        // Also requests the QR, so a successful link leads straight to a payable
                        // code.
                        initPayData();
                    } else {
                        UIUtil.showToast( json.getString( "message" ) );
                    }
                    hideWaitDialog();
                } catch ( Exception e ) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/shop/cashierOrder/relevanceMember", "normal" );

    }

    /*
     * 取消订单
     */
    private void cancelOrder ()
    {
        // Cancels the order as type "cashier" and closes the page only when the server confirms; a
        // refusal shows its message and keeps the page open.
        showWaitDialog();

        HashMap< String, String > map = new HashMap<>();
        map.put( "no", mOrderNo );
        map.put( "type", "cashier" );

        HgdApi.getRequestInstance().requestDataNew( new StringCallback()
        {
            @Override
            public void onError ( Call call, Exception e, int aa )
            {
                hideWaitDialog();
            }

            @Override
            public void onResponse ( String response, int aa )
            {
                try {
                    JSONObject json = new JSONObject( response );
                    boolean isok = json.getBoolean( "success" );
                    if ( isok ) {

                        popBack( null );
                    } else {
                        UIUtil.showToast( getContext(), json.getString( "message" ) );
                    }
                    hideWaitDialog();
                } catch ( Exception e ) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/cancelOrder", "normal" );

    }

    /*
     * 二维码支付
     */
    private void mobileCashScanPay ()
    {
        // Requests a NATIVE prepayment for mOrderNo with payType; on success the returned base64
        // image becomes the QR and pay polling starts. On a network error, a refusal or a parse
        // failure the retry image shows instead.
        showWaitDialog();

        HashMap< String, String > map = new HashMap<>();
        map.put( "orderNo", mOrderNo );
        map.put( "type", payType );
        map.put( "newPayState", "NATIVE" );

        String deviceId = CommonMethod.getUniquePsuedoID();

        // Sends the pseudo device id without its first nine characters: a 20-character id becomes
        // its last 11, while an id of nine characters or fewer is sent whole.
        map.put( "deviceNo",
            deviceId.length() > 9 ? deviceId.substring( 9, deviceId.length() ) : deviceId );

        HgdApi.getRequestInstance()
            .requestDataWithHead( new StringCallback()
                {
                    @Override
                    public void onError ( Call call, Exception e, int aa )
                    {
                        hideWaitDialog();
                        mIvNoQrCode.setVisibility( View.VISIBLE );
                    }

                    @Override
                    public void onResponse ( String response, int aa )
                    {
                        try {
                            JSONObject json = new JSONObject( response );
                            boolean isok = json.getBoolean( "success" );
                            Gson gson = new Gson();
                            if ( isok ) {
                                mIvNoQrCode.setVisibility( View.GONE );

                                QrCodeResultBean qrCodeResultBean = gson
                                    .fromJson( json.getString( "data" ), QrCodeResultBean.class );

                                // Bad base64 makes Base64.decode throw, which lands in the catch
                                // and shows the retry image; bytes that are no image give a null
                                // bitmap.
                                Bitmap qrBitmap = webData2bitmap(
                                    qrCodeResultBean.getSdkParams().getImage() );

                                mIvPayQrCode.setImageBitmap( qrBitmap );

                                // Polling begins only after a QR is on screen.
                                startTimer();

                            } else {
                                mIvNoQrCode.setVisibility( View.VISIBLE );
                                UIUtil.showToast( getContext(), json.getString( "message" ) );
                            }
                            hideWaitDialog();
                        } catch ( Exception e ) {
                            hideWaitDialog();
                            mIvNoQrCode.setVisibility( View.VISIBLE );
                            e.printStackTrace();
                        }
                    }
                }, map, "/api/v4/pay/pre", "NATIVE", "normal" );

    }

    /*
     * 支付结果查询
     */
    private void queryPayResult ()
    {

        // Runs on each tick of payPollTimer without a wait dialog, so the page stays usable while
        // it polls.
        HashMap< String, String > map = new HashMap<>();
        map.put( "orderNo", mOrderNo );

        HgdApi.getRequestInstance().requestDataNew( new StringCallback()
        {
            @Override
            public void onError ( Call call, Exception e, int aa )
            {
                // A network error ends polling; the next QR request starts it again.
                stopTimer();
            }

            @Override
            public void onResponse ( String response, int aa )
            {
                try {
                    JSONObject json = new JSONObject( response );
                    boolean isok = json.getBoolean( "success" );
                    Gson gson = new Gson();
                    if ( isok ) {

                        MobileCashPayResultBean resultBean = gson.fromJson( json.getString( "data" ),
                            MobileCashPayResultBean.class );
                        // "success" is matched ignoring case and "failure" exactly; any other
                        // state leaves polling running for the next tick.
                        if ( resultBean.getState().equalsIgnoreCase( "success" ) ) {
                            stopTimer();
                            // This flag makes the pay options and member editing ignore later
                            // taps.
                            isPaySuccess = true;
                            mLlPay.setVisibility( View.GONE );
                            mLlPayCash.setVisibility( View.GONE );
                            mLlPaySuccess.setVisibility( View.VISIBLE );

                            // Cash shows the typed amount and the change row; QR payments show the
                            // order amount without it.
                            if ( payType.equals( "CASH" ) ) {
                                mTvPaySuccessMoney
                                    .setText( "¥" + mEtMoney.getText().toString() );
                                mLlRefundMoney.setVisibility( View.VISIBLE );
                            } else {
                                mTvPaySuccessMoney
                                    .setText( "¥" + mOrderMoney );
                                mLlRefundMoney.setVisibility( View.GONE );
                            }

                        } else if ( resultBean.getState().equals( "failure" ) ) {
                            stopTimer();
                            UIUtil.showToast( getContext(), "支付失败" );
                        }

                    } else {
                        // A server refusal or a parse failure also stops polling.
                        stopTimer();
                        UIUtil.showToast( getContext(), json.getString( "message" ) );
                    }
                } catch ( Exception e ) {
                    stopTimer();

                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/pay/queryByOrderNo", "normal" );
    }

    /*
     * 重新保存订单
     */
    private void againSaveOrder ()
    {
        // Re-saves a lapsed order. On code "success" it adopts the new order number, hides both
        // overdue panels, restores the confirm button, clears isOrderOverdue and restarts the
        // countdown. On code "failure" it shows the server text in a dialog that can only leave
        // the page.
        showWaitDialog();
        HashMap< String, String > map = new HashMap<>();
        map.put( "no", mOrderNo );

        HgdApi.getRequestInstance().requestDataNew( new StringCallback()
        {
            @Override
            public void onError ( Call call, Exception e, int aa )
            {
                hideWaitDialog();
            }

            @Override
            public void onResponse ( String response, int aa )
            {
                try {
                    JSONObject json = new JSONObject( response );
                    boolean isok = json.getBoolean( "success" );
                    Gson gson = new Gson();

                    if ( isok ) {
                        // A missing data object, or a code that is neither value, changes nothing
                        // except hiding the wait dialog.
                        JSONObject object = json.optJSONObject( "data" );
                        if ( object != null ) {
                            if ( object.has( "code" ) && object.getString( "code" )
                                .equals( "success" ) ) {
                                mOrderNo = object.getString( "no" );

                                mQrCodeOverdue.setVisibility( View.GONE );

                                mLlCashOverdue.setVisibility( View.GONE );

                                mTvConfirmPay.setVisibility( View.VISIBLE );

                                isOrderOverdue = false;
                                // The countdown restarts on the existing timer instance, so the
                                // new order gets its own expiry.
                                startPollTimer();
                                // 现金直接显示收款界面
                                if ( !payType.equals( "CASH" ) ) {
                                    mobileCashScanPay();
                                }
                            } else if ( object.has( "code" ) && object.getString( "code" )
                                .equals( "failure" ) ) {
                                String tip = object.getString( "msg" );
                                MobileCashRemindDialog dialog = new MobileCashRemindDialog(
                                    getContext(), tip, "返回商品明细" );
                                // Not cancelable, so the dialog's callback is the only way out and
                                // it pops the page.
                                dialog.setCancelable( false );
                                dialog.setCanceledOnTouchOutside( false );
                                dialog.setCallBack( new ChooseCallback()
                                {
                                    @Override
                                    public void myXuanZeResult ( Object o )
                                    {
                                        popBack( null );
                                    }
                                } );
                                dialog.show();

                            }
                        }
                    } else {
                        // A refusal without a message stays silent.
                        String msg = "";
                        if ( json.has( "message" ) ) {
                            msg = json.getString( "message" );
                        }

                        if ( !TextUtils.isEmpty( msg ) ) {
                            UIUtil.showToast( msg );
                        }
                    }

                    hideWaitDialog();
                } catch ( Exception e ) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/againSaveOrder", "normal" );

    }

    /**
     * 现金收款
     */
    private void payCash ()
    {
        // Posts the received cash amount as typed; onClick has already checked it is present, not
        // a lone "." and at least the order total.
        showWaitDialog();
        HashMap< String, String > map = new HashMap<>();
        map.put( "orderNo", mOrderNo );
        map.put( "realMoney", mEtMoney.getText().toString().trim() );

        HgdApi.getRequestInstance().requestData( new StringCallback()
        {
            @Override
            public void onError ( Call call, Exception e, int aa )
            {
                hideWaitDialog();
            }

            @Override
            public void onResponse ( String response, int aa )
            {
                // The wait dialog closes before parsing, so it is hidden on success, refusal and
                // parse failure alike.
                hideWaitDialog();
                try {
                    JSONObject json = new JSONObject( response );
                    boolean isok = json.getBoolean( "success" );

                    if ( isok ) {

                        // Marks success and shows the success panel directly; cash involves no
                        // polling.
                        isPaySuccess = true;
                        mLlPay.setVisibility( View.GONE );
                        mLlPayCash.setVisibility( View.GONE );
                        mLlPaySuccess.setVisibility( View.VISIBLE );
                        // Same amount rule as queryPayResult: cash shows the typed amount and
                        // change row, other types the order amount.
                        if ( payType.equals( "CASH" ) ) {
                            mTvPaySuccessMoney
                                .setText( "¥" + mEtMoney.getText().toString() );
                            mLlRefundMoney.setVisibility( View.VISIBLE );
                        } else {
                            mTvPaySuccessMoney
                                .setText( "¥" + mOrderMoney );
                            mLlRefundMoney.setVisibility( View.GONE );
                        }

                    } else {
                        UIUtil.showToast( getContext(), json.getString( "message" ) );
                    }
                } catch ( Exception e ) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/pay/cashPay", "normal" );
    }

    /*
     * 轮询调用支付查询接口
     */
    private void startTimer ()
    {
        // Creates the pay poll timer on first use; later calls run start() on the same instance.
        if ( payPollTimer == null ) {
            payPollTimer = new MyPollingTimer( getMyActivity(),
                3600000, 1000, new MyPollingTimer.MyTimeCallBack()
            {
                @Override
                public void stop ()
                {
                    // If the timer reaches its end with no final result, the order is cancelled on
                    // the server, which also closes the page when that succeeds.
                    cancelOrder();
                }

                @Override
                public void onTick ( long millisUntilFinished )
                {
                    // Each tick sends a new query whether or not the previous one has answered.
                    queryPayResult();
                }
            } );
            payPollTimer.start();
        } else {
            payPollTimer.start();
        }
    }

    /**
     * Only pay polling stops here; the order countdown keeps running until onDestroyView.
     */
    private void stopTimer ()
    {
        if ( payPollTimer != null ) {
            payPollTimer.cancel();
        }
    }

    /**
     * 订单失效倒计时
     */
    private void startPollTimer ()
    {
        // Started from initBundleData and again after each successful re-save, reusing the first
        // instance.
        if ( orderPollTimer == null ) {

            // 1000 * 60 * 60 equals 3600000, the same first argument given to payPollTimer; ticks
            // do nothing, only the end matters.
            orderPollTimer = new MyPollingTimer( getMyActivity(), 1000 * 60 * 60, 1000,
                new MyPollingTimer.MyTimeCallBack()
                {
                    @Override
                    public void onTick ( long millisUntilFinished )
                    {

                    }

                    @Override
                    public void stop ()
                    {

                        // The overdue panels carry the re-save taps, and hiding the confirm button
                        // stops cash from being posted for the lapsed order.
                        mQrCodeOverdue.setVisibility( View.VISIBLE );

                        mLlCashOverdue.setVisibility( View.VISIBLE );

                        mTvConfirmPay.setVisibility( View.GONE );

                        // From here the pay options and member editing ignore taps until
                        // againSaveOrder succeeds.
                        isOrderOverdue = true;

                    }
                } );
            orderPollTimer.start();
        } else {
            orderPollTimer.start();
        }
    }

    private void closeOrderPollTime ()
    {
        if ( orderPollTimer != null ) {
            orderPollTimer.cancel();
        }
    }

    /**
     * Tied to REQUEST_SCAN, the same code passed to requestPermissions below.
     */
    @AfterPermissionGranted( REQUEST_SCAN )
    private void startScan ()
    {
        // Storage and camera permissions are checked together; missing any one leads to the
        // request branch.
        String[] permission = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };
        boolean isPermission = EasyPermissions.hasPermissions( getMyActivity(), permission );
        if ( isPermission ) {
            // Opens the scan page with the shop id, a MEMBER origin and scan mode 768.
            Bundle bundle = new Bundle();
            bundle.putString( "shopId", AppConstants.member.getShopId() );
            bundle.putString( "fromType", "MEMBER" );
            bundle.putInt( "ScanMode", 768 );

            openPage( "mobile_cash_scan", bundle, true );

        } else {
            // CommonMethod.isRequestPermissions, read against the stored CAMERA_PERMISSION
            // preference, decides whether to explain and ask again or only show a toast.
            boolean deniedPermission = CommonMethod
                .isRequestPermissions( PrefUtil.getInstance( getMyActivity() ),
                    "CAMERA_PERMISSION" );
            if ( deniedPermission ) {
                String msg = getString( R.string.scan_permission_denied );
                DialogHelp.getConfirmDialog( getMyActivity(), "权限申请", msg, "确定", "拒绝", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick ( DialogInterface dialog, int which )
                    {
                        // Only the confirm button of the explanation dialog triggers the system
                        // permission request.
                        EasyPermissions.requestPermissions( MobileCashPayFragment.this,
                            getResources().getString( R.string.scan_permission_denied ),
                            REQUEST_SCAN, permission );
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick ( DialogInterface dialog, int which )
                    {
                        // Declining shows the settings hint and asks nothing further.
                        UIUtil.showToast( getMyActivity(),
                            "请在设置-应用-示例应用权限中设置位置权限" );
                    }
                } ).show();

            } else {
                UIUtil.showToast( getMyActivity(), "请在设置-应用-示例应用权限中设置位置权限" );
            }

        }
    }

    /**
     * android base64 网络图片转bitmap
     */
    public static Bitmap webData2bitmap ( String res )
    {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, and
        // BitmapFactory.decodeByteArray returns null when the bytes are no decodable image.
        byte[] data = Base64.decode( res, Base64.DEFAULT );
        Bitmap bitmap = BitmapFactory.decodeByteArray( data, 0, data.length );
        return bitmap;
    }

}
