/*
 * Lists the translation languages from DBManager in a RecyclerView, one row each with a flag read
 * from the assets. It is built through newInstance, which stores only the side in its arguments.
 * While it is shown it hides the host's toolbar. A tap writes the language and the side into the
 * host TranslationActivity and then closes this fragment, so the host must be a
 * TranslationActivity.
 */
package com.torvazo.feiyulvxing.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.adapters.BaseRecyclerViewHolder;
import com.torvazo.feiyulvxing.controllers.TranslationController;
import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;
import com.torvazo.feiyulvxing.model.database.Translate;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.view.RecyclerViewDivider;

import java.util.List;

import javax.inject.Inject;

/**
 * The languages of the translation machine. A tap hands the language and the side it was opened
 * for to TranslationActivity and goes back, so the machine applies it when it resumes.
 */
public class TranslationChooseLanguageFragment extends BaseTranslationFragment {

    /**
     * Argument key for the side; onLanguageChosen reads it back when a row is tapped.
     */
    private static final String SIDE = "side";

    @Inject
    DBManager dbManager;

    RecyclerView translationLanguageList;

    /**
     * side is 100 (left) or 101 (right); callingId, the machine's id, is not used.
     */
    public static TranslationChooseLanguageFragment newInstance(int side, int callingId) {
        // Only the side is put in the arguments, so it survives the fragment being recreated.
        TranslationChooseLanguageFragment fragment = new TranslationChooseLanguageFragment();
        Bundle args = new Bundle();
        args.putInt(SIDE, side);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translation_choose_language_layout, null);
        translationLanguageList = (RecyclerView) view.findViewById(R.id.translation_language_list);
        // Fills dbManager, which initView needs when it builds the adapter, so this must run
        // before initView.
        App.getInstance().getGraph().inject(this);
        // This screen has its own toolbar; the machine shows the activity's again.
        ((TranslationActivity) getActivity()).getToolbarView().setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void configToolbar() {
        setToolbarTitle(R.string.translation_choose_language_title);
    }

    @Override
    protected void initView() {
        translationLanguageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        translationLanguageList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        // Rows appear in the order queryTranslate returns them; the adapter shows that list as
        // given.
        translationLanguageList.setAdapter(new LanguageAdapter(dbManager.queryTranslate()));
    }

    /**
     * Both values are set before the fragment closes, so the machine finds them together on
     * resume. Example: opened with side 101, a tap leaves the tapped language and side 101 in the
     * activity.
     */
    private void onLanguageChosen(Translate translate) {
        TranslationActivity activity = (TranslationActivity) getActivity();
        activity.setTranslate(translate);
        // The side comes from the arguments, not a field, so it is still there after the fragment
        // is recreated.
        activity.setTranslationMachineSide(getArguments().getInt(SIDE));
        getDisplay().closeCurrentFragment();
    }

    @Override
    public void setCallbacks(TranslationController.TranslationUiCallback callbacks) {
    }

    @Override
    public void dismissDialog() {
        // The only dialog this screen dismisses is the progress dialog.
        dismissProgressDialog();
    }

    /**
     * One row a language: its flag from the assets and its name.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

        /**
         * Holds the list passed in from queryTranslate; rows are read from it by position.
         */
        private final List<Translate> list;

        LanguageAdapter(List<Translate> list) {
            this.list = list;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Final so the click listener below can capture this row's language.
            final Translate translate = list.get(position);
            ((ImageView) holder.view.findViewById(R.id.country_item_flag_img)).setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), translate.getIcon() + ".png"));
            ((TextView) holder.view.findViewById(R.id.country_name_label)).setText(translate.getName());
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind sets a new listener, so a recycled row always reports the language
                    // it shows now.
                    onLanguageChosen(translate);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
