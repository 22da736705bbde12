/*
 * Holds the views of one message row, found once when the holder is made, so that a reused row can
 * be refilled without searching its layout again.
 */
package com.ralnotor.texttovoice.converter.Adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnotor.texttovoice.converter.R;

/**
 * One message of sms_item_list: its text, time and date.
 */
public class SMSRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private for adapters in this package. Each one is null when the
     * inflated layout lacks that id.
     */
    TextView tv1, tv2, list;
    CardView card_view;

    public SMSRecyclerViewHolder(View itemView) {
        super(itemView);
        tv1 = (TextView) itemView.findViewById(R.id.tv1);
        tv2 = (TextView) itemView.findViewById(R.id.tv2);
        list = (TextView) itemView.findViewById(R.id.list);
        card_view = (CardView) itemView.findViewById(R.id.card_view);
    }
}
