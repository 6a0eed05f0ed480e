/*
 * Shows one phone number with its phone-book name and starts a call for it. initView takes the
 * number from the arguments, resolves a name (falling back to the number itself) and fills both
 * fields. A tap sends a DialEvent on rxBus and shows the dialing dialog. The ContactDetailUi
 * methods report whether that dialog is showing and dismiss it.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * One contact: the name the phone book holds for the number, the number, and a call button.
 */
public class ContactDetailFragment extends BaseVoipFragment implements VoipController.ContactDetailUi {

    /**
     * The argument key under which newInstance stores the phone number.
     */
    public static final String CONTACT_ID = "contact_id";

    @BindView(R.id.contact_detail_name)
    TextView contactDetailName;
    @BindView(R.id.contact_detail_number)
    TextView contactDetailNumber;

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    DBManager dbManager;

    /**
     * Both values are set in initView and then sent in the DialEvent. The name equals the number
     * when no name is found.
     */
    private String mPhone;
    private String mName;

    public static ContactDetailFragment newInstance(String phone) {
        ContactDetailFragment fragment = new ContactDetailFragment();
        Bundle args = new Bundle();
        args.putString(CONTACT_ID, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "ContactDetailFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_detail_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * queryDisplayName maps each matching number to its name, or the number to itself; without a
     * number it would read the whole phone book, so it is not asked then.
     */
    @Override
    protected void initView() {
        mPhone = getArguments().getString(CONTACT_ID);
        // The number is the default name; it stays in place when the map is empty or every name in
        // it is empty.
        mName = mPhone;
        Map<String, String> names = TextUtils.isEmpty(mPhone) ? new HashMap<String, String>() : dbManager.queryDisplayName(mPhone);
        // The first non-empty value wins. If several names match, the map's iteration order
        // decides which one is shown.
        for (String name : names.values()) {
            if (!TextUtils.isEmpty(name)) {
                mName = name;
                break;
            }
        }
        contactDetailName.setText(mName);
        contactDetailNumber.setText(mPhone);
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.contact_detail_title);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @OnClick(R.id.contact_detail_call_btn)
    public void onClick(View view) {
        // The event carries the displayed name, the number, the stored access token (or "" when
        // there is none) and this fragment's hashCode.
        rxBus.send(new DialEvent(mName, mPhone, sharedPreferences.getString("access_token", ""), this.hashCode()));
        // The dialog is cancelable. isDialogShow and dismissDialog below expose it through
        // ContactDetailUi.
        showProgressDialog(null, getString(R.string.voip_dialing), true);
    }

    @Override
    public void doNext() {
    }

    @Override
    public boolean isDialogShow() {
        return isProgressDialogShown();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }
}
