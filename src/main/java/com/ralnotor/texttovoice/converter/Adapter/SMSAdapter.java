/*
 * Binds the conversation list: row i shows body textSMS[i] and address uniquePerson[i]. The title
 * is the contact name when the address looks like a phone number and a contact matches, and the
 * address itself otherwise. Tapping a row opens OnePersonActivity with that address as the
 * "contact_name" extra and finishes the hosting activity, which must be an AppCompatActivity.
 */
package com.ralnotor.texttovoice.converter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralnotor.texttovoice.converter.Activity.OnePersonActivity;
import com.ralnotor.texttovoice.converter.Others.CommonMethod;
import com.ralnotor.texttovoice.converter.R;

import java.util.ArrayList;

public class SMSAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    Context context;
    ArrayList<String> textSMS, uniquePerson;
    LayoutInflater inflater;
    /**
     * Overwritten on every bind, so it holds only the most recently bound row; the click handler
     * reads the row's own phone text instead.
     */
    String address;

    public SMSAdapter(Context context, ArrayList<String> sms, ArrayList<String> getUniquePerson) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.textSMS = sms;
        this.uniquePerson = getUniquePerson;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_list, parent, false);
        final RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        String message = textSMS.get(position);
        holder.tv2.setText("" + message);

        address = uniquePerson.get(position);
        holder.phone.setText("" + address);
        holder.imageView.setImageResource(R.mipmap.contact);

        // Show the contact name when the address is a known phone number
        if (address != null && CommonMethod.validCellPhone(address)) {
            // The contact lookup runs here for the null check and again on the next line to set
            // the text.
            if (CommonMethod.getContactName(context, address) != null) {
                holder.tv1.setText(CommonMethod.getContactName(context, address));
            } else {
                holder.tv1.setText(address);
            }
        } else {
            holder.tv1.setText(address);
        }
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OnePersonActivity.class);
                intent.putExtra("contact_name", holder.phone.getText().toString());
                context.startActivity(intent);
                ((AppCompatActivity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts addresses; SMSActivity fills textSMS in step with them, so both lists share a
        // length there.
        return uniquePerson.size();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to hold its RecyclerViewHolder.
            RecyclerViewHolder vholder = (RecyclerViewHolder) v.getTag();
            int position = vholder.getPosition();

            Toast.makeText(context, "This is position " + position, Toast.LENGTH_LONG).show();
        }
    };
}
