package com.torvazo.feiyulvxing.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvazo.feiyulvxing.R;

/**
 * Asks how to pay for a recharge product. The choice comes back as (position, label): 0 for
 * Alipay, 1 for WeChat, labels from R.string.pay_style_item_alipay / pay_style_item_wechat.
 */
public class PayStyleDialog {

    public interface OnItemClickListener {
        void onItemClick(Pair<Integer, String> pair);
    }

    /**
     * Builds the dialog without showing it. A choice calls the listener, then dismisses.
     */
    public static Dialog BuildDialog(Context context, String priceText, String chargeAmount, final OnItemClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pay_style_dialog_layout);
        ((TextView) dialog.findViewById(R.id.pay_style_price)).setText(priceText);
        ((TextView) dialog.findViewById(R.id.pay_style_charge)).setText(context.getString(R.string.pay_style_charge_amount, chargeAmount));
        int[] ids = {R.id.pay_style_alipay, R.id.pay_style_wechat};
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            final TextView item = (TextView) dialog.findViewById(ids[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(new Pair<>(position, item.getText().toString()));
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }
}
