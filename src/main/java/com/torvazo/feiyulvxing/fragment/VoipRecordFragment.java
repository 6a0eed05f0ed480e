/*
 * Shows a growing, paged list of either call charges or recharges, chosen by the RECORD_TYPE
 * argument, and requests pages through event bus messages. The first page is requested on the
 * first resume only. Each onGetData reply stores the current page and the total, and appends its
 * rows to mRecords, which RecordAdapter reads. A scroll listener requests page mCurrent + 1 only
 * when the list cannot scroll further down, no request is pending and the rows counted so far are
 * fewer than the total.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.adapters.BaseRecyclerViewHolder;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.event.GetConsumeLogEvent;
import com.torvazo.feiyulvxing.event.GetRechargeLogEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.model.ConsumeLogModel;
import com.torvazo.feiyulvxing.model.IRecordModel;
import com.torvazo.feiyulvxing.model.RechargeLogModel;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.view.RecyclerViewDivider;
import com.zy.lib.event.RxBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One page of the record screen: the calls charged ("consume_record") or the recharges
 * ("recharge_record"), loaded 20 rows a page, the next page when the list is scrolled to its end.
 */
public class VoipRecordFragment extends BaseVoipFragment implements VoipController.VoipRecordUi {

    /**
     * Argument key holding the type. Any value other than CONSUME_RECORD, including a missing one,
     * means recharges.
     */
    public static final String RECORD_TYPE = "record_type";
    public static final String CONSUME_RECORD = "consume_record";
    /**
     * The page size the log events ask for.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.voip_record_list)
    RecyclerView voipRecordList;

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    DBManager dbManager;
    @Inject
    Gson gson;

    /**
     * Holds rows of both model types as Object, and the adapter tells them apart with instanceof.
     * Pages are only appended and the list is never cleared, so rows stay across resumes.
     */
    private final List<Object> mRecords = new ArrayList<>();
    private RecordAdapter mAdapter;
    /**
     * mCurrent is the last page index the reply reported, and mTotal is its total row count. With
     * mCurrent 2 and mTotal 45, 2 * 20 = 40 is below 45, so page 3 is still fetched. At mCurrent
     * 3, 60 is not below 45, and no more pages are requested.
     */
    private int mCurrent;
    private int mTotal;
    /**
     * mLoading blocks scroll requests between loadMore and onGetData. mStarted makes the first
     * load run once per fragment instance.
     */
    private boolean mLoading;
    private boolean mStarted;

    public static VoipRecordFragment newInstance(String type) {
        VoipRecordFragment fragment = new VoipRecordFragment();
        Bundle args = new Bundle();
        args.putString(RECORD_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "VoipRecordFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voip_record_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        voipRecordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        voipRecordList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = new RecordAdapter();
        voipRecordList.setAdapter(mAdapter);
        voipRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. onScrolled fires
                // repeatedly while scrolling, and mLoading keeps those calls from sending the same
                // page again.
                if (!mLoading && !recyclerView.canScrollVertically(1) && mCurrent * PAGE_SIZE < mTotal) {
                    loadMore(mCurrent + 1);
                }
            }
        });
    }

    private boolean isConsume() {
        return CONSUME_RECORD.equals(getArguments().getString(RECORD_TYPE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A later resume, such as returning from another screen, does not reload; the rows already
        // fetched stay.
        if (!mStarted) {
            mStarted = true;
            loadMore(1);
        }
    }

    @Override
    public void loadMore(int pageIndex) {
        // Set before sending, so a scroll during the request adds no second one. It is cleared
        // only in onGetData.
        mLoading = true;
        String token = sharedPreferences.getString("access_token", "");
        if (isConsume()) {
            // The page index is sent as a string, together with the saved access_token (empty if
            // none) and this fragment's hashCode.
            rxBus.send(new GetConsumeLogEvent(String.valueOf(pageIndex), token, this.hashCode()));
        } else {
            rxBus.send(new GetRechargeLogEvent(String.valueOf(pageIndex), token, this.hashCode()));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onGetData(IRecordModel result) {
        // The pending flag is cleared and the paging counters are updated even when the reply
        // carries no list.
        mLoading = false;
        mCurrent = result.getCurrent();
        mTotal = result.getTotalNumber();
        // A null list adds no rows and skips the notify, but the counters above have already
        // changed.
        if (result.getDataList() != null) {
            mRecords.addAll(result.getDataList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doNext() {
    }

    @Override
    public boolean isDialogShow() {
        return false;
    }

    @Override
    public void dismissDialog() {
    }

    /**
     * A call row: number, time and talk seconds, cost; a recharge row: product, time, amount paid.
     */
    class RecordAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.voip_record_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            TextView title = (TextView) holder.view.findViewById(R.id.voip_record_item_title);
            TextView time = (TextView) holder.view.findViewById(R.id.voip_record_item_time);
            TextView amount = (TextView) holder.view.findViewById(R.id.voip_record_item_amount);
            Object record = mRecords.get(position);
            // Anything that is not a consume row is cast as a recharge row, so mRecords may hold
            // only these two types.
            if (record instanceof ConsumeLogModel.DataBean.ListBean) {
                ConsumeLogModel.DataBean.ListBean call = (ConsumeLogModel.DataBean.ListBean) record;
                title.setText(call.getCalled());
                // The time and two spaces come before the talk-time text only when a time is
                // present. An empty time leaves just the formatted talk time.
                time.setText((TextUtils.isEmpty(call.getTime()) ? "" : call.getTime() + "  ") + getString(R.string.voip_record_call_time, call.getCallTime()));
                amount.setText(getString(R.string.voip_record_consume_amount, Utils.formatPrice(call.getCost())));
            } else {
                RechargeLogModel.DataBean.ListBean recharge = (RechargeLogModel.DataBean.ListBean) record;
                title.setText(recharge.getProductName());
                time.setText(recharge.getTime());
                amount.setText(getString(R.string.voip_record_recharge_amount, Utils.formatPrice(recharge.getPayAmount())));
            }
        }

        @Override
        public int getItemCount() {
            return mRecords.size();
        }
    }
}
