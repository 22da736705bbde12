/*
 * Shows one row per SMS address. onCreate styles the status bar and toolbar and starts an ad
 * session. getAllSms then queries the SMS content provider. getQuery keeps the body of the first
 * row read for each new address, adding body and address to allSMS and uniquePerson at the same
 * index. SMSAdapter fills the RecyclerView from these two parallel lists. The options menu shows
 * its update item only when CommonMethod.web_update returns true.
 */
package com.ralnotor.texttovoice.converter.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;
import com.ralnotor.texttovoice.converter.Adapter.SMSAdapter;
import com.ralnotor.texttovoice.converter.Others.CommonMethod;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ralnotor.texttovoice.converter.R;

import java.util.ArrayList;

public class SMSActivity extends AppCompatActivity {

    Cursor c;
    String messageBody, contact;
    /**
     * Only uniquePerson is created here; allSMS stays null until getAllSms runs. getAllSms does
     * not clear uniquePerson, so on any later call an address already in it is skipped.
     */
    ArrayList<String> allSMS, uniquePerson = new ArrayList<String>();
    RecyclerView recyclerView;
    MenuItem menuItem;
    /*-------------------SHOW ADS------------------------------*/
    Activity currentActivity;
    RevMob revmob;
    RevMobBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sms);
       /*--------------------------CHANGE STATUS BAR COLOR------------------------------*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        startRevMobSession();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_dip);
        getActionToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // Must run before the adapter is built, since it creates allSMS. If the query or the row
        // loop throws, the exception is printed and the adapter gets whatever was collected,
        // possibly two empty lists.
        getAllSms();

        SMSAdapter adapter = new SMSAdapter(this, allSMS, uniquePerson);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /*=========================GET ALL SMS==========================*/
    public void getAllSms() {
        try {
            allSMS = new ArrayList<String>();

            // No projection, selection or sort order is given, so every column of every message
            // comes back in the provider's own order, and that order decides which body counts as
            // first for an address.
            Uri message = Uri.parse("content://sms/");
            c = getContentResolver().query(message, null, null, null, null);

            getQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Keeps the first message found for each distinct address
    private void getQuery() {
        if (c.moveToFirst()) {
            // moveToFirst already placed the cursor on row 0, and each pass reads one row and then
            // advances. Example: addresses A, B, A give allSMS the bodies of rows 0 and 1 and give
            // uniquePerson [A, B]; row 2 is skipped.
            for (int i = 0; i < c.getCount(); i++) {

                contact = c.getString(c.getColumnIndexOrThrow("address"));

                // This is plain string equality, so two spellings of the same number are treated
                // as different people.
                if (!uniquePerson.contains(contact)) {
                    messageBody = c.getString(c.getColumnIndexOrThrow("body"));
                    allSMS.add(messageBody);
                    uniquePerson.add(contact);
                }
                c.moveToNext();
            }
        }
        c.close();
    }
    /*=================================ACTION BAR SET======================================*/
    private void getActionToolbar() {
        getSupportActionBar().setTitle("Messages");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP paints white only over the arrow's own pixels, so the arrow keeps its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.update_menu_main, menu);
        menuItem = menu.findItem(R.id.update);
        // Hidden first so the update item appears only when web_update returns true.
        menuItem.setVisible(false);

        if (CommonMethod.web_update(getApplicationContext())) {
            menuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both action_settings and update call CommonMethod.goPlayStore; action_help and the home
        // arrow close this screen. Every path still returns the superclass result.
        if (id == R.id.action_settings) {
            CommonMethod.goPlayStore(SMSActivity.this);
        } else if (id == R.id.action_help) {
            finish();
        } else if (id == R.id.update) {
            CommonMethod.goPlayStore(SMSActivity.this);
        } else if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /*==============================CHANGE STATUS BAR COLOR================================*/
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // This bit is OR-ed into the existing flags.
            winParams.flags |= bits;
        }
        win.setAttributes(winParams);
    }

    /*===============================SHOW ADS==============================================*/
    public void startRevMobSession() {
        currentActivity = this;

        // If the session fails to start, the listener calls startRevMobSession again, which starts
        // a fresh session with a new listener.
        revmob = RevMob.startWithListener(currentActivity, new RevMobAdsListener() {
            @Override

            public void onRevMobSessionStarted() {
                loadStartingAds();
            }

            @Override

            public void onRevMobSessionNotStarted(String message) {
                startRevMobSession();
            }
        });
        // Called right away as well as from onRevMobSessionStarted, so showBanner can run twice;
        // each call builds a new banner that replaces the previous one.
        loadStartingAds();
    }

    public void loadStartingAds() {
        showBanner();
    }

    void showBanner() {
        banner = revmob.createBanner(currentActivity);

        // View changes are posted to the UI thread, whichever thread showBanner is called from.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup) findViewById(R.id.banner);
                viewGroup.removeAllViews();
                viewGroup.addView(banner);
            }
        });

    }
}
