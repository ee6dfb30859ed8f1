/*
 * Customizes the coloring library's screen. onCreate sets the layout, ads, click sound, palette
 * pager, coloring view and touch margins, then takes the picture and category from the launching
 * Intent and loads the image. The mark* overrides swap button drawables to show which tool is
 * selected, and UpdateView shows the zoom-out button only while the picture is zoomed in. Music
 * state is shared with MusicManager through continueMusic: it is set true before opening the
 * sticker screen so onPause keeps music playing, and set false when music starts here so leaving
 * the app pauses it.
 */
package com.dalrelio.coloringglittergirls;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.infocombinat.coloringlib.ColoringActivityLib;
import com.infocombinat.coloringlib.SelectionPalette;
import com.infocombinat.coloringlib.Sound;
import com.dalrelio.coloringglittergirls.util.InterstitialManager;
import com.dalrelio.coloringglittergirls.util.MusicManager;

import java.util.ArrayList;

public class ColoringActivity extends ColoringActivityLib {

    private ImageView zoomBtn;
    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;

    /**
     * Passed to setGlitterOptions in this order: minimum and maximum star size, glitter chance,
     * star chance.
     */
    int MIN_STAR_SIZE = 50;
    int MAX_STAR_SIZE = 250;
    int GLIT_CHANCE = 10;
    int STAR_CHANCE = 100;
    /**
     * True means the next onPause must not pause music, because navigation stays inside the app;
     * initSoundOnOff clears it whenever it starts music.
     */
    private boolean continueMusic = true;


    /**
     * Registers only CLICK with the library, although the application also loads TWEET.
     */
    private void setSoundToLib(){
        ArrayList<Sound.SoundType> mSoundTypes = new ArrayList<>();
        mSoundTypes.add(Sound.SoundType.CLICK);
        setSound(mSoundTypes);
    }

    private void initAds(){
        // When ads are off, neither the banner nor the interstitial is requested.
        if(!MyApplication.getInstance().getShowAds())
            return;

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = MyApplication.getInstance().getAdRequest();
        mAdView.loadAd(adRequest);

        InterstitialManager.getInstance(this).showInterstitial(this);
    }

    private void initColoringView() {
        setColoringView(findViewById(R.id.coloringView));
    }

    private void initLayoutTouchImage() {
        setLayoutTouchImage(
            (int) getResources().getDimension(R.dimen.coloring_view_margin_top),
            (int) getResources().getDimension(R.dimen.coloring_view_margin_bottom),
            (int) getResources().getDimension(R.dimen.coloring_view_margin_left),
            (int) getResources().getDimension(R.dimen.coloring_view_margin_right));
    }

    /**
     * The prev/next buttons go into inherited fields before initPalettePager receives them along
     * with the inherited coloring field.
     */
    private void initPalette() {
        prevButton = findViewById(R.id.pal_prev);
        nextButton = findViewById(R.id.pal_next);

        setResources(findViewById(R.id.pagerPalette), R.layout.selection_palette_fragment);
        initPalettePager(coloring, prevButton, nextButton);
    }

    @Override
    protected void markColorDropperActive(View button) {
        ((ImageView) button).setImageResource(R.drawable.color_dropper_selected);
    }

    @Override
    protected void markColorDropperInactive(View button) {
        ((ImageView) button).setImageResource(R.drawable.color_dropper);
    }

    @Override
    protected void markGlitterActive(View button) {
        ((ImageView) button).setImageResource(R.drawable.color_frame_glitter_selected);
    }

    @Override
    protected void markGlitterInactive(View button) {
        ((ImageView) button).setImageResource(R.drawable.color_frame_glitter);
    }

    @Override
    protected void markColorButtonActive(View button) {
        ((ImageView) button).setImageResource(R.drawable.color_frame_selected);
    }

    @Override
    protected void markColorButtonInactive(View button) {
        ((ImageView) button).setImageResource(R.drawable.color_frame);
    }

    /**
     * Empty overrides, so these setters have no effect in this activity.
     */
    @Override
    public void setColorDropperButton(View view) {}

    @Override
    public void setColorPickerButton(View view) {}

    @Override
    public void setGlitterButton(View view) {}

    /**
     * Click handler: resets the zoom, then calls UpdateView so the zoom-out button hides again.
     */
    public void zoomOut(View view) {
        coloringView.resetZoom();
        UpdateView();
    }

    @Override
    protected void UpdateView() {
        // Example: current zoom 2.0 with a minimum of 1.0 shows the button, while at 1.0 it is
        // hidden and made unclickable so taps fall through. The visibility checks skip the work
        // when the state already matches.
        if (coloringView.getCurrentZoom() > coloringView.getMinZoom()) {
            if (zoomBtn.getVisibility() != View.VISIBLE) {
                zoomBtn.setVisibility(View.VISIBLE);
                zoomBtn.setClickable(true);
            }
        } else {
            if (zoomBtn.getVisibility() != View.INVISIBLE) {
                zoomBtn.setVisibility(View.INVISIBLE);
                zoomBtn.setClickable(false);
            }
        }
    }

    @Override
    protected int getBlackColorBound() {
        // Opaque dark grey (0xFF333333), returned to the library as the black color bound.
        return Color.parseColor("#333333");
    }

    @Override
    protected SelectionPalette.TypeAdapterVP getViewPagerType() {
        return SelectionPalette.TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.activity_coloring);

        zoomBtn = findViewById(R.id.zoomBtn);
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);

        initAds();
        setSoundToLib();
        initPalette();
        initColoringView();
        initLayoutTouchImage();

        // Read before loadImage() runs. With no extras, the inherited fields keep their previous
        // values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            picI = extras.getInt("picI");
            sCategoryNumber = extras.getString("sCategoryNumber");
            nCategoryNumber = extras.getInt("nCategoryNumber");
        }

        loadImage();
        setGlitterOptions(MIN_STAR_SIZE, MAX_STAR_SIZE, GLIT_CHANCE, STAR_CHANCE);
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the buttons and the music match MusicManager's
        // setting even if it changed elsewhere.
        initSoundOnOff();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!continueMusic)
            MusicManager.pause();
    }

    public void onSoundOffClick(View view){
        MusicManager.setSoundEnable(false);
        initSoundOnOff();
    }

    public void onSoundOnClick(View view){
        MusicManager.setSoundEnable(true);
        initSoundOnOff();
    }

    private void initSoundOnOff(){
        // Only the button for switching to the opposite state is visible: with sound on, the off
        // button shows.
        if(MusicManager.isSoundEnable()) {
            buttonSoundOff.setVisibility(View.VISIBLE);
            buttonSoundOn.setVisibility(View.INVISIBLE);
            continueMusic = false;
            MusicManager.start(this, 0);
        }
        else {
            buttonSoundOn.setVisibility(View.VISIBLE);
            buttonSoundOff.setVisibility(View.INVISIBLE);
            // Pauses only if this screen last started the music. After in-app navigation,
            // continueMusic is still true and nothing is paused.
            if(!continueMusic)
                MusicManager.pause();
        }
    }

    public void stickerScreen(View view){
        Sound.playSound(Sound.SoundType.CLICK);

        Intent intent = new Intent(this,StickerScreenActivity.class);
        intent.putExtra("picI",picI);
        // Keeps music playing through the onPause that startActivity triggers.
        continueMusic = true;

        startActivity(intent);
    }

    @Override
    protected int getColorHistNum() {
        return 8;
    }

    @Override
    protected int getPalettePagesCount() {
        return 12;
    }
}
