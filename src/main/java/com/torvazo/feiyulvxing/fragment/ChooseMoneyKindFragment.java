/*
 * Lists the currencies stored in the database and hands the tapped one to MainController before
 * closing. initView loads the rows into mMoneyInfos once, and both the adapter and the click
 * handler read that single list. A row's position therefore maps straight to the MoneyInfo at that
 * index. The selection is made before closeCurrentFragment, so the exchange screens see it when
 * they show again.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.model.database.MoneyInfo;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.Utils;
import com.zy.lib.event.RxBus;

import java.util.List;

import javax.inject.Inject;

/**
 * The currency list, added over the exchange screen: a tap hands the currency to the exchange
 * screens through MainController and closes the list.
 */
public class ChooseMoneyKindFragment extends BaseMainFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.choose_money_kind_list)
    ListView chooseMoneyKindList;

    @Inject
    DBManager dbManager;
    @Inject
    RxBus rxBus;

    /**
     * This list is set once in initView and never changed afterwards. getCount, getItem and
     * onItemClick all index into it.
     */
    private List<MoneyInfo> mMoneyInfos;

    public static ChooseMoneyKindFragment newInstance(String id) {
        ChooseMoneyKindFragment fragment = new ChooseMoneyKindFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "ChooseMoneyKindFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_money_kind_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // The query must run before setAdapter, because the adapter's getCount reads this list's
        // size as soon as it is attached.
        mMoneyInfos = dbManager.queryMoneyInfo();
        chooseMoneyKindList.setAdapter(new MoneyKindAdapter());
        chooseMoneyKindList.setOnItemClickListener(this);
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.money_kind_title);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mMoneyInfos directly. This works because the list has no header rows
        // and getItemId returns the position.
        App.getInstance().getMainController().onSelectMoneyKind(mMoneyInfos.get(position));
        // The selection is handed over before the fragment closes, so the receiving screens
        // already have it.
        getDisplay().closeCurrentFragment();
    }

    /**
     * One row a currency: flag from the assets, name and code.
     */
    class MoneyKindAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMoneyInfos.size();
        }

        @Override
        public MoneyInfo getItem(int position) {
            return mMoneyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, since the rows have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. Otherwise a row is inflated against the
            // parent without attaching it, so the parent's layout params apply.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.money_kind_item_layout, parent, false);
            // The flag image is read from the assets file named by getMoney_flag each time a row
            // is bound.
            MoneyInfo moneyInfo = getItem(position);
            ((ImageView) view.findViewById(R.id.money_kind_item_flag))
                    .setImageBitmap(Utils.getImageFromAssetsFile(parent.getContext(), moneyInfo.getMoney_flag()));
            ((TextView) view.findViewById(R.id.money_kind_item_name)).setText(moneyInfo.getMoney_name());
            ((TextView) view.findViewById(R.id.money_kind_item_mark)).setText(moneyInfo.getMoney_mark());
            return view;
        }
    }
}
