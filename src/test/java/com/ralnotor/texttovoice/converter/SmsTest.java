/*
 * These Robolectric tests cover the SMS path. It runs from the main screen's button to the list of
 * people, into one person's conversation, and back with a picked message that the main screen then
 * speaks. Two content providers, registered under the sms and com.android.contacts authorities,
 * answer every query. The SMS provider answers from the static smsRows table, which each test
 * assigns before registering it. The contacts provider names only ALICE. Helpers read a row's text
 * and card colour, and check that a screen adds the translucent status bar flags to its window.
 */
package com.ralnotor.texttovoice.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnotor.texttovoice.converter.Activity.MainActivity;
import com.ralnotor.texttovoice.converter.Activity.OnePersonActivity;
import com.ralnotor.texttovoice.converter.Activity.SMSActivity;
import com.ralnotor.texttovoice.converter.Adapter.OnePersonSMSAdapter;
import com.ralnotor.texttovoice.converter.Fragment.TextToVoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    /**
     * Only ALICE resolves to a contact name. OTHER stays a bare number.
     */
    static final String ALICE = "+15551234567", OTHER = "+15559876543";
    /**
     * Each row gives address, body, type and date, in the column order SmsProvider declares.
     * MenuAndDialogTest assigns it too, so every test sets it before registering the provider.
     */
    static Object[][] smsRows = {};

    /** The SMS provider: every row of smsRows, as address, body, type, date. */
    public static class SmsProvider extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The selection, arguments and sort order are ignored, and every query gets all rows
            // in table order. So the per-person grouping and filtering asserted below come from
            // the screens themselves.
            MatrixCursor cursor = new MatrixCursor(new String[]{"address", "body", "type", "date"});
            for (Object[] row : smsRows) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /** The contacts provider's phone lookup: only ALICE has a name. */
    public static class ContactsProvider extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, so the row's values must match the order
            // getContactName asks for: display name first, then the id.
            MatrixCursor cursor = new MatrixCursor(projection);
            // PhoneLookup appends the encoded number as the URI's last segment. getLastPathSegment
            // decodes it, so the plus sign in ALICE compares equal.
            if (ALICE.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Alice", 1});
            }
            return cursor;
        }
    }

    /**
     * This is a minimal provider base. Only query differs between the two providers, and every
     * write is ignored.
     */
    public abstract static class TestProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only for a position the list has already laid out and bound, so this
        // works just for rows that setup() has displayed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int cardColour(View row) {
        // The card colour is read through the background drawable's private mPaint field.
        return ((Paint) ReflectionHelpers.getField(row.getBackground(), "mPaint")).getColor();
    }

    /** The translucent status bar is added to the window's flags, not put in their place. */
    private static void assertKeepsWindowFlags(Activity activity) {
        // Masking with both flags checks that each one is set, while any other window flags may
        // still be present.
        int both = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        assertEquals(both, activity.getWindow().getAttributes().flags & both);
    }

    @Test
    public void pickedMessageComesBackToTheMainScreenAndIsSpoken() {
        // There are two rows for ALICE, one with type 1 (inbox) and one with type 2 (sent), and
        // one inbox row for OTHER. They are listed in provider order.
        smsRows = new Object[][]{
                {ALICE, "See you at six", "1", "1700000000000"},
                {OTHER, "Your code is 42", "1", "1700000100000"},
                {ALICE, "On my way", "2", "1700000200000"}};
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // The static message is cleared so that a message picked in an earlier test cannot reach
        // the main screen.
        OnePersonSMSAdapter.getMessage = "";
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // The provide_voice button opens the list of people.
        main.get().findViewById(R.id.provide_voice).performClick();
        Intent toList = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SMSActivity.class.getName(), toList.getComponent().getClassName());
        // The main screen is paused and stopped here and restarted later, which mirrors returning
        // to it after the conversation closes.
        main.pause().stop();

        SMSActivity smsActivity = Robolectric.buildActivity(SMSActivity.class, toList).setup().get();
        assertKeepsWindowFlags(smsActivity);
        RecyclerView people = (RecyclerView) smsActivity.findViewById(R.id.my_recycler_view);
        // Three rows from two addresses give two people. ALICE's row shows her contact name and
        // the first message in provider order.
        assertEquals(2, people.getAdapter().getItemCount());
        assertEquals("Alice", text(row(people, 0), R.id.tv1));
        assertEquals("See you at six", text(row(people, 0), R.id.tv2));
        // OTHER has no contact, so its row shows the raw number.
        assertEquals(OTHER, text(row(people, 1), R.id.tv1));

        row(people, 0).performClick();
        Intent toConversation = shadowOf(smsActivity).getNextStartedActivity();
        // The contact_name extra carries the number, not the name, and opening a conversation
        // finishes the list screen.
        assertEquals(ALICE, toConversation.getStringExtra("contact_name"));
        assertTrue(smsActivity.isFinishing());

        OnePersonActivity conversation = Robolectric.buildActivity(OnePersonActivity.class, toConversation).setup().get();
        // The conversation's title resolves the number to the contact's name.
        assertEquals("Alice", conversation.getSupportActionBar().getTitle().toString());
        assertKeepsWindowFlags(conversation);
        RecyclerView messages = (RecyclerView) conversation.findViewById(R.id.my_recycler_view);
        // Only ALICE's two messages appear, in provider order, so the incoming one is at position
        // 0 and the sent one at position 1.
        assertEquals(2, messages.getAdapter().getItemCount());
        View incoming = row(messages, 0), outgoing = row(messages, 1);
        assertEquals("On my way", text(outgoing, R.id.tv1));
        // The incoming row fills its time and date fields.
        assertFalse(text(incoming, R.id.tv2).isEmpty());
        assertFalse(text(incoming, R.id.list).isEmpty());
        // Cards are coloured by message type: type 1 uses the incomming colour and type 2 the
        // outgoing colour.
        assertEquals(conversation.getResources().getColor(R.color.incomming), cardColour(incoming));
        assertEquals(conversation.getResources().getColor(R.color.outgoing), cardColour(outgoing));

        // Clicking a message picks it and finishes the conversation. On resume the main screen
        // puts that message in the first tab's field, and the speak button sends it to the engine.
        outgoing.performClick();
        assertTrue(conversation.isFinishing());
        main.restart().start().resume();
        assertEquals("On my way", TextToVoice.input_text.getText().toString());
        main.get().findViewById(R.id.get_voice_text).performClick();
        assertEquals("On my way", shadowOf(TextToVoice.textToSpeech).getLastSpokenText());

        // Back from a conversation opens the list of people again and finishes the conversation.
        OnePersonActivity again = Robolectric.buildActivity(OnePersonActivity.class, toConversation).setup().get();
        again.onBackPressed();
        assertEquals(SMSActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyProviderGivesAnEmptyList() {
        // With no rows at all, the list has no people.
        smsRows = new Object[][]{};
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        SMSActivity smsActivity = Robolectric.buildActivity(SMSActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) smsActivity.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }
}
