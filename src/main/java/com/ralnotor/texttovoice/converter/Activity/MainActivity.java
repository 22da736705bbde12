/*
 * Hosts a two-page pager with a text-to-voice fragment and a voice-to-text fragment, plus a
 * sliding settings panel for language, speech speed and volume. The panel's choices are saved
 * through CommonMethod, and the panel is filled from those saved values when it is built. A RevMob
 * session is started on creation, and the ad banner is placed into the layout's banner slot. An
 * update check runs at start-up and can also arrive later as a broadcast. Either one reveals the
 * update menu item and can show an update dialog. The back key never closes the activity directly;
 * it always goes through a confirmation dialog that clears both fragments before finishing.
 */
package com.ralnotor.texttovoice.converter.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;
import com.ralnotor.texttovoice.converter.Fragment.TextToVoice;
import com.ralnotor.texttovoice.converter.Fragment.VoiceToText;
import com.ralnotor.texttovoice.converter.Others.CommonMethod;
import com.ralnotor.texttovoice.converter.Others.SlidingPanel;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ralnotor.texttovoice.converter.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Icons are indexed by page; setupTabIcons reads only entries 0 and 1.
     */
    private int[] tabIcons = {
            R.mipmap.ttv,
            R.mipmap.vtt,
            R.mipmap.ic_launcher
    };

    MenuItem menuItem;
    /**
     * Static, so it outlives this activity instance. It becomes true only when the user picks
     * "Later" in the update dialog, and from then on each update broadcast shows the dialog again.
     * It is reset to false when the user exits through the close dialog.
     */
    public static boolean isUpdateAlertShow = false;

    /**
     * Registered in onCreate through register() and unregistered in onDestroy, so it receives
     * update broadcasts only while this activity exists.
     */
    MyReceiver myReceiver = new MyReceiver();

    /*instance of fragment*/
    TextToVoice textToVoice;
    VoiceToText voiceToText;

    AlertDialog alertDialog;

    /**
     * Settings panel that holds both spinners and the volume seek bar; it starts hidden and is
     * toggled from the help menu item and the close icon.
     */
    SlidingPanel popup;
    private Animation animShow;
    private Animation animHide;
    SeekBar seekBarVolume;

    /**
     * Language names; onItemSelected uses membership in this list to tell which spinner fired, so
     * it must share no entry with categoriesForVoiceSpeed.
     */
    List<String> categories;
    List<String> categoriesForVoiceSpeed;

    RevMob revmob;
    Activity currentActivity;
    RevMobBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //make translucent statusBar on kitkat devices
            setTranslucentStatus(true);
        }
        // The fragments must exist before setupViewPager, which adds only non-null fragments;
        // their order decides which tab each one gets.
        textToVoice = new TextToVoice();
        voiceToText = new VoiceToText();

        startRevMobSession();

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set status bar tint color
        tintManager.setStatusBarTintResource(R.color.status_bar_dip);

        getActionToolbar();

        // Order matters here: the adapter is set first, then the tab layout is bound to the pager
        // so that it creates one tab per page, and only then can setupTabIcons call getTabAt(0)
        // and getTabAt(1).
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        initPopup();

        if (textToVoice != null) {
            textToVoice.cleanEditText();
            textToVoice.stopSpeak();
        }

        register();
        // At start-up the dialog is shown only when CommonMethod.web_update reports true; later
        // updates arrive through MyReceiver instead.
        if (CommonMethod.web_update(getApplicationContext())) {
            showUpdateAlert();
        }
    }

    private void initPopup() {
        popup = (SlidingPanel) findViewById(R.id.popup_window);
        Spinner spinner = (Spinner) findViewById(R.id.spinner);

        // Speed spinner; both spinners share this activity as their selection listener.
        Spinner spinnerSpeed = (Spinner) findViewById(R.id.spinne2);

        seekBarVolume = (SeekBar) findViewById(R.id.seekBar1);

        spinner.getBackground().setColorFilter(getResources().getColor(R.color.color_primary_dark), PorterDuff.Mode.SRC_ATOP);


        spinnerSpeed.setOnItemSelectedListener(this);
        spinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        categories = new ArrayList<>();

        categories.add("Chinese");
        categories.add("English");
        categories.add("English(Canada)");
        categories.add("English(United Kingdom)");
        categories.add("English(United States)");
        categories.add("French(France)");
        categories.add("German(Germany)");
        categories.add("Italian(Italy)");
        categories.add("Japanese(Japan)");
        categories.add("Korean(South Korea)");
        categories.add("Taiwan");


        categoriesForVoiceSpeed = new ArrayList<>();

        categoriesForVoiceSpeed.add("Very Slow");
        categoriesForVoiceSpeed.add("Slow");
        categoriesForVoiceSpeed.add("Normal");
        categoriesForVoiceSpeed.add("Fast");
        categoriesForVoiceSpeed.add("Very Fast");
        categoriesForVoiceSpeed.add("Fastest");


        // Creating adapter for spinner
        final ArrayAdapter<String> dataAdapterForLanguage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapterForLanguage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapterForLanguage);


        ArrayAdapter<String> dataAdapterVoiceSpeed = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoriesForVoiceSpeed);
        dataAdapterVoiceSpeed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSpeed.setAdapter(dataAdapterVoiceSpeed);

        // An empty stored country falls back to CommonMethod.defaultCountry, but only if that
        // default is one of the listed names. Otherwise the stored name is looked up by its text,
        // so a stored "French(France)" selects position 5.
        if (CommonMethod.getCountry(this).isEmpty()) {
            if (categories.contains(CommonMethod.defaultCountry)) {
                int spinnerPosition = dataAdapterForLanguage.getPosition(CommonMethod.defaultCountry);
                spinner.setSelection(spinnerPosition);
            }
        } else {
            int spinnerPosition = dataAdapterForLanguage.getPosition(CommonMethod.getCountry(this));
            spinner.setSelection(spinnerPosition);
        }


        // The seek bar starts at the stored volume. Changes are written back only when the close
        // icon is tapped, so moving the bar and leaving by another route keeps the old value.
        seekBarVolume.setProgress(CommonMethod.getVolume(this));

        // Same fallback as for language: an empty stored speed uses CommonMethod.defaultSpeed if
        // it is listed. Otherwise the saved text selects its position, for example "Normal" gives
        // 2.
        if (CommonMethod.getVoiceSpeed(this).isEmpty()) {
            if (categoriesForVoiceSpeed.contains(CommonMethod.defaultSpeed)) {
                int spinnerPosition = dataAdapterVoiceSpeed.getPosition(CommonMethod.defaultSpeed);
                spinnerSpeed.setSelection(spinnerPosition);
            }
        } else {
            int spinnerPosition = dataAdapterVoiceSpeed.getPosition(CommonMethod.getVoiceSpeed(this));
            spinnerSpeed.setSelection(spinnerPosition);
        }

        popup.setVisibility(View.GONE);

        animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

        final ImageView hideButton = (ImageView) findViewById(R.id.icon_close);
        // Closing the panel is the one place the volume is saved. The hide animation is started
        // before the view is set to GONE.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.setVolume(MainActivity.this, seekBarVolume.getProgress());
                popup.startAnimation(animHide);
                popup.setVisibility(View.GONE);
            }
        });
    }

    /*make translucent statusBar on kitkat devices*/
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Assigning the flag to a local keeps the OR below to a single expression; no other flags
        // in winParams are touched.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // The translucent-status flag is added to the flags set before. When on is false, the
            // attributes are written back unchanged.
            winParams.flags |= bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Each tab's content is replaced with an inflated custom view that shows only an icon above
     * empty text. The tab titles from the adapter are empty strings too.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[0], 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[1], 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }

    //setup view pager with fragment
    private void setupViewPager(ViewPager viewPager) {

        // Titles are empty, so the tabs identify their pages only by the icons set in
        // setupTabIcons.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (textToVoice != null) {
            adapter.addFrag(textToVoice, "");
        }
        if (voiceToText != null) {
            adapter.addFrag(voiceToText, "");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();
        if (categories != null && categories.contains(item)) {
            CommonMethod.setCountry(this, item);
        } else if (categoriesForVoiceSpeed != null && categoriesForVoiceSpeed.contains(item)) {
            CommonMethod.setVoiceSpeed(this, item);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Custom ViewPager Adapter
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance that was added; no new fragment is created per position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void getActionToolbar() {
        getSupportActionBar().setTitle("Voice \u2194 Text");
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            CommonMethod.goPlayStore(this);

        } else if (id == R.id.action_help) {
            popup.setVisibility(View.VISIBLE);
            popup.startAnimation(animShow);
        } else if (id == R.id.update) {
            CommonMethod.goPlayStore(this);
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        showCloaseAlert();
    }

    /**
     * Starts a RevMob session and asks for a banner right away. If the session fails to start, the
     * listener calls this method again. On success the listener loads the banner once more.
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
     * Can be reached from both the direct call and the session listener, so the view changes are
     * posted with runOnUiThread. The banner container is emptied first, so only the newest banner
     * stays in it.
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

    /**
     * Reacts only to intents whose CommonMethod.isUpdateAvailable extra is true; a missing extra
     * counts as false. The dialog is re-shown only after the user has deferred once, while the
     * menu item is revealed whenever the menu has already been built.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isUpdate = intent.getBooleanExtra(CommonMethod.isUpdateAvailable, false);
            if (isUpdate) {
                if (isUpdateAlertShow) {
                    showUpdateAlert();
                }
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(myReceiver);
    }

    /**
     * Listens only for the CommonMethod.upDateApp action; it must be paired with the
     * unregisterReceiver call in onDestroy.
     */
    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommonMethod.upDateApp);
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * The dialog cannot be cancelled, so it ends only through "Update" or "Later". This local
     * alertDialog hides the field of the same name, which the close dialog uses.
     */
    private void showUpdateAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Available");
        builder.setMessage(Html.fromHtml("Now update version of <b>" + getResources().getString(R.string.app_name) + "</b> is available. Do you want to this update version?"));
        builder.setCancelable(false);

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                CommonMethod.goPlayStore(MainActivity.this);
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                isUpdateAlertShow = true;
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * "Yes" clears both fragments' text, stops any speech, resets isUpdateAlertShow and finishes
     * the activity. "No" only dismisses the dialog.
     */
    private void showCloaseAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Want to close the app?");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (textToVoice != null) {
                    textToVoice.cleanEditText();
                    textToVoice.stopSpeak();
                }

                if (voiceToText != null) {
                    voiceToText.cleanEditText();
                }

                isUpdateAlertShow = false;
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });

        // Stored in the field because the show listener below needs a reference to it.
        alertDialog = builder.create();
        // The dialog's buttons are created only once it is shown, so their text colour can be set
        // inside onShow but not before show().
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {

                alertDialog.getButton(
                        AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.accent_color));

                alertDialog.getButton(
                        AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accent_color));
            }
        });

        alertDialog.show();


    }


}
