/*
 * These Robolectric tests cover the toolbar menu and the dialogs. They check that the settings and
 * update entries open the app's Play Store page on every screen, that the update entry and dialog
 * follow the stored flag and the upDateApp broadcast, and that back asks for confirmation. The
 * helpers read the toolbar menu, fetch the latest dialog, press its buttons and send the
 * broadcast. Each helper then idles the main looper, so posted work has run before the asserts.
 */
package com.ralnotor.texttovoice.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.ralnotor.texttovoice.converter.Activity.MainActivity;
import com.ralnotor.texttovoice.converter.Activity.OnePersonActivity;
import com.ralnotor.texttovoice.converter.Activity.SMSActivity;
import com.ralnotor.texttovoice.converter.Fragment.TextToVoice;
import com.ralnotor.texttovoice.converter.Others.CommonMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuAndDialogTest {

    /**
     * This is the page that CommonMethod.goPlayStore builds from the package name.
     */
    private static final String PLAY_STORE_PAGE = "market://details?id=com.ralnotor.texttovoice.converter";

    @Before
    public void noUpdateDialogShownYet() {
        // A static survives from one test to the next in the same process, so it is reset here and
        // each test starts as if no update dialog had appeared.
        MainActivity.isUpdateAlertShow = false;
    }

    private static boolean updateEntryVisible(Activity activity) {
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // This reads the menu of the toolbar that serves as the action bar, so the options menu
        // must already have been created by setup().
        return bar.getMenu().findItem(R.id.update).isVisible();
    }

    private static AlertDialog dialog() {
        // This is null when no dialog has been shown during the test.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Dialog button clicks are dispatched through the main looper, so idling it runs the
        // listener and the dismissal before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void broadcastUpdate(boolean available) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(CommonMethod.upDateApp).putExtra(CommonMethod.isUpdateAvailable, available));
        // Receivers are called through the main looper, so it is idled before the menu or the
        // dialog is checked.
        ShadowLooper.idleMainLooper();
    }

    private static void assertOpensPlayStore(Activity activity, int menuEntry) {
        shadowOf(activity).clickMenuItem(menuEntry);
        // This is the activity the screen asked to start. For both entries it must be a view
        // intent on the Play Store page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PLAY_STORE_PAGE, intent.getDataString());
    }

    @Test
    public void settingsAndUpdateEntriesOpenThePlayStoreOnEveryScreen() {
        // SMSActivity and OnePersonActivity query the sms provider when they are created, so an
        // empty provider is registered first.
        SmsTest.smsRows = new Object[][]{};
        Robolectric.setupContentProvider(SmsTest.SmsProvider.class, "sms");
        // OnePersonActivity is given a contact_name extra, just as SMSActivity supplies one when
        // it opens a conversation.
        Activity[] screens = {
                Robolectric.buildActivity(MainActivity.class).setup().get(),
                Robolectric.buildActivity(SMSActivity.class).setup().get(),
                Robolectric.buildActivity(OnePersonActivity.class,
                        new Intent().putExtra("contact_name", "Bob")).setup().get()};
        for (Activity screen : screens) {
            assertOpensPlayStore(screen, R.id.action_settings);
            assertOpensPlayStore(screen, R.id.update);
        }
    }

    @Test
    public void updateNoticeFollowsTheRecordedUpdateAndBroadcasts() {
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no update recorded, the entry is hidden and no dialog is open.
        assertFalse(updateEntryVisible(plain));
        assertNull(dialog());
        // A broadcast saying there is no update keeps the entry hidden. A broadcast saying there
        // is one shows the entry but opens no dialog on a screen that is already running.
        broadcastUpdate(false);
        assertFalse(updateEntryVisible(plain));
        broadcastUpdate(true);
        assertTrue(updateEntryVisible(plain));
        assertNull(dialog());
        plain.finish();

        // The flag is stored in the text_to_voice preferences file, the file CommonMethod uses,
        // before the next start. That screen then shows the entry and the update dialog at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("text_to_voice", 0).edit()
                .putBoolean(CommonMethod.isUpdateAvailable, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(updateEntryVisible(activity));
        assertEquals("Update Available", shadowOf(dialog()).getTitle().toString());
        // The positive button opens the Play Store page.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(PLAY_STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        // The flag is still stored, so this start reaches the dialog again. After the negative
        // button, a no-update broadcast brings up no new dialog, but an update broadcast opens a
        // fresh one that is showing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog later = dialog();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(later.isShowing());
        broadcastUpdate(false);
        assertSame(later, dialog());
        broadcastUpdate(true);
        assertNotSame(later, dialog());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void backAsksBeforeClosingAndYesClearsBothTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText voiceText = (EditText) activity.findViewById(R.id.voice_text);
        // input_text is a static field of TextToVoice, so the first tab's field is reached
        // directly. The second tab's field is found through the activity.
        TextToVoice.input_text.setText("typed");
        voiceText.setText("heard");

        // Back does not close the screen at once but asks first. The negative answer keeps the
        // screen open and the text untouched.
        activity.onBackPressed();
        assertEquals("Want to close the app?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive answer empties the fields of both tabs and then finishes the screen.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", TextToVoice.input_text.getText().toString());
        assertEquals("", voiceText.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
