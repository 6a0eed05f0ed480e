/*
 * Shows the details of one call log entry. newInstance packs a DBCallLog into the fragment
 * arguments, and onCreate injects dependencies. onCreateView inflates the layout and binds its
 * views, then initView reads the entry back to fill in the name, start time and duration.
 * configToolbar applies the orange toolbar styling and title. getNumberType turns a contact phone
 * type code and label into display text.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import javax.inject.Inject;

public class VoipCallLogDetailFragment extends BaseVoipFragment implements VoipController.VoipCallLogDetailUi {
    /**
     * Argument key used both by newInstance when storing the entry and by initView when reading it
     * back, so the two must agree.
     */
    public static final String CALLLOG_DETAIL_PARCELABLE = "calllog_detail_parcelable";
    @BindView(R.id.toolbar_left_img)
    ImageView toolbarLeftImg;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_search)
    EditText toolbarSearch;
    @BindView(R.id.id_toolbar)
    Toolbar idToolbar;
    @BindView(R.id.voip_call_log_detail_portrait)
    ImageView voipCallLogDetailPortrait;
    @BindView(R.id.voip_call_log_detail_name)
    TextView voipCallLogDetailName;
    @BindView(R.id.voip_call_log_detail_type)
    TextView voipCallLogDetailType;
    @BindView(R.id.voip_call_log_detail_start_time)
    TextView voipCallLogDetailStartTime;
    @BindView(R.id.voip_call_log_detail_duration)
    TextView voipCallLogDetailDuration;

    /**
     * Set by the dependency graph in onCreate and unset before that.
     */
    @Inject
    DBManager dbManager;

    /**
     * The fragment should be created through this method, because initView expects the entry in
     * the arguments and has no fallback if it is absent.
     */
    public static VoipCallLogDetailFragment newInstance(DBCallLog dbCallLog) {
        VoipCallLogDetailFragment fragment = new VoipCallLogDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CALLLOG_DETAIL_PARCELABLE, dbCallLog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before any view exists, so injected fields are
        // ready by the time onCreateView and initView run.
        App.getInstance().getGraph().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and returned for the fragment machinery to attach.
        // ButterKnife.bind must run after inflation so the @BindView fields are filled before
        // initView reads them.
        View view = inflater.inflate(R.layout.voip_call_log_detail_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // A fragment created without newInstance, or with no entry under this key, gets null here
        // and fails on the next line.
        DBCallLog dbCallLog = getArguments().getParcelable(CALLLOG_DETAIL_PARCELABLE);
        TSLog.d("zhy", "call log callee " + dbCallLog.getCallee());

        // 显示名称
        if ("\u672a\u77e5".equals(dbCallLog.getDisplayName())) {
            // When the display name equals the fixed sentinel string, the callee is shown instead.
            // A null or empty callee shows an empty string, so the sentinel itself never reaches
            // the screen.
            voipCallLogDetailName.setText(!TextUtils.isEmpty(dbCallLog.getCallee()) ? dbCallLog.getCallee() : "");
        } else {
            voipCallLogDetailName.setText(dbCallLog.getDisplayName());
        }
        // 设置开始通话时间
        voipCallLogDetailStartTime.setText(Utils.formatDate(dbCallLog.getCallStartTime(), "yyyy-MM-dd HH:mm"));
        // 设置持续时间
        if (0 == dbCallLog.getTalkDuration()) {
            // A talk duration of exactly zero is treated as "not connected", and a fixed text
            // replaces the duration.
            voipCallLogDetailDuration.setText(getText(R.string.voip_call_log_detail_not_connected));
        } else {
            // Any non-zero duration is passed unchanged as the format argument of the string
            // resource. For example, 45 is substituted as 45, in whatever unit the stored value
            // uses.
            String duration = getResources().getString(R.string.voip_call_log_detail_total, dbCallLog.getTalkDuration());
            voipCallLogDetailDuration.setText(duration);
        }
    }

    // Maps a contact phone type code to its display text; a non-empty label wins.
    private String getNumberType(String typeStr, String label) {
        // Starts empty and is overwritten by every branch below. A non-empty label is returned
        // as-is, whatever typeStr holds.
        String type = "";
        if (TextUtils.isEmpty(label)) {
            if (TextUtils.isEmpty(typeStr)) {
                // If both the label and the type code are empty, the generic type-unknown text is
                // used.
                type = getActivity().getText(R.string.voip_call_log_type_unknown).toString();
            } else {
                int resId;
                // Only the codes "1" to "7" and "14" have their own resources. Any other code,
                // e.g. "12", falls to user_info_unknown, which is a different resource from the
                // empty-code case above.
                switch (typeStr) {
                    case "1":
                        resId = R.string.voip_call_log_type_home;
                        break;
                    case "2":
                        resId = R.string.voip_call_log_type_mobile;
                        break;
                    case "3":
                        resId = R.string.voip_call_log_type_work;
                        break;
                    case "4":
                        resId = R.string.voip_call_log_type_workfax;
                        break;
                    case "5":
                        resId = R.string.voip_call_log_type_homefax;
                        break;
                    case "6":
                        resId = R.string.voip_call_log_type_pager;
                        break;
                    case "7":
                        resId = R.string.voip_call_log_type_other;
                        break;
                    case "14":
                        resId = R.string.voip_call_log_type_main;
                        break;
                    default:
                        resId = R.string.user_info_unknown;
                }
                // getActivity() must be non-null here, so this works only while the fragment is
                // attached.
                type = getActivity().getText(resId).toString();
            }
        } else
            type = label;
        return type;
    }

    @Override
    public void doNext() {

    }

    @Override
    public boolean isDialogShow() {
        // Reports a dialog as showing on every call, without checking any state.
        return true;
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    protected void configToolbar() {
        // The base setup runs first, and then the background color, back icon and title set below
        // override it.
        super.configToolbar();
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setLeftImage(R.drawable.toolbar_back_orange);
        setToolbarTitle(R.string.voip_call_log_detail_title);
    }
}
