/*
 * Shows the SMS history exchanged with one address, which is passed in the "contact_name" extra.
 * It reads every row of the SMS content provider and keeps only rows whose address equals that
 * value. For those rows it fills three parallel lists (body, date, type) that go to
 * OnePersonSMSAdapter. The title shows the matching contact name when the value passes
 * CommonMethod.validCellPhone and a name is found, and the raw value otherwise. Leaving the screen
 * opens SMSActivity, and the RevMob banner is handled the same way as in the main activity.
 */
package com.ralnotor.texttovoice.converter.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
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
import com.ralnotor.texttovoice.converter.Adapter.OnePersonSMSAdapter;
import com.ralnotor.texttovoice.converter.Others.CommonMethod;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ralnotor.texttovoice.converter.R;

import java.util.ArrayList;

public class OnePersonActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Cursor cursor;

    /**
     * Per-row scratch fields written by getQuery for each row it reads.
     */
    String messageBody;
    String type;
    String date;
    String contact;
    String contactInfo;

    /**
     * Parallel lists: entry i of allSMS, arrayListDate and arrayListType describe the same
     * message.
     */
    ArrayList<String> allSMS;
    ArrayList<String> arrayListDate;
    ArrayList<String> arrayListType;

    RevMob revmob;
    Activity currentActivity;
    RevMobBanner banner;

    MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_parson_layout_sms);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //make translucent statusBar on kitkat devices
            setTranslucentStatus(true);
        }

        startRevMobSession();

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set status bar tint color
        tintManager.setStatusBarTintResource(R.color.status_bar_dip);

        Intent intent = getIntent();
        String value = null;
        if (intent.hasExtra("contact_name")) {
            value = intent
                    .getStringExtra("contact_name");
        }

        // Without the extra, nothing below runs: the title stays unset and the list is never
        // filled.
        if (value != null) {
            contactInfo = value;
            if (value != null && CommonMethod.validCellPhone(value) && CommonMethod.getContactName(this, value) != null) {
                getActionToolbar(CommonMethod.getContactName(this, value));
            } else {
                getActionToolbar(value);
            }


            recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

            // getAllSms must finish before the adapter is built, because the adapter receives the
            // three lists it fills.
            getAllSms();
            OnePersonSMSAdapter onePersonSMSAdapter = new OnePersonSMSAdapter(OnePersonActivity.this, allSMS, arrayListDate, arrayListType);
            recyclerView.setAdapter(onePersonSMSAdapter);
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }


    /**
     * The lists are created before the query, so the adapter still gets empty lists if the
     * provider call throws. The query passes null for projection, selection and sort order, which
     * returns every column of every SMS row in the provider's default order; the filtering is done
     * in getQuery.
     */
    public void getAllSms() {
        try {

            allSMS = new ArrayList<String>();
            arrayListDate = new ArrayList<String>();
            arrayListType = new ArrayList<String>();
            Uri message = Uri.parse("content://sms/");
            ContentResolver cr = getContentResolver();
            cursor = cr.query(message, null, null, null,
                    null);

            getQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // collect the messages exchanged with the selected contact
    private void getQuery() {
        // Visits every row once by count, moving forward after each row, including rows it skips.
        // An address matches only on an exact, case-insensitive string match: an extra value of
        // "12345" matches the address "12345" but not "+12345".
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                contact = cursor.getString(cursor
                        .getColumnIndexOrThrow("address"));
                if (contact != null && contact.equalsIgnoreCase(contactInfo)) {
                    messageBody = cursor.getString(cursor
                            .getColumnIndexOrThrow("body"));
                    type = cursor.getString(cursor
                            .getColumnIndexOrThrow("type"));
                    // The date is kept as the provider's raw string value and is not parsed here.
                    date = cursor.getString(cursor
                            .getColumnIndexOrThrow("date"));
                    allSMS.add(messageBody);
                    arrayListDate.add(date);
                    arrayListType.add(type);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
    }


    /**
     * The up arrow is tinted white before it is installed as the home indicator; the "" +
     * concatenation turns a null title into "null" rather than failing.
     */
    private void getActionToolbar(String titleBar) {

        getSupportActionBar().setTitle("" + titleBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.update_menu_main, menu);

        menuItem = menu.findItem(R.id.update);
        menuItem.setVisible(false);

        if (CommonMethod.web_update(getApplicationContext())) {
            menuItem.setVisible(true);
        }

        return true;
    }


    /**
     * The settings item returns true without calling the superclass. The help item just finishes
     * this screen. Home goes through onBackPressed, so it also opens SMSActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            CommonMethod.goPlayStore(this);

            return true;
        } else if (id == R.id.action_help) {
            finish();

        } else if (id == R.id.update) {
            CommonMethod.goPlayStore(this);
        } else if (id == android.R.id.home) {

            onBackPressed();

        }


        return super.onOptionsItemSelected(item);
    }

    /*make translucent statusBar on kitkat devices*/
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(OnePersonActivity.this, SMSActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Restarts itself whenever the session fails to start, and loads a banner both immediately and
     * again once the session has started.
     */
    public void startRevMobSession() {

        currentActivity = this;
        RevMobAdsListener listener = new RevMobAdsListener() {
            @Override
            public void onRevMobSessionStarted() {
                loadStartingAds();
            }

            @Override
            public void onRevMobSessionNotStarted(String message) {
                startRevMobSession();
            }
        };
        revmob = RevMob.startWithListener(currentActivity, listener);
        loadStartingAds();
    }

    public void loadStartingAds() {
        showBanner();
    }


    /**
     * The banner slot is emptied before the new banner is added, so repeated calls leave exactly
     * one banner in it.
     */
    void showBanner() {
        banner = revmob.createBanner(currentActivity);
        runOnUiThread(new Runnable() {
            public void run() {
                ViewGroup mainLayout = (ViewGroup) findViewById(R.id.banner);

                mainLayout.removeAllViews();
                mainLayout.addView(banner);
            }
        });
    }

}
