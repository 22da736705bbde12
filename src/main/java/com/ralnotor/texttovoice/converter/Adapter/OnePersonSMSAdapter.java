/*
 * Binds three parallel lists by position into message cards: the body, a timestamp string in epoch
 * milliseconds shown both as time and as date, and a type code that picks the card colour. Tapping
 * a card stores its text in the static getMessage, sets RESULT_OK on the hosting activity and
 * finishes it; TextToVoice.onResume later copies getMessage into its input. getItemCount follows
 * textSMS, so the date and type lists must be at least as long. The context must be an
 * AppCompatActivity for the casts in the click handler.
 */
package com.ralnotor.texttovoice.converter.Adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnotor.texttovoice.converter.R;

import java.util.ArrayList;

public class OnePersonSMSAdapter extends RecyclerView.Adapter<SMSRecyclerViewHolder> {

    Context context;
    ArrayList<String> textSMS;
    LayoutInflater inflater;
    /**
     * Static, so the last tapped message outlives this adapter and its activity; it stays empty
     * until a card is tapped.
     */
    public static String getMessage = "";
    ArrayList<String> getSMSDate, getType;

    public OnePersonSMSAdapter(Context context, ArrayList<String> sms, ArrayList<String> getAllDate, ArrayList<String> person_type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.textSMS = sms;
        this.getSMSDate = getAllDate;
        this.getType = person_type;

    }

    @Override
    public SMSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.sms_item_list, parent, false);
        final SMSRecyclerViewHolder viewHolder = new SMSRecyclerViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SMSRecyclerViewHolder holder, final int position) {

        holder.tv1.setText(textSMS.get(position));

        // Long.parseLong runs outside the try blocks of the format helpers, so a non-numeric date
        // entry throws here.
        holder.tv2.setText("" + getDateCurrentTimeZone(Long.parseLong(getSMSDate.get(position))));
        holder.list.setText("" + getDateCurrentDateZone(Long.parseLong(getSMSDate.get(position))));

        // Type "1" marks an incoming message
        if (getType.get(position).equalsIgnoreCase("1")) {
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.incomming));
        } else {
            // Every type other than "1" gets the outgoing colour.
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.outgoing));
        }

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity's own launch intent is reused as the result. Its "msg" extra is a
                // fixed marker, and the chosen text travels through getMessage instead.
                Intent intent = ((AppCompatActivity) context).getIntent();
                intent.putExtra("msg", "MIMO");
                getMessage = "" + holder.tv1.getText().toString();
                ((AppCompatActivity) context).setResult(AppCompatActivity.RESULT_OK, intent);
                ((AppCompatActivity) context).finish();

            }
        });
    }

    public boolean validCellPhone(String number) {
        // matches() requires the whole string to fit the phone pattern, not just part of it.
        return android.util.Patterns.PHONE.matcher(number).matches();
    }

    private String getContactName(final Context context, final String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        // Returns null both when the query gives no cursor and, further down, when no contact
        // matches the number.
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }

    /*-----------------------------DATE TIME SET-------------------------------------*/
    public String getDateCurrentTimeZone(long timestamp) {
        String _date = "";
        try {
            // Formats only the time of day, in the device's time zone and locale; any exception
            // yields an empty string.
            _date = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _date;
    }

    public String getDateCurrentDateZone(long timestamp) {
        String _date = "";
        try {

            _date = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return _date;
    }

    @Override
    public int getItemCount() {
        return textSMS.size();
    }
}
