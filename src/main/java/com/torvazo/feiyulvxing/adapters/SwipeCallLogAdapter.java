/*
 * Shows the call log held in a LinkedList. Clicks are resolved to a row through the holder's
 * current adapter position and passed to an optional OnItemClickListener. Each bind picks a name,
 * formats the start time and chooses between the not-connected text and the total-duration text.
 */
package com.torvazo.feiyulvxing.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.utils.Utils;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import java.util.LinkedList;

/**
 * Call log rows: name (the callee when no name is stored), number, start time and talk duration.
 * LoadCallLogTask fills it through setList.
 */
public class SwipeCallLogAdapter extends RecyclerView.Adapter<SwipeCallLogAdapter.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until setList is called.
     */
    LinkedList<DBCallLog> list = new LinkedList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, DBCallLog callLog);
    }

    /**
     * May be null; clicks are then ignored.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows and redraws the whole list.
     */
    public void setList(LinkedList<DBCallLog> list) {
        // The adapter keeps the passed list object itself, so it must not be null, because
        // getItemCount would fail.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_log_item_layout, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it follows inserts and removals since the
                // bind; NO_POSITION, for a row being removed or not yet laid out, is skipped.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // get(position) on a LinkedList walks the list, so the cost grows with the
                    // row's index.
                    listener.onItemClick(view, list.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DBCallLog callLog = list.get(position);
        String name = callLog.getDisplayName();
        holder.name.setText(!TextUtils.isEmpty(name) ? name : callLog.getCallee());
        holder.number.setText(callLog.getCallee());
        // Example: a start time at ten past three in the afternoon shows as "yyyy-MM-dd 15:10",
        // with the date in place of the pattern letters.
        holder.time.setText(Utils.formatDate(callLog.getCallStartTime(), "yyyy-MM-dd HH:mm"));
        // Same rule as the detail screen: a talk duration of 0 means the call was not connected.
        if (0 == callLog.getTalkDuration()) {
            holder.duration.setText(R.string.voip_call_log_detail_not_connected);
        } else {
            // The talk duration is passed as the format argument of the total string, unconverted.
            holder.duration.setText(holder.itemView.getResources().getString(R.string.voip_call_log_detail_total, callLog.getTalkDuration()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the four text views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView number;
        TextView time;
        TextView duration;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.call_log_item_name);
            number = (TextView) itemView.findViewById(R.id.call_log_item_number);
            time = (TextView) itemView.findViewById(R.id.call_log_item_time);
            duration = (TextView) itemView.findViewById(R.id.call_log_item_duration);
        }
    }
}
