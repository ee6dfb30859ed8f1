/*
 * Lets the user decorate a saved coloring picture with stickers, then save or share the result.
 * onCreate wires the views and fills a horizontal sticker strip; the strip's adapter adds each
 * tapped sticker to the StickerView. It also loads the picture chosen by the "picI" extra into the
 * zoomable background. Saving starts in initRequestPermission and, when needed, continues in
 * onRequestPermissionsResult; both open showDialog, which snapshots the StickerView into a bitmap
 * that the dialog's save and share buttons reuse. Music follows the shared MusicManager switch,
 * which is read again on every resume.
 */
package com.dalrelio.coloringglittergirls;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.infocombinat.coloringlib.ImageSaver;
import com.infocombinat.coloringlib.Sound;
import com.infocombinat.coloringlib.TouchImageView;
import com.dalrelio.coloringglittergirls.adapter.StickerRVAdapter;
import com.dalrelio.coloringglittergirls.selection.SelectionActivity;
import com.dalrelio.coloringglittergirls.util.FileUtil;
import com.dalrelio.coloringglittergirls.util.MusicManager;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StickerScreenActivity extends AppCompatActivity {

    /**
     * Stays true until this screen finds sound enabled; while it is true, onPause and a sound-off
     * toggle leave the music running.
     */
    private boolean continueMusic = true;
    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;

    /**
     * Picture number from the "picI" extra; it stays 0 when the intent has no extras, and it
     * selects the file that loadBitmap reads.
     */
    private int picI;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private TouchImageView backPhotoView;
    private StickerView stickerView;
    /**
     * Snapshot of the sticker canvas taken by the latest showDialog; the dialog's save and share
     * buttons both act on this bitmap.
     */
    private Bitmap bit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_screen);

        this.buttonSoundOff = findViewById(R.id.buttonSoundOff);
        this.buttonSoundOn = findViewById(R.id.buttonSoundOn);
        this.backPhotoView = findViewById(R.id.backPhotoView);
        this.stickerView = findViewById(R.id.sticker_view);

        backPhotoView.setMinZoom(1.01f);
        backPhotoView.setZoom(1.01f);

        // initRV must run after stickerView is assigned, because the adapter keeps that reference
        // to add stickers on tap.
        initRV();
        initAds();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.picI = extras.getInt("picI");
        }

        // loadBitmap may return null when no saved picture exists, and then the background shows
        // no image.
        backPhotoView.setImageBitmap(loadBitmap());
        initStickers();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the switch again on each resume picks up a change made on another screen, and
        // restarts music if sound is on.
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

    /**
     * Shows the button that flips the current state. When sound is on, the sound-off button is
     * visible, continueMusic is cleared and music starts. When sound is off, the sound-on button
     * is visible, and music is paused only once this screen has found sound enabled.
     */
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

    /**
     * Builds the asset paths "stickers/1" through "stickers/83" from STICKERS_FOLDER and
     * STICKERS_COUNT, one per strip item, in that order.
     */
    private ArrayList<String> addStickers(){
        ArrayList<String> myDataset = new ArrayList<>();
        for (int i = 1; i <= STICKERS_COUNT; i++) {
            myDataset.add(STICKERS_FOLDER + i);
        }
        return myDataset;
    }

    private void initStickers(){
        stickerView.configDefaultIcons();
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    private void initRV(){
        mRecyclerView = findViewById(R.id.rvHorizontalList);
        mRecyclerView.addItemDecoration(new
                DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new StickerRVAdapter(addStickers(), stickerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void backToStack(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        finish();
    }

    /**
     * Writes bmp as a JPEG at quality 100 to a new file from FileUtil, under the save folder name.
     * It goes ahead only when FileUtil.isPermissionWriteDenied() returns true, which
     * initRequestPermission and the granted branch of onRequestPermissionsResult set; otherwise a
     * permission message is shown. A null bmp throws IllegalArgumentException, and an IOException
     * is only printed, with no toast.
     */
    private void saveImage(Bitmap bmp) {
            if (FileUtil.isPermissionWriteDenied()) {
                File file = FileUtil.getNewFile(getApplicationContext(), getString(R.string.saveFolderName));
                if (file != null) {
                    if (bmp == null)
                        throw new IllegalArgumentException("bmp should not be null");

                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        // The media scan broadcast makes the new file visible to gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        Toast.makeText(this, "saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "the file is null", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.permission_message, Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Both outcomes open the dialog. The flag is set true on grant and false on denial.
            case FileUtil.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the first entry is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtil.setPermissionWriteDenied(true);
                    Log.i("FileUtil", "PermissionAllowed");
                    showDialog();
                } else {
                    FileUtil.setPermissionWriteDenied(false);
                    Log.i("FileUtil", "PermissionDenied");
                    showDialog();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads "1_pic_<picI>.png" from the "bitmaps" directory through ImageSaver; for example, picI
     * 7 gives "1_pic_7.png". A bitmap that is found comes back as a mutable ARGB_8888 copy, and
     * null is passed through unchanged.
     */
    private Bitmap loadBitmap() {
        ImageSaver imageSaver = new ImageSaver(this)
                .setFileName("1_pic_" + picI + ".png")
                .setDirectoryName("bitmaps");
        Bitmap bitmap = imageSaver.load();
        if (bitmap != null)
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        else
            return bitmap;
    }

    private void initAds() {
        if (MyApplication.getInstance().getShowAds()) {
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(MyApplication.getInstance().getAdRequest());
        }
    }

    /**
     * When the storage check returns true, the flag is set and the dialog opens at once. Otherwise
     * nothing more happens here, and the dialog opens from onRequestPermissionsResult once the
     * write-storage request is answered.
     */
    public void initRequestPermission(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        if (FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(this)) {
            FileUtil.setPermissionWriteDenied(true);
            showDialog();
        }
    }

    /**
     * Each call captures a fresh stickerView bitmap into bit, previews it, and binds save and
     * share to it, so edits made after the dialog opens are not included. The home button
     * dismisses the dialog before it returns to the selection screen.
     */
    public void showDialog() {
        final Dialog shareSaveDialog = new Dialog(this);
        shareSaveDialog.setCancelable(true);
        shareSaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareSaveDialog.setContentView(R.layout.dialog_share_save_test);
        shareSaveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView homeButton = shareSaveDialog.findViewById(R.id.homeButton);

        ImageView imageView = shareSaveDialog.findViewById(R.id.imageView);
        bit = stickerView.createBitmap();

        imageView.setImageBitmap(bit);
        shareSaveDialog.findViewById(R.id.saveButton).setOnClickListener(v -> saveImage(bit));
        shareSaveDialog.findViewById(R.id.shareButton).setOnClickListener(v -> share(bit));

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playSound(Sound.SoundType.CLICK);
                shareSaveDialog.dismiss();
                goSelection();
            }
        });

        shareSaveDialog.show();
    }

    private void goSelection() {
        // back to selection screen
        Intent intent = new Intent(this, SelectionActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a SelectionActivity already in the task and closes the
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void share(Bitmap bitmap) {
        String shareTitle = "ColoringPage";
        // The body is the share text, a space, then the store-link prefix followed by this app's
        // package name.
        String shareBody = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + getPackageName();
        shareBitmap(bitmap, shareTitle, shareBody);
    }

    /**
     * Writes the bitmap as PNG to <cache>/images/<fileName>.png, replacing any earlier share with
     * the same name. The file is then exposed through FileProvider with the authority
     * <package>.fileprovider, which must match a declared provider. The send intent grants read
     * access to the content URI and carries both the image and shareBody; an IOException is only
     * printed.
     */
    private void shareBitmap(Bitmap bitmap, String fileName, String shareBody) {
        try {
            File file = new File(this.getCacheDir(), "images");
            file.mkdirs();
            FileOutputStream stream = new FileOutputStream(file + "/" + fileName + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            File imagePath = new File(file, fileName + ".png");
            Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", imagePath);
            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static final String STICKERS_FOLDER = "stickers/";
    private static final int STICKERS_COUNT = 83;


}
