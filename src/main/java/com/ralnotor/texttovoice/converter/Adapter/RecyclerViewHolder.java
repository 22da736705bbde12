/*
 * Holds the views of one contact row, found once when the holder is made, so that an adapter can
 * fill a reused row without searching its layout again on every bind.
 */
package com.ralnotor.texttovoice.converter.Adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotor.texttovoice.converter.R;

/**
 * One row of item_list: the contact's name, the first message, the number and the contact image.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private, so an adapter in this package sets them directly. A field
     * is null when the inflated layout has no view with that id, because findViewById returns null
     * rather than failing.
     */
    TextView tv1, tv2, phone;
    ImageView imageView;
    CardView card_view;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        tv1 = (TextView) itemView.findViewById(R.id.tv1);
        tv2 = (TextView) itemView.findViewById(R.id.tv2);
        phone = (TextView) itemView.findViewById(R.id.phone);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        card_view = (CardView) itemView.findViewById(R.id.card_view);
    }
}
