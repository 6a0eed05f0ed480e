/*
 * A screen for submitting an identity certification: the user enters a name, picks ID card or
 * passport from a one-column drop-down and types the document number. onCreateView inflates and
 * binds the views, then injects the bus and the lazily read preferences. initView configures the
 * menu, whose onSelected callback keeps typeOfCertifiate current. On commit, onClick validates the
 * input and sends a CertifyEvent on the bus. doNext, the CertifyUi callback, shows a success toast
 * and goes back.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.controllers.SettingsController;
import com.torvazo.feiyulvxing.event.CertifyEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseSettingsFragment;
import com.torvazo.feiyulvxing.view.dropdown.DropDownMenu;
import com.torvazo.feiyulvxing.view.dropdown.OnMenuSelectedListener;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.Utils;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CertifyFragment extends BaseSettingsFragment implements SettingsController.CertifyUi, OnMenuSelectedListener {

    /**
     * "1" means ID card and "2" means passport, matching row index + 1 from onSelected. It starts
     * at "1" so that it agrees with the menu's default title.
     */
    String typeOfCertifiate = "1";
    @BindView(R.id.certify_icon)
    ImageView certifyIcon;
    @BindView(R.id.certify_name_edt)
    EditText certifyNameEdt;
    @BindView(R.id.certify_type_menu)
    DropDownMenu certifyTypeMenu;
    @BindView(R.id.user_info_gender_rl)
    RelativeLayout userInfoGenderRl;
    @BindView(R.id.certify_credentials_edt)
    EditText certifyCredentialsEdt;
    @BindView(R.id.certify_commit)
    Button certifyCommit;
    @Inject
    Lazy<SharedPreferences> sharedPreferences;
    @Inject
    RxBus rxBus;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certify_layout, null);
        ButterKnife.bind(this, view);
        // Injection comes after view binding; rxBus and sharedPreferences stay null until this
        // line, so onClick must not be reached earlier.
        App.getInstance().getGraph().inject(this);
        return view;
    }

    /**
     * The id is stored in the arguments under PARAM_ID, a key declared outside this class.
     */
    public static CertifyFragment newInstance(String id) {
        CertifyFragment fragment = new CertifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        certifyTypeMenu.setmMenuCount(1);
        certifyTypeMenu.setmShowCount(2);
        certifyTypeMenu.setShowCheck(false);
        certifyTypeMenu.setmMenuTitleTextSize(10);
        certifyTypeMenu.setmMenuTitleTextColor(getResources().getColor(R.color.user_info_item_context_color));
        certifyTypeMenu.setmMenuListTextSize(10);
        certifyTypeMenu.setmMenuListTextColor(Color.BLACK);
        certifyTypeMenu.setmMenuBackColor(Color.WHITE);
        certifyTypeMenu.setmMenuPressedBackColor(Color.WHITE);
        certifyTypeMenu.setmCheckIcon(R.drawable.ico_make);
        certifyTypeMenu.setmUpArrow(R.drawable.arrow_up);
        certifyTypeMenu.setmDownArrow(R.drawable.arrow_down);
        certifyTypeMenu.setMenuSelectedListener(this);
        // The list holds one String[] per menu column, and the single column's order sets the row
        // indexes: ID card is row 0 and passport is row 1.
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{this.getString(R.string.certify_type_id_card), this.getString(R.string.certify_type_passport)});
        certifyTypeMenu.setmMenuItems(list);
        certifyTypeMenu.setDefaultMenuTitle(new String[]{this.getString(R.string.certify_type_id_card)});
    }

    @Override
    public void doNext() {
        Toast.makeText(getActivity(), R.string.certify_commit_successful, Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
    }

    /**
     * This view binding registers only certify_commit, so the head_back case runs only if some
     * other caller passes that view.
     */
    @OnClick(R.id.certify_commit)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.head_back:
                ((GeneralActivity) getActivity()).callOnBackPressed();
                break;
            case R.id.certify_commit:
                // The checks run in order; the first failure shows its toast and breaks out, so no
                // event is sent.
                if (TextUtils.isEmpty(certifyNameEdt.getText())) {
                    Toast.makeText(getActivity(), R.string.cerify_name_length_null, Toast.LENGTH_SHORT).show();
                    break;
                }
                String nickname = certifyNameEdt.getText().toString();
                // The name must be 2 to 10 characters inclusive and is not trimmed: "A" (1) and an
                // 11-character name are rejected, while "A " (2, with a space) passes.
                if (nickname.length() > 10 || nickname.length() < 2) {
                    Toast.makeText(getActivity(), R.string.cerify_name_length_error, Toast.LENGTH_SHORT).show();
                    break;
                }
                String scanCardNo = certifyCredentialsEdt.getText().toString();
                // Only the rule for the currently selected type is applied: with type "2" the
                // passport check runs and the ID card check is skipped.
                if ("2".equals(typeOfCertifiate) && !Utils.checkPassport(scanCardNo)) {
                    Toast.makeText(getActivity(), R.string.cerify_name_passport_error, Toast.LENGTH_SHORT).show();
                    break;
                }

                if ("1".equals(typeOfCertifiate) && !Utils.checkIdCard(scanCardNo)) {
                    Toast.makeText(getActivity(), R.string.cerify_name_id_card_error, Toast.LENGTH_SHORT).show();
                    break;
                }



                // The access token is read through the Lazy, which gets the preferences on first
                // use; the token defaults to "" when none is stored. The fragment's hashCode is
                // sent with the event as well.
                rxBus.send(new CertifyEvent(sharedPreferences.get().getString("access_token", ""), certifyNameEdt.getText().toString(), typeOfCertifiate, certifyCredentialsEdt.getText().toString(), hashCode()));
                break;
        }
    }

    @Override
    public void onSelected(View listview, int RowIndex, int ColumnIndex) {
        // Row 0 becomes "1" and row 1 becomes "2"; ColumnIndex is ignored because the menu has one
        // column.
        typeOfCertifiate = String.valueOf(RowIndex + 1);
    }

    /**
     * Sets the orange toolbar background, the back arrow and the certify title.
     */
    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setLeftImage(R.drawable.toolbar_back_orange);
        setToolbarTitle(R.string.user_info_certify);

    }
}
