/*
 * Lists call log entries in a RecyclerView and opens a detail screen for a tapped entry. initView
 * builds the list with a vertical layout, a divider and an adapter, and registers this fragment as
 * the item listener. Each onResume starts a LoadCallLogTask with that adapter, so loading repeats
 * whenever the screen comes back. A tap packs the chosen entry into a parameter map and asks, over
 * the bus, for VoipCallLogDetailFragment to be shown.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.adapters.SwipeCallLogAdapter;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.task.LoadCallLogTask;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.view.RecyclerViewDivider;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.event.RxBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The call log, reloaded each time the screen shows; a row opens its detail.
 */
public class VoipCallLogFragment extends BaseVoipFragment implements VoipController.VoipCallLogUi, SwipeCallLogAdapter.OnItemClickListener {

    @BindView(R.id.voip_call_log_list)
    RecyclerView voipCallLogList;

    @Inject
    DBManager dbManager;
    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Created in initView and handed to every LoadCallLogTask started in onResume.
     */
    private SwipeCallLogAdapter mAdapter;

    public static VoipCallLogFragment newInstance(String id) {
        VoipCallLogFragment fragment = new VoipCallLogFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "VoipCallLogFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voip_call_log_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        voipCallLogList.setLayoutManager(new LinearLayoutManager(getActivity()));
        voipCallLogList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = new SwipeCallLogAdapter();
        // Registering this fragment routes row taps to onItemClick.
        mAdapter.setOnItemClickListener(this);
        voipCallLogList.setAdapter(mAdapter);
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.voip_call_log_title);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on mAdapter already having been set by initView, and a new task is started
        // on every resume.
        new LoadCallLogTask(mAdapter).execute();
    }

    @Override
    public void onItemClick(View view, DBCallLog callLog) {
        Map<String, Object> param = new HashMap<>();
        // The entry is stored under the detail fragment's own key, so that screen can read it back
        // under the same name. "call_log_detail" is the tag sent with the event.
        param.put(VoipCallLogDetailFragment.CALLLOG_DETAIL_PARCELABLE, callLog);
        rxBus.send(new FragmentTransformEvent("call_log_detail", VoipCallLogDetailFragment.class, param));
    }

    @Override
    public void doNext() {
    }

    @Override
    public boolean isDialogShow() {
        // This screen never opens a dialog, so it always reports none and dismissDialog has
        // nothing to do.
        return false;
    }

    @Override
    public void dismissDialog() {
    }
}
