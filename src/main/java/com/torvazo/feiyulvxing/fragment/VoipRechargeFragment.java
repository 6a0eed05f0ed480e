/*
 * Shows a calling-credit top-up screen with the current balance and a grid of products, and takes
 * a payment for the product the user picks. Each onResume sends product and balance requests over
 * the RxBus, and the results come back through the VoipRechargeUi callbacks onGetProducts and
 * onGetBalance. Picking a product opens a pay-style dialog, and the choice sends a receipt
 * request. The receipt arrives in onGetData and is handed to the Pingpp payment call.
 * onActivityResult then turns the payment outcome into a message and asks for the balance again.
 * The callback registration added in onCreate is removed in onDestroy.
 */
package com.torvazo.feiyulvxing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.activities.BaseActivity;
import com.torvazo.feiyulvxing.activities.RechargeConsumeActivity;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.event.GetBalanceEvent;
import com.torvazo.feiyulvxing.event.GetProductsEvent;
import com.torvazo.feiyulvxing.event.GetRechargeReceiptEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.model.BalanceModel;
import com.torvazo.feiyulvxing.model.ProductListModel;
import com.torvazo.feiyulvxing.model.RechargeReceiptModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.view.PayStyleDialog;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.event.RxBus;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VoipRechargeFragment extends BaseVoipFragment implements VoipController.VoipRechargeUi, AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String CHANNEL_WECHAT = "wx";
    public static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPACP = "upacp";
    private static final String CHANNEL_BFB = "bfb";
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
    private static final String CHANNEL_QPAY = "qpay";

    /**
     * The last payment channel chosen in the pay-style dialog, set just before the receipt request
     * is sent.
     */
    String channel;

    @BindView(R.id.balance_label)
    TextView balanceLabel;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.gv_product_list)
    GridView gvProductList;
    @BindView(R.id.btn_show_record)
    TextView btnShowRecord;

    @Inject
    RxBus rxBus;
    @Inject
    Lazy<SharedPreferences> sharedPreferences;

    public VoipRechargeFragment() {
        // Required empty public constructor
    }

    /**
     * The id goes into the arguments under PARAM_ID, so it survives when the system recreates the
     * fragment.
     */
    public static VoipRechargeFragment newInstance(String id) {
        VoipRechargeFragment fragment = new VoipRechargeFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PingppLog.DEBUG = true;
        ((BaseActivity) getActivity()).addCallBack(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.voip_recharge_layout, null);
        ButterKnife.bind(this, view);
        // Injection must happen before onResume, which uses rxBus and sharedPreferences straight
        // away.
        App.getInstance().getGraph().inject(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gvProductList.setOnItemClickListener(this);
    }

    private static String URL = "http://203.0.113.10/demo/charge";

    @Override
    public void onStart() {
        super.onStart();
        TSLog.i("zhy", "recharge onStart" + !App.getInstance().getMainController().checkLoginWithoutShowLogin());
    }

    @Override
    public void onResume() {
        super.onResume();
        TSLog.i("zhy", "onResume " + !App.getInstance().getMainController().checkLoginWithoutShowLogin());
        // Both requests are resent on every resume, so the product grid and balance refresh
        // whenever the screen comes back. Each request carries this fragment's hashCode together
        // with the stored access token.
        rxBus.send(new GetProductsEvent(sharedPreferences.get().getString("access_token",""), hashCode()));
        rxBus.send(new GetBalanceEvent(sharedPreferences.get().getString("access_token",""), hashCode()));
    }

    @Override
    protected void configToolbar() {
        setLeftImage(R.drawable.toolbar_back_orange);
        setRightText(R.string.recharge_detail, this);
        setToolbarTitle(R.string.voip_recharge_page);
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void doNext() {

    }

    @Override
    public boolean isDialogShow() {
        // Always true, and dismissDialog does nothing.
        return true;
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    @OnClick(R.id.btn_show_record)
    public void onClick(View view) {
        // Two sources reach this method: the toolbar's right text, which configToolbar registers
        // with this listener, and the record button, wired through the binder. Any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.toolbar_right_tv:
                rxBus.send(new FragmentTransformEvent("tariffs", VoipTariffsFragment.class, null));
                MobclickAgent.onEvent(mContext, "51");
                break;
            case R.id.btn_show_record:
                rxBus.send(new FragmentTransformEvent("record", RechargeConsumeActivity.class, null));
                MobclickAgent.onEvent(mContext, "50");
                break;
        }
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is one of the String maps built in onGetProducts, so its keys are id, name,
        // desc, payAmount, chargeAmount and sort.
        Map<String, String> item = (Map<String, String>) parent.getAdapter().getItem(position);
        String priceStr = item.get("payAmount") + getString(R.string.yuan);
        String chargePrice = item.get("chargeAmount");
        // Captured by the dialog callback, which runs after this method has returned.
        final String finalId = item.get("id");

        PayStyleDialog.BuildDialog(getActivity(), priceStr, chargePrice, new PayStyleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(Pair<Integer, String> pair) {
                // The chosen channel is worked out by comparing the item's label text with the
                // localized alipay and wechat strings. Any other label sends no request.
                if (pair.second.equals(getString(R.string.pay_style_item_alipay))) {
                    setChannel(CHANNEL_ALIPAY);
                    rxBus.send(new GetRechargeReceiptEvent(finalId, CHANNEL_ALIPAY, sharedPreferences.get().getString("access_token",""), VoipRechargeFragment.this.hashCode()));
                } else if (pair.second.equals(getString(R.string.pay_style_item_wechat))) {
                    setChannel(CHANNEL_WECHAT);
                    rxBus.send(new GetRechargeReceiptEvent(finalId, CHANNEL_WECHAT, sharedPreferences.get().getString("access_token",""), VoipRechargeFragment.this.hashCode()));
                }
            }
        }).show();
        // This analytics event fires as soon as the dialog is shown, whether or not the user then
        // picks a channel.
        Map<String, String> map = new HashMap<String, String>();
        map.put("voip", item.get("name"));
        // The analytics value falls back to 0 whenever payAmount does not parse as an int.
        try {
            // For example, a payAmount of "30" records 30, while "12.5" throws
            // NumberFormatException and lands in the catch.
            MobclickAgent.onEventValue(mContext, "49", map, Integer.valueOf(item.get("payAmount")));
        } catch (Exception e) {
            MobclickAgent.onEventValue(mContext, "49", map, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK is ignored. The outcome is read from the
        // pay_result, error_msg and extra_msg extras.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg");
            Log.d("zhy", "result 1: " + result);
            Log.d("zhy", "error 2: " + errorMsg);
            Log.d("zhy", "extra 3: " + extraMsg);
            // A cancellation by the user shows no message and does not refresh the balance.
            if ("cancel".equals(result) && "user_cancelled".equals(errorMsg)) {

            } else {
                // The remappings run before the success check, so a message they replace can still
                // be overridden by it.
                if ("invalid".equals(result) && "wx_app_not_installed".equals(errorMsg)) {
                    errorMsg = getText(R.string.recharge_install_wechat).toString();
                    result = "";
                }
                if ("fail".equals(result) && "channel_returns_fail".equals(errorMsg)) {
                    errorMsg = getText(R.string.recharge_channel_return_fail).toString();
                    result = extraMsg = "";
                }

                // "success" in any of the three fields wipes all three and leaves only the
                // localized success text. For example, ("success", "", "") is shown as just that
                // text.
                if ("success".equals(result) || "success".equals(errorMsg) || "success".equals(extraMsg)) {
                    result = errorMsg = extraMsg = "";
                    errorMsg = getText(R.string.recharge_pay_successed).toString();
                }
                showMsg(result, errorMsg, extraMsg);
                // The balance is fetched again after every non-cancel outcome, including failures.
                rxBus.send(new GetBalanceEvent(sharedPreferences.get().getString("access_token",""), hashCode()));
            }
        }
    }

    public void showMsg(String title, String msg1, String msg2) {
        // The title is followed by each non-empty message on its own line. For example, ("fail",
        // "err", "") gives "fail\nerr", and a null title becomes the text "null".
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    public void onGetData(RechargeReceiptModel result) {
        Gson gson = new Gson();
        TSLog.d("zhy", "credential received");
        Pingpp.enableDebugLog(true);
        // Only result.getData() is serialized to JSON, and that string is what the payment call
        // receives.
        Pingpp.createPayment(getActivity(), gson.toJson(result.getData()));
    }

    @Override
    public void onGetProducts(ProductListModel productListModel) {
        // Disabled products are dropped, and each remaining one becomes a String map so
        // SimpleAdapter can bind it.
        List<Map<String, String>> list = new ArrayList<>();
        for (ProductListModel.DataBean item : productListModel.getData()) {
            if (item.isEnabled()) {
                Map<String, String> map = new HashMap<>();
                map.put("id", item.getId());
                map.put("name", item.getName());
                map.put("desc", item.getDescription());
                map.put("payAmount", String.valueOf(item.getPayAmount()));
                map.put("chargeAmount", String.valueOf(item.getChargeAmount()));
                map.put("sort", String.valueOf(item.getSort()));
                list.add(map);
            }
        }
        // Sorts ascending by the numeric value of sort, not by its text. For example, sorts 10, 2,
        // 1 come out as 1, 2, 10.
        Collections.sort(list, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                int l = Integer.valueOf(lhs.get("sort"));
                int r = Integer.valueOf(rhs.get("sort"));
                if (l < r) {
                    return -1;
                } else if (l > r) {
                    return 1;
                }
                return 0;
            }
        });
        // The keys and ids pair up by position: payAmount goes to the label, desc to the cast
        // text, and name to the info text.
        String[] from = {"payAmount", "desc", "name"};
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.recharge_product_item_layout, from,
                new int[]{R.id.product_item_label, R.id.product_item_cast, R.id.product_item_info});
        gvProductList.setAdapter(adapter);
    }

    @Override
    public void onGetBalance(final BalanceModel balanceModel) {
        // The balance arrives as a string and is parsed to a double before formatting, so a value
        // that is not numeric throws here.
        tvBalance.setText(Utils.formatPrice(Double.valueOf(balanceModel.getData())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).removeCallback(this);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
