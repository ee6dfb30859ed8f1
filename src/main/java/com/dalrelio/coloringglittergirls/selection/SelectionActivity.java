/*
 * Hosts the paged picture chooser and the app-level actions around it. onStart rebuilds the
 * arrows, the pager and the dot tabs on every start, and restores the last page from
 * savedPosition. The page fragments report taps through onImageClick, which opens
 * ColoringActivity. Rate, share, mail and promo actions launch outside intents, and onCreate sets
 * up a rating prompt driven by launch count. Music follows the shared MusicManager switch, and
 * continueMusic decides whether leaving the screen pauses it.
 */
package com.dalrelio.coloringglittergirls.selection;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.infocombinat.coloringlib.Sound;
import com.dalrelio.coloringglittergirls.ColoringActivity;
import com.dalrelio.coloringglittergirls.MyApplication;
import com.dalrelio.coloringglittergirls.R;
import com.dalrelio.coloringglittergirls.selection.promo.PromoListener;
import com.dalrelio.coloringglittergirls.util.MusicManager;
import com.dalrelio.coloringglittergirls.util.TabLayoutHelper;

import hotchemi.android.rate.AppRate;

public class SelectionActivity extends FragmentActivity implements SelectionFragmentCallback, PromoListener {

    /**
     * AppRate prompts only after 3 days since install and 3 launches.
     */
    static final int RATE_ME_DAYS = 3;
    static final int RATE_ME_LAUNCHES = 3;
    /**
     * Page count, the last page being the promo page.
     */
    public static final int PAGES_N = 16;
    /**
     * Last selected page, kept so that initPager can reopen it when onStart runs again.
     */
    private int savedPosition = 0;
    /**
     * Set false once sound is found on, and set back to true before a picture opens, so onPause
     * pauses music only when the screen is left for other reasons.
     */
    private boolean continueMusic = true;
    private ViewPager pager;
    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;
    private TabLayoutHelper tabLayoutHelper;
    private ImageButton leftArrow;
    private ImageButton rightArrow;

    private void initAds() {
        if(MyApplication.getInstance().getShowAds()) {
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(MyApplication.getInstance().getAdRequest());
        }
    }

    private void initRateMe() {
        // monitor() records the launch that showRateMe then checks against the day and launch
        // thresholds.
        AppRate.with(SelectionActivity.this).setInstallDays(RATE_ME_DAYS).setLaunchTimes(RATE_ME_LAUNCHES).monitor();
    }

    private void showRateMe(){
        AppRate.showRateDialogIfMeetsConditions(SelectionActivity.this);
    }

    private void initPager() {
        pager = findViewById(R.id.pager);
        SelectionPagerAdapter adapter = new SelectionPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(savedPosition);
        // Clearing first keeps repeated onStart calls from stacking listeners on the same pager.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                savedPosition = position;
                if (position == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
                if (position == PAGES_N - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void initTabDotLayout() {
        TabLayout tabLayout = findViewById(R.id.tabDots);
        // setupWithViewPager needs the pager built by initPager, which is why onStart calls
        // initPager first.
        tabLayout.setupWithViewPager(pager, true);
        tabLayoutHelper = new TabLayoutHelper(tabLayout, pager);
        tabLayoutHelper.setAutoAdjustTabModeEnabled(true);
    }

    private void showMail() {
        // Builds a mailto URI whose subject and body are percent-encoded with Uri.encode, so
        // spaces and symbols survive parsing; ACTION_SENDTO with it limits the chooser to apps
        // that handle mailto.
        String uriText =
                "mailto:" + getString(R.string.mail_email) +
                        "?subject=" + Uri.encode(getString(R.string.mail_subject)) +
                        "&body=" + Uri.encode(getString(R.string.mail_body));

        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        startActivity(Intent.createChooser(sendIntent, "Send email"));
    }

    private void showMarket(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The redirect address carries the target package as toID and this app's package as
        // fromID, and it opens in whatever app handles the VIEW intent.
        String queryUrl = "https://promo.example/redirect.php?toID=" + packageName + "&fromID=" + getPackageName();
        intent.setData(Uri.parse(queryUrl));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        this.buttonSoundOff = findViewById(R.id.buttonSoundOff);
        this.buttonSoundOn = findViewById(R.id.buttonSoundOn);

        initAds();
        initRateMe();
        showRateMe();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Order matters: the arrows must be found before the pager listener changes their
        // visibility, and the pager must exist before the tabs attach to it.
        initButtonArrow();
        initPager();
        initTabDotLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSoundOnOff();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!continueMusic) {
            MusicManager.pause();
        }
    }

    public void onSoundOffClick(View view) {
        MusicManager.setSoundEnable(false);
        initSoundOnOff();
    }

    public void onSoundOnClick(View view) {
        MusicManager.setSoundEnable(true);
        initSoundOnOff();
    }

    private void initSoundOnOff() {
        if (MusicManager.isSoundEnable()) {
            this.buttonSoundOff.setVisibility(View.VISIBLE);
            this.buttonSoundOn.setVisibility(View.INVISIBLE);
            this.continueMusic = false;
            MusicManager.start(this, 0);
        } else {
            this.buttonSoundOn.setVisibility(View.VISIBLE);
            this.buttonSoundOff.setVisibility(View.INVISIBLE);
            if (!continueMusic) {
                MusicManager.pause();
            }
        }
    }

    private void initButtonArrow() {
        leftArrow = findViewById(R.id.page_prev);
        rightArrow = findViewById(R.id.page_next);
    }

    /**
     * Moves back one page with animation unless the pager is already on page 0, then refreshes the
     * tab dots through the helper.
     */
    public void onPrevPageClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);

        int currentPage = pager.getCurrentItem();
        if (currentPage > 0) {
            pager.setCurrentItem(currentPage - 1, true);
            tabLayoutHelper.updateAllTabs();
        }
    }

    /**
     * Stops at the last page index PAGES_N - 1, which is 15, so the pager is never asked for page
     * 16.
     */
    public void onNextPageClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);

        int currentPage = pager.getCurrentItem();
        if (currentPage < (PAGES_N - 1)) {
            pager.setCurrentItem(currentPage + 1, true);
            tabLayoutHelper.updateAllTabs();
        }
    }

    @Override
    public void onImageClick(int picI) {
        Sound.playSound(Sound.SoundType.CLICK);
        Intent intent = new Intent(this, ColoringActivity.class);
        intent.putExtra("picI", picI);
        intent.putExtra("sCategoryNumber", "1/pic_b/");
        intent.putExtra("nCategoryNumber", 1);
        continueMusic = true;
        startActivity(intent);
    }

    /**
     * Two-step prompt: answering yes opens a dialog that offers this app's store page, and
     * answering no opens one that offers to send mail. Each first dialog is dismissed after its
     * follow-up is shown.
     */
    public void onRateClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.rate_like);
        builder.setNegativeButton(R.string.rate_like_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog.Builder builderMail = new AlertDialog.Builder(SelectionActivity.this);
                builderMail.setMessage(R.string.rate_mail);
                builderMail.setNegativeButton(R.string.rate_mail_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builderMail.setPositiveButton(R.string.rate_mail_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showMail();
                        dialog.dismiss();
                    }
                });
                AlertDialog mailDialog = builderMail.create();
                mailDialog.show();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.rate_like_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog.Builder builderMarket = new AlertDialog.Builder(SelectionActivity.this);
                builderMarket.setMessage(R.string.rate_market);
                builderMarket.setNegativeButton(R.string.rate_market_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builderMarket.setPositiveButton(R.string.rate_market_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showMarket(getPackageName());
                        dialog.dismiss();
                    }
                });
                AlertDialog marketDialog = builderMarket.create();
                marketDialog.show();
                dialog.dismiss();
            }
        });
        AlertDialog likeDialog = builder.create();
        likeDialog.show();

    }

    public void onShareClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String shareSubject = getString(R.string.share_subject);
        // The shared text is the share body, a space, then the store-link prefix followed by this
        // package name.
        String shareBody = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + this.getPackageName();

        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        Intent shareIntent = Intent.createChooser(intent, getString(R.string.share_via));
        startActivity(shareIntent);
    }

    @Override
    public void onPromoClick(String packageName) {
        showMarket(packageName);
    }
}
