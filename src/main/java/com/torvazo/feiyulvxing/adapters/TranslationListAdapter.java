/*
 * Shows a translation exchange in which each entry is drawn on the left or right side of one row
 * layout, chosen by the entry's side code. Binding hides the other side, fills in the source and
 * target text, and, if a play listener was given, wires the play icon and its surrounding layout.
 * A tap reports the row view, the position at bind time and the entity. addItem appends an entry
 * and announces a single insert at the end, and clearlist empties the shared list. The holder gets
 * its views through ButterKnife when it is constructed.
 */
package com.torvazo.feiyulvxing.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.database.entity.TranslationEntity;
import com.torvazo.feiyulvxing.fragment.TranslationMachineFragment;

import java.util.List;

public class TranslationListAdapter extends RecyclerView.Adapter<TranslationListAdapter.ViewHolder> {

    /**
     * Uses the caller's list object directly, so addItem and clearlist change that same list.
     */
    List<TranslationEntity> list;
    public TranslationListAdapter(List<TranslationEntity> list, OnTranslationItemPlayClickedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    public interface OnTranslationItemPlayClickedListener{
        void OnTranslationItemPlayClick(View view, int position, TranslationEntity translationEntity);
    }

    /**
     * Set only in the constructor; when null, the play controls get no click handlers.
     */
    OnTranslationItemPlayClickedListener listener;

    /**
     * The count is read before clear, because in the other order it would be 0 and no rows would
     * be reported as removed; with 5 entries this calls notifyItemRangeRemoved(0, 5).
     */
    public void clearlist() {
        notifyItemRangeRemoved(0, list.size());
        list.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent, not attached, applies the layout's own layout_ attributes.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.translation_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Voice and text input on the same side share that side's look. An entry whose side
        // matches none of the four codes changes no visibility or text in the recycled row.
        final TranslationEntity translationEntity = list.get(position);
        if (translationEntity.getSide() == TranslationMachineFragment.TRANSLATION_INPUT_SIDE_LEFT_VOICE
                || translationEntity.getSide() == TranslationMachineFragment.TRANSLATION_INPUT_SIDE_LEFT_TEXT) {
            // Both containers get their visibility set on each bind because rows are recycled, so
            // a row that last showed a right entry must hide that side.
            holder.translationRightSayRl.setVisibility(View.GONE);
            holder.translationLeftSayLl.setVisibility(View.VISIBLE);

            holder.translationContentSrcTxtLeft.setText(translationEntity.getSource_string());
            holder.translationContentDstTxtLeft.setText(translationEntity.getTarget_string());

            if (listener != null) {
                View.OnClickListener listenerLeft = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the holder's whole item view and the position captured at bind
                        // time, not the view that was tapped.
                        listener.OnTranslationItemPlayClick(holder.view, position, translationEntity);
                    }
                };
                // The icon and its enclosing RelativeLayout share one handler, so a tap on either
                // reports the same entry.
                holder.translationContentPlayIconLeft.setClickable(true);
                holder.translationContentPlayIconLeft.setOnClickListener(listenerLeft);
                holder.translationContentPlayLeftRl.setOnClickListener(listenerLeft);
            }
        }else if (translationEntity.getSide() == TranslationMachineFragment.TRANSLATION_INPUT_SIDE_RIGHT_VOICE
                || translationEntity.getSide() == TranslationMachineFragment.TRANSLATION_INPUT_SIDE_RIGHT_TEXT) {
            holder.translationRightSayRl.setVisibility(View.VISIBLE);
            holder.translationLeftSayLl.setVisibility(View.GONE);

            holder.translationContentSrcTxtRight.setText(translationEntity.getSource_string());
            holder.translationContentDstTxtRight.setText(translationEntity.getTarget_string());

            if (listener != null) {
                holder.translationContentPlayIconRight.setClickable(true);
                View.OnClickListener listenerRight = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.OnTranslationItemPlayClick(holder.view, position, translationEntity);
                    }
                };
                holder.translationContentPlayIconRight.setOnClickListener(listenerRight);
                holder.translationContentPlayRightRl.setOnClickListener(listenerRight);
            }
        }

    }

    public void addItem(TranslationEntity translationEntity) {
        list.add(translationEntity);
        // After add, the new entry sits at size minus one; a list of 3 that gains an entry
        // announces an insert at position 3.
        notifyItemInserted(list.size() - 1);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declares its own view field, which hides the one in BaseRecyclerViewHolder; both are set to
     * the item view.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        /**
         * Each field is filled by the row binder using the id in its annotation, and
         * package-private access lets that binder assign it.
         */
        @BindView(R.id.translation_icon_left)
        ImageView translationIconLeft;
        @BindView(R.id.translation_content_src_txt_left)
        TextView translationContentSrcTxtLeft;
        @BindView(R.id.translation_content_divider_left)
        View translationContentDividerLeft;
        @BindView(R.id.translation_content_dst_txt_left)
        TextView translationContentDstTxtLeft;
        @BindView(R.id.translation_content_play_icon_left)
        ImageView translationContentPlayIconLeft;
        @BindView(R.id.translation_content_left)
        RelativeLayout translationContentLeft;
        @BindView(R.id.translation_left_say_ll)
        LinearLayout translationLeftSayLl;
        @BindView(R.id.translation_icon_right)
        ImageView translationIconRight;
        @BindView(R.id.translation_content_src_txt_right)
        TextView translationContentSrcTxtRight;
        @BindView(R.id.translation_content_divider_right)
        View translationContentDividerRight;
        @BindView(R.id.translation_content_dst_txt_right)
        TextView translationContentDstTxtRight;
        @BindView(R.id.translation_content_play_icon_right)
        ImageView translationContentPlayIconRight;
        @BindView(R.id.translation_content_right)
        RelativeLayout translationContentRight;
        @BindView(R.id.translation_right_say_rl)
        RelativeLayout translationRightSayRl;
        @BindView(R.id.translation_content_play_right_rl)
        RelativeLayout translationContentPlayRightRl;
        @BindView(R.id.translation_content_play_left_rl)
        RelativeLayout translationContentPlayLeftRl;

        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }
}
