/*
 * Shows and edits the signed-in user's profile: portrait, nickname, gender, age range and
 * certification status. onCreateView loads UserInfoModel from the main controller and seeds map
 * with its gender, age and nickname. The menus and the nickname watcher then overwrite map entries
 * as the user edits, and checkModify compares map with the model to detect pending edits. Saving
 * sends a ModifyUserInfoEvent over rxBus, and doNext reloads the model and reseeds map. Leaving
 * the page, or opening certification, with pending edits asks for confirmation first. Portrait
 * changes go through the hosting GeneralActivity's requestPhoto, and updatePortrait receives the
 * new image URI.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.controllers.SettingsController;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.event.ModifyUserInfoEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseSettingsFragment;
import com.torvazo.feiyulvxing.model.UserInfoModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.view.dropdown.DropDownMenu;
import com.torvazo.feiyulvxing.view.dropdown.OnMenuSelectedListener;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.Utils;

import dagger.Lazy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MeFragment extends BaseSettingsFragment implements SettingsController.UserInfoUi, View.OnClickListener {
    @BindView(R.id.user_info_portrait_img)
    SimpleDraweeView userInfoPortraitImg;
    @BindView(R.id.user_info_nickname_edt)
    EditText userInfoNicknameEdt;
    @BindView(R.id.user_info_birthday_rl)
    RelativeLayout userInfoBirthdayRl;
    @BindView(R.id.user_info_tall_edt)
    EditText userInfoTallEdt;
    @BindView(R.id.user_info_tall_rl)
    RelativeLayout userInfoTallRl;
    @BindView(R.id.user_info_gender_menu)
    DropDownMenu userInfoGenderMenu;
    @BindView(R.id.user_info_gender_rl)
    RelativeLayout userInfoGenderRl;
    @BindView(R.id.user_info_verified_txt)
    TextView userInfoVerifiedTxt;
    @BindView(R.id.user_info_verify_rl)
    RelativeLayout userInfoVerifyRl;
    @BindView(R.id.user_info_age_menu)
    DropDownMenu userInfoAgeMenu;

    /**
     * Age labels in menu row order, so a selected RowIndex indexes straight into this array;
     * filled in initView.
     */
    String[] ages;

    /**
     * Pending edits keyed "gender", "age" and "nickname". The map starts as a copy of the model's
     * values, so checkModify reports no change until the user edits something.
     */
    Map<String, String> map = new HashMap<>();

    @Inject
    RxBus rxBus;
    @Inject
    Lazy<SharedPreferences> sharedPreferences;

    UserInfoModel userInfoModel;

    AlertDialog dialog;

    /**
     * Fixed file names in the external storage root; within this class they are only deleted, in
     * updatePortrait, after a new portrait is shown.
     */
    File sdcardTempFile = new File(Environment.getExternalStorageDirectory().getPath(), "tmp_pic.jpg");
    File sdcardCropFile = new File(Environment.getExternalStorageDirectory().getPath(), "tmp_pic_crop.jpg");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // addCallBack is paired with removeCallback in onDestroy. The cast throws
        // ClassCastException under any activity other than GeneralActivity.
        super.onCreate(savedInstanceState);
        ((GeneralActivity) getActivity()).addCallBack(this);
    }

    /**
     * Unregisters from the activity before the base teardown, mirroring onCreate.
     */
    @Override
    public void onDestroy() {
        ((GeneralActivity) getActivity()).removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout_* attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.user_info_layout, null);
        // Binding and injection come before any use of the views, rxBus or sharedPreferences.
        // initView relies on the fields set here and on userInfoModel.
        ButterKnife.bind(this, view);
        App.getInstance().getGraph().inject(this);
        userInfoModel = App.getInstance().getMainController().getUserinfo();
        // Gender and age go in as the model's raw values. Later the gender menu writes a code, but
        // the age menu writes a display label.
        map.put("gender", userInfoModel.getData().getGender());
        map.put("age", userInfoModel.getData().getAge());
        map.put("nickname", userInfoModel.getData().getNickname());
        return view;
    }

    @Override
    protected void initView() {
        // Height editing is not offered: its row is hidden.
        userInfoTallRl.setVisibility(View.GONE);
        // A single menu column; the show count of 5 equals the number of age labels.
        userInfoAgeMenu.setmMenuCount(1);
        userInfoAgeMenu.setmShowCount(5);
        userInfoAgeMenu.setShowCheck(false);
        userInfoAgeMenu.setmMenuTitleTextSize(10);
        userInfoAgeMenu.setmMenuTitleTextColor(getResources().getColor(R.color.user_info_item_context_color));
        userInfoAgeMenu.setmMenuListTextSize(10);
        userInfoAgeMenu.setmMenuListTextColor(Color.BLACK);
        userInfoAgeMenu.setmMenuBackColor(Color.WHITE);
        userInfoAgeMenu.setmMenuPressedBackColor(Color.WHITE);
        userInfoAgeMenu.setmCheckIcon(R.drawable.ico_make);
        userInfoAgeMenu.setmUpArrow(R.drawable.arrow_up);
        userInfoAgeMenu.setmDownArrow(R.drawable.arrow_down);
        ages = new String[]{getString(R.string.user_info_input_age_50), getString(R.string.user_info_input_age_60), getString(R.string.user_info_input_age_70), getString(R.string.user_info_input_age_80), getString(R.string.user_info_input_age_90)};
        List<String[]> listAge = new ArrayList<>();
        listAge.add(ages);
        userInfoAgeMenu.setmMenuItems(listAge);
        // The age is accepted with or without the 后 suffix, so "70后" and "70" both preselect the
        // 70s label. Any other value, including an empty one, shows the generic age prompt.
        switch (userInfoModel.getData().getAge()) {
            case "50后":
            case "50":
                userInfoAgeMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_input_age_50)});
                break;
            case "60后":
            case "60":
                userInfoAgeMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_input_age_60)});
                break;
            case "70后":
            case "70":
                userInfoAgeMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_input_age_70)});
                break;
            case "80后":
            case "80":
                userInfoAgeMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_input_age_80)});
                break;
            case "90后":
            case "90":
                userInfoAgeMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_input_age_90)});
                break;
            default:
                userInfoAgeMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_input_age)});
                break;
        }
        userInfoAgeMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onSelected(View listview, int RowIndex, int ColumnIndex) {
                // Selecting RowIndex 2 stores ages[2], the 70s label, so map then holds a display
                // label instead of the value it was seeded with.
                TSLog.d("devlog", ages[RowIndex]);
                map.put("age", ages[RowIndex]);
            }
        });
        userInfoGenderMenu.setmMenuCount(1);
        userInfoGenderMenu.setmShowCount(2);
        userInfoGenderMenu.setShowCheck(false);
        userInfoGenderMenu.setmMenuTitleTextSize(10);

        userInfoGenderMenu.setmMenuTitleTextColor(getResources().getColor(R.color.user_info_item_context_color));
        userInfoGenderMenu.setmMenuListTextSize(10);
        userInfoGenderMenu.setmMenuListTextColor(Color.BLACK);

        userInfoGenderMenu.setmMenuBackColor(Color.WHITE);
        userInfoGenderMenu.setmMenuPressedBackColor(Color.WHITE);
        userInfoGenderMenu.setmCheckIcon(R.drawable.ico_make);
        userInfoGenderMenu.setmUpArrow(R.drawable.arrow_up);
        userInfoGenderMenu.setmDownArrow(R.drawable.arrow_down);
        userInfoGenderMenu.setMenuSelectedListener(new OnMenuSelectedListener() {

            @Override
            public void onSelected(View listview, int RowIndex, int ColumnIndex) {
                TSLog.d("devlog", " " + String.valueOf(RowIndex + 1));
                // Rows are male then female, so RowIndex 0 stores "1" and 1 stores "2", the same
                // codes the gender switch below reads. "0" (unknown) can only come from the model.
                map.put("gender", String.valueOf(RowIndex + 1));
            }
        });

        List<String[]> list = new ArrayList<>();
        list.add(new String[]{getString(R.string.user_info_male), getString(R.string.user_info_female)});
        userInfoGenderMenu.setmMenuItems(list);
        userInfoPortraitImg.setImageURI(userInfoModel.getData().getPhoto());
        userInfoNicknameEdt.setText(userInfoModel.getData().getNickname());
        // The watcher is added after the initial setText, so filling the field does not write to
        // map. The later setText calls in the discard dialogs do pass through it.
        userInfoNicknameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                map.put("nickname", s.toString());
            }
        });

        // Codes "0", "1" and "2" select unknown, male and female; any other code sets no default
        // title.
        switch (userInfoModel.getData().getGender()) {
            case "0":
                userInfoGenderMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_unknown)});
                break;
            case "1":
                userInfoGenderMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_male)});
                break;
            case "2":
                userInfoGenderMenu.setDefaultMenuTitle(new String[]{getString(R.string.user_info_female)});
                break;
        }

        // Status strings "0" to "3" map to indices 0 to 3. Any other value keeps -1, so the next
        // switch leaves the text and clickability as the layout defines them.
        int certifyIndex = -1;
        switch (userInfoModel.getData().getCertificateStatus()) {
            case "0":
                certifyIndex = 0;
                break;
            case "1":
                certifyIndex = 1;
                break;
            case "2":
                certifyIndex = 2;
                break;
            case "3":
                certifyIndex = 3;
                break;
        }

        // Only not certified (0) and failed (3) keep the row clickable, so the user can start or
        // retry certification; in progress (1) and finished (2) disable it.
        switch (certifyIndex) {
            case 0:
                userInfoVerifiedTxt.setText(getText(R.string.user_info_not_certified));
                userInfoVerifyRl.setClickable(true);
                break;
            case 1:
                userInfoVerifiedTxt.setText(getText(R.string.user_info_certificating));
                userInfoVerifyRl.setClickable(false);
                break;
            case 2:
                userInfoVerifiedTxt.setText(getText(R.string.user_info_certificate_finish));
                userInfoVerifyRl.setClickable(false);
                break;
            case 3:
                userInfoVerifiedTxt.setText(getText(R.string.user_info_certificate_fail));
                userInfoVerifyRl.setClickable(true);
                break;
        }
    }

    /**
     * UserInfoUi hook that shows a success toast. It re-reads the model and reseeds map from it,
     * so checkModify is false again and leaving no longer prompts.
     */
    @Override
    public void doNext() {
        Toast.makeText(getActivity(), "修改成功！", Toast.LENGTH_SHORT).show();
        userInfoModel = App.getInstance().getMainController().getUserinfo();
        map.clear();
        map.put("gender", userInfoModel.getData().getGender());
        map.put("age", userInfoModel.getData().getAge());
        map.put("nickname", userInfoModel.getData().getNickname());
    }

    /**
     * The id is stored under the base class's PARAM_ID key and is only present when the fragment
     * is created here.
     */
    public static MeFragment newInstance(String id) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.user_info_portrait_img, R.id.user_info_birthday_rl, R.id.user_info_tall_rl, R.id.user_info_verify_rl})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // configToolbar registers this fragment as the save text's listener, so the save tap
            // arrives in this branch.
            case R.id.toolbar_right_tv: {
                String nickName = userInfoNicknameEdt.getText().toString();
                // The nickname must be 2 to 10 characters inclusive: "A" and an 11-character name
                // are rejected, "ab" passes. An unchanged form is then refused before anything is
                // sent.
                if (TextUtils.isEmpty(nickName) || nickName.length() < 2 || nickName.length() > 10) {
                    Toast.makeText(getActivity(), getText(R.string.user_info_nickname_warning), Toast.LENGTH_SHORT).show();
                } else if (!checkModify()) {
                    Toast.makeText(getActivity(), R.string.user_info_same, Toast.LENGTH_SHORT).show();
                } else {
                    // The event carries the stored access token (empty string if none), the three
                    // map values and this fragment's hashCode.
                    rxBus.send(new ModifyUserInfoEvent(sharedPreferences.get().getString("access_token", ""), map.get("nickname"), map.get("gender"), map.get("age"), hashCode()));
                }
            }
            break;
            case R.id.user_info_portrait_img:
                showDialog();
                break;
            // Certification opens directly when nothing is pending; otherwise the user must first
            // confirm that edits will be lost.
            case R.id.user_info_verify_rl:
                if (!checkModify()) {
                    rxBus.send(new FragmentTransformEvent("certify", CertifyFragment.class, null));
                } else {
                    showInfoLossDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restores the nickname field and its map entry to the saved value,
                            // then opens certification.
                            userInfoNicknameEdt.setText(userInfoModel.getData().getNickname());
                            map.put("nickname", userInfoModel.getData().getNickname());
                            rxBus.send(new FragmentTransformEvent("certify", CertifyFragment.class, null));
                        }
                    });
                }
                break;
        }
    }

    private void showInfoLossDialog(DialogInterface.OnClickListener listener) {
        // The positive button runs the caller's listener; the negative one only dismisses, leaving
        // the page and the pending edits as they were.
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("信息尚未保存，如离开本页面信息将会遗失！是否继续？").setPositiveButton("继续", listener).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * True if any of gender, age or nickname differs from userInfoModel. Age uses contains()
     * because map may hold a display label; an empty server age matches only an empty one.
     */
    private boolean checkModify() {
        TSLog.d("devlog", "checkModify " + map.get("nickname") + " :: " + userInfoModel.getData().getNickname());
        // Example: model gender "1" with map gender "2" returns true at the first test, without
        // checking age or nickname. A model age "70" against a map label containing "70" counts as
        // unchanged.
        return !map.get("gender").equals(userInfoModel.getData().getGender()) || !(TextUtils.isEmpty(userInfoModel.getData().getAge()) ? TextUtils.isEmpty(map.get("age")) : map.get("age").contains(userInfoModel.getData().getAge())) || !map.get("nickname").equals(userInfoModel.getData().getNickname());
    }

    /**
     * Builds a two-row chooser whose row index goes to GeneralActivity.requestPhoto. The dialog is
     * kept in a field so the item click can dismiss it.
     */
    private void showDialog() {
        ListView listView = new ListView(getActivity());
        BaseAdapter adapter = new BaseAdapter() {
            String[] list = {"拍照", "相册"};

            @Override
            public int getCount() {
                return list.length;
            }

            @Override
            public Object getItem(int i) {
                return list[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView textView = new TextView(getActivity());
                textView.setHeight(getResources().getDimensionPixelSize(R.dimen.personal_center_item_height));
                textView.setGravity(Gravity.CENTER);
                // The size is set in pixel units, using 10 dp converted to pixels with
                // Utils.dip2px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dip2px(getActivity(), 10.0F));
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setText(list[i]);
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The row index i (0 for 拍照, 1 for 相册) is handed to the activity, then the chooser
            // closes.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((GeneralActivity) getActivity()).requestPhoto(i);
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(getActivity()).setTitle("头像设置").setView(listView).create();
        dialog.show();
    }

    /**
     * Shows the new portrait from uri, then deletes the temporary capture and crop files if they
     * exist; the delete results are ignored.
     */
    @Override
    public void updatePortrait(String uri) {
        userInfoPortraitImg.setImageURI(uri);
        if (sdcardTempFile.exists())
            sdcardTempFile.delete();
        if (sdcardCropFile.exists())
            sdcardCropFile.delete();
    }

    @Override
    protected void configToolbar() {
        setToolbarTitle(R.string.user_info_title);
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        // The back arrow follows the same rule as onBackPress: leave at once when nothing has
        // changed, otherwise confirm, reset the nickname and then leave.
        setLeftImage(R.drawable.toolbar_back_orange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkModify())
                    ((GeneralActivity) getActivity()).callOnBackPressed();
                else {
                    showInfoLossDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            userInfoNicknameEdt.setText(userInfoModel.getData().getNickname());
                            map.put("nickname", userInfoModel.getData().getNickname());
                            ((GeneralActivity) getActivity()).callOnBackPressed();
                        }
                    });
                }
            }
        });
        setRightText(R.string.user_info_save, this);
    }

    /**
     * Applies the same discard check as the toolbar back arrow before calling the activity's
     * callOnBackPressed.
     */
    public void onBackPress() {
        if (!checkModify())
            ((GeneralActivity) getActivity()).callOnBackPressed();
        else {
            showInfoLossDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    userInfoNicknameEdt.setText(userInfoModel.getData().getNickname());
                    map.put("nickname", userInfoModel.getData().getNickname());
                    ((GeneralActivity) getActivity()).callOnBackPressed();
                }
            });
        }
    }
}
