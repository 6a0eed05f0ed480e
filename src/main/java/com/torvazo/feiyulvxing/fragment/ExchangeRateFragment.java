/*
 * Converts an amount between two user-chosen currencies, with two edit fields that each drive the
 * other. Typing in one field schedules a CALCULATE_RATE message on MyHandler after a one-second
 * pause, and the handler posts a GetExchangeRateEvent on the RxBus. The result arrives in
 * onGetExchangeRate, which writes the converted amount into the opposite field.
 * refreshCauseCalculation ties a reply to the field that caused it and is reset to -1 to drop
 * stale replies. Watchers are removed around the code's own setText calls so those writes start no
 * new request. Tapping a flag sets flagClicked and opens a currency picker; onSelectItem stores
 * the chosen MoneyInfo, and onResume redraws the labels and clears both fields.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.event.GetExchangeRateEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.model.ExchangeRateModel;
import com.torvazo.feiyulvxing.model.database.MoneyInfo;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.event.RxBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Receives error, rate and currency-selection results through MainController.ExchangeRateUi.
 */
public class ExchangeRateFragment extends BaseMainFragment implements MainController.ExchangeRateUi{

    @Inject
    RxBus rxBus;

    /**
     * Used only by onSelectItem, to give the untouched side a default currency.
     */
    @Inject DBManager dbManager;

    @BindView(R.id.country_flag_first)
    ImageView countryFlagFirst;
    @BindView(R.id.money_first)
    EditText moneyFirst;
    @BindView(R.id.money_first_unit)
    TextView moneyFirstUnit;
    @BindView(R.id.country_flag_second)
    ImageView countryFlagSecond;
    @BindView(R.id.money_second)
    EditText moneySecond;
    @BindView(R.id.money_second_unit)
    TextView moneySecondUnit;
    @BindView(R.id.first_money_name)
    TextView firstMoneyName;
    @BindView(R.id.second_money_name)
    TextView secondMoneyName;
    @BindView(R.id.change_rate_input_first)
    RelativeLayout changeRateInputFirst;
    @BindView(R.id.change_rate_input_second)
    RelativeLayout changeRateInputSecond;

    /**
     * Currencies chosen for the first and second field. Both stay null until a pick is made, and
     * initView builds the watchers only while both are null.
     */
    MoneyInfo upInfo ,downInfo;

    /**
     * The what code of the one message kind MyHandler handles; removeMessages with it cancels the
     * pending conversion.
     */
    private final int CALCULATE_RATE = 0;

    /**
     * -1 when no flag tap is pending, 0 after the first flag is tapped, 1 after the second.
     * onClick sets it, onSelectItem and onResume read it, and onResume resets it to -1.
     */
    int flagClicked = -1;

    // 触发计算的输入框：1 为第一个输入框，0 为第二个输入框，-1 表示无
    int refreshCauseCalculation = -1;

    /**
     * Watches moneyFirst; it is kept in a field so the code can remove and re-add it around its
     * own setText calls.
     */
    TextWatcher upWatcher;

    /**
     * Watches moneySecond, in the same way.
     */
    TextWatcher downWatcher;

    /**
     * Created in onCreate with Handler's no-argument constructor, which ties it to the calling
     * thread's Looper, so messages are handled on the main thread.
     */
    MyHandler handler;

    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CALCULATE_RATE:
                    // The cast is unchecked; each CALCULATE_RATE message carries the
                    // from/to/amount map built by a watcher.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // Sends the request with the amounts captured when the edit happened, not the
                    // current field text. Its source field is set only now, so a reply to a request
                    // sent before the edit is dropped.
                    refreshCauseCalculation = msg.arg1;
                    rxBus.send(new GetExchangeRateEvent(map.get("from"), map.get("to"), map.get("amount"), ExchangeRateFragment.this.hashCode()));
                    break;
                default:
                    break;

            }
        }


    }

    public ExchangeRateFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the id in the arguments under PARAM_ID, so it survives the fragment being recreated
     * from its arguments.
     */
    public static ExchangeRateFragment newInstance(String id) {
        ExchangeRateFragment fragment = new ExchangeRateFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call sets rxBus and dbManager. The handler is created here, before any view or
        // watcher exists that could post to it.
        App.getInstance().getGraph().inject(this);
        handler = new MyHandler();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TSLog.i("dev", "onCreateView ");
        // Inflates with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.exchange_rate_layout,null);
        // Fills the @BindView fields and hooks both flags to onClick.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView() {
        TSLog.i("dev", "initView");
        // Watchers are built only on the first pass; after a currency has been picked, the
        // existing ones are reused.
        if(null == upInfo && null == downInfo) {
            // 初始化货币种类
            countryFlagFirst.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), "cn.png"));
            countryFlagSecond.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), "us.png"));

            upWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    TSLog.d("dev", "first change " + editable);
                    // Clearing the field schedules nothing and cancels a request queued for earlier
                    // text.
                    if (!TextUtils.isEmpty(editable.toString())) {
                        TSLog.i("dev", "run first");

                        // A lone decimal point is not an amount, so the user is warned and no
                        // conversion is scheduled.
                        if (".".equals(moneyFirst.getText().toString())){
                            Toast.makeText(getActivity(), "请输入合法数字", Toast.LENGTH_SHORT).show();
                            return ;
                        }


                        // Drops the reply to a request already sent; the message marks the first
                        // field as the source, so the result is written into the second field.
                        refreshCauseCalculation = -1;
                        // Keeps at most one conversion pending. For example, typing 1, 12 and 123
                        // with less than a second between keys cancels the first two messages, so
                        // a single request for 123 leaves one second after the last key.
                        handler.removeMessages(CALCULATE_RATE);
                        Map<String, String> map = new HashMap<>();
                        map.put("from", moneyFirstUnit.getText().toString());
                        map.put("to", moneySecondUnit.getText().toString());
                        map.put("amount", moneyFirst.getText().toString());
                        // obtainMessage takes a pooled Message that already has what set to
                        // CALCULATE_RATE.
                        Message message = handler.obtainMessage(CALCULATE_RATE);
                        message.obj = map;
                        message.arg1 = 1;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        handler.removeMessages(CALCULATE_RATE);
                    }
                }
            };

            // Mirror of upWatcher. The second field is the source, so from and to are swapped and
            // the message carries 0.
            downWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    TSLog.d("dev", "second change " + editable);
                    if (!TextUtils.isEmpty(editable.toString())) {

                        TSLog.i("dev", "run second");

                        if (".".equals(moneySecond.getText().toString())){

                             Toast.makeText(getActivity(), "请输入合法数字", Toast.LENGTH_SHORT).show();
                            return ;
                        }

                        refreshCauseCalculation = -1;
                        handler.removeMessages(CALCULATE_RATE);
                        Map<String, String> map = new HashMap<>();
                        map.put("from", moneySecondUnit.getText().toString());
                        map.put("to", moneyFirstUnit.getText().toString());
                        map.put("amount", moneySecond.getText().toString());
                        Message message = handler.obtainMessage(CALCULATE_RATE);
                        message.obj = map;
                        message.arg1 = 0;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        handler.removeMessages(CALCULATE_RATE);
                    }
                }
            };
        }

        // 如果没有点击 货币种类选择，则使用默认的文字监听，即设定各个输入框的文字变化监听
        if(-1 == flagClicked) {
            // While a flag tap is pending, listeners are not added here; onResume re-adds them
            // after clearing the fields.
            moneyFirst.addTextChangedListener(upWatcher);
            moneySecond.addTextChangedListener(downWatcher);
        }
    }

    @Override
    protected void configToolbar() {
        super.configToolbar();
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.main_pager_exchange_rate);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @OnClick({R.id.country_flag_first, R.id.country_flag_second})
    public void onClick(View view) {
        // Hides the keyboard before the currency picker is shown.
        hideKeybroad();
        switch (view.getId()){
            case R.id.country_flag_first:
                // Records which side the pick will apply to; onSelectItem reads it when the picker
                // returns a MoneyInfo.
                flagClicked = 0;
                getDisplay().showMoneyKindFragment();
                //事件ID
                MobclickAgent.onEvent(mContext, "35");
                break;
            case R.id.country_flag_second:
                flagClicked = 1;
                getDisplay().showMoneyKindFragment();
                //事件ID
                MobclickAgent.onEvent(mContext, "36");
                break;
            default :
                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // 点击界面的汇率切换选项导致界面切换汇率计算方式，刷新界面使用
        if(null != upInfo){
            countryFlagFirst.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), upInfo.getMoney_flag()));
            firstMoneyName.setText(upInfo.getMoney_name());
            // The watchers send this unit text as from and to, so a pick changes the currencies of
            // later requests.
            moneyFirstUnit.setText(upInfo.getMoney_mark());
        }

        // 点击界面的汇率切换选项导致界面切换汇率计算方式，刷新界面使用
        if(null != downInfo){
            countryFlagSecond.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), downInfo.getMoney_flag()));
            secondMoneyName.setText(downInfo.getMoney_name());
            moneySecondUnit.setText(downInfo.getMoney_mark());
        }

        // 如果切换了货币，应将输入框中的数字清除，清除时暂时取消文字监听以免触发计算
        if(-1 != flagClicked) {
            moneyFirst.removeTextChangedListener(upWatcher);
            moneySecond.removeTextChangedListener(downWatcher);
            moneyFirst.setText("");
            moneySecond.setText("");
            moneyFirst.addTextChangedListener(upWatcher);
            moneySecond.addTextChangedListener(downWatcher);
            // A conversion queued or sent in the old currency no longer fills a field.
            handler.removeMessages(CALCULATE_RATE);
            refreshCauseCalculation = -1;

            // Reset last, so onSelectItem applies to neither side until another flag is tapped.
            flagClicked = -1;

        }
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onGetExchangeRate(ExchangeRateModel model) {

        // The reply goes to the field opposite the one typed in. A value of 0 means the second
        // field caused the request, so the result fills the first.
        if (0 == refreshCauseCalculation) {

            // Without removing the watcher, this setText would queue a conversion back the other
            // way, and each reply would start another request.
            moneyFirst.removeTextChangedListener(upWatcher);
            moneyFirst.setText(getString(R.string.exchange_number_formate, model.getRetData().getConvertedamount()));
            moneyFirst.addTextChangedListener(upWatcher);
        }else if(1 == refreshCauseCalculation) {
            moneySecond.removeTextChangedListener(downWatcher);
            moneySecond.setText(getString(R.string.exchange_number_formate,model.getRetData().getConvertedamount()));
            moneySecond.addTextChangedListener(downWatcher);
        }

        // Reset so a later reply to the same request is dropped.
        refreshCauseCalculation = -1;
    }

    @Override
    public void onGetExchangeRate(double rt) {

        if(0 == refreshCauseCalculation) {

            moneyFirst.removeTextChangedListener(upWatcher);
            moneyFirst.setText(getString(R.string.exchange_number_formate, rt));
            moneyFirst.addTextChangedListener(upWatcher);
            //事件ID
            MobclickAgent.onEvent(mContext, "37");
       }else if(1 == refreshCauseCalculation){
            moneySecond.removeTextChangedListener(downWatcher);
            moneySecond.setText(getString(R.string.exchange_number_formate,rt));
            moneySecond.addTextChangedListener(downWatcher);
            //事件ID
            MobclickAgent.onEvent(mContext, "37");
        }
        refreshCauseCalculation = -1;
    }

    @Override
    public void onSelectItem(MoneyInfo moneyInfo) {
        if(0 == flagClicked){
            upInfo = moneyInfo;
            countryFlagFirst.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), moneyInfo.getMoney_flag()));
            firstMoneyName.setText(moneyInfo.getMoney_name());
            moneyFirstUnit.setText(moneyInfo.getMoney_mark());

            // 如果下面的汇率换算框没有设定，初始化为美元
            if(null == downInfo){
                // Takes the first row of the lookup, so the database must hold a currency with
                // this name; an empty result throws.
                downInfo = dbManager.queryMoneyInfoByName("美元").get(0);
            }

        }else if (1 == flagClicked){

            if(null == upInfo){
                // Applies the same kind of default to the first side when only the second has been
                // picked.
                upInfo = dbManager.queryMoneyInfoByName("人民币").get(0);
            }

            // Labels change at once; when the fragment resumes, onResume redraws them from upInfo
            // and downInfo and clears both fields.
            downInfo = moneyInfo;
            countryFlagSecond.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), moneyInfo.getMoney_flag()));
            secondMoneyName.setText(moneyInfo.getMoney_name());
            moneySecondUnit.setText(moneyInfo.getMoney_mark());
        }
    }

}
