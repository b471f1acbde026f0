/*
 * Runs a fullscreen audio player screen. It builds a fixed playlist of bundled raw recordings
 * followed by streamed ones, hands it to the JcPlayerView, starts the first entry and shows the
 * list in a RecyclerView whose adapter mirrors playback progress. The player reports status
 * through the listener callbacks implemented here, and each playing or time change becomes a 0 to
 * 1 progress value for the matching row. Taps on a row play that entry and count toward an
 * interstitial ad, which is reloaded after each showing. The toolbar menu and the Back key handle
 * leaving, which plays a short exit sound that onDestroy releases.
 */
package com.priletro.hrastudio.dk;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import belajar.hra.com.ayoo_mengaji.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.priletro.hrastudio.jcplayer.JcAudio;
import com.priletro.hrastudio.jcplayer.JcPlayerView;
import com.priletro.hrastudio.jcplayer.JcStatus;

import java.util.ArrayList;

/**
 * Implements both player listener interfaces so onCreate can register this activity itself. Only
 * path errors, playing and time changes do any work; the other status callbacks are left empty.
 */
public class MainActivity extends AppCompatActivity implements JcPlayerView.StatusListener , JcPlayerView.InvalidPathListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private JcPlayerView player;
    private RecyclerView playlistView;
    private PlaylistAdapter playlistAdapter;
    /**
     * Short clip created from a raw resource in onCreate. It is started when the user leaves
     * through Back or the exit menu item, and released in onDestroy.
     */
    MediaPlayer exitSound;
    Toolbar toolbar;
    /**
     * Counts playlist taps since the last interstitial was shown. showInterstitialAd resets it to
     * zero only when an ad actually shows, so taps made while no ad is loaded keep adding up.
     */
    private int songsPlayed = 0;
    /**
     * Replaced by a fresh instance in loadInterstitialAd, so later reads see the most recently
     * requested ad.
     */
    private InterstitialAd interstitialAd;

    /**
     * Receives status from onPlaying and onTimeChanged and forwards the current entry and its
     * played fraction to the adapter.
     */
    private void updateProgress(final JcStatus audio) {
        Log.d(TAG, "Song id = " + audio.getJcAudio().getId() + ", song duration = " + audio.getDuration() + "\n song position = " + audio.getCurrentPosition());
        // The adapter update is posted with runOnUiThread, so it runs on the UI thread whichever
        // thread delivered the status.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Equals position divided by duration. For example, a duration of 200000 and a
                // position of 50000 give 1 - 150000/200000 = 0.25. The cast to float keeps the
                // division from truncating to 0 or 1.
                float progress = 1f - ((float)(audio.getDuration() - audio.getCurrentPosition()) / audio.getDuration());
                playlistAdapter.updateProgress(audio.getJcAudio(), progress);
            }
        });
    }


    /**
     * Called after every playlist tap. Taps 1 to 4 do nothing; tap 5 shows the ad if one has
     * finished loading, and otherwise the first later tap that finds it loaded shows it.
     */
    private void showInterstitialAd(){
        // Show the interstitial once it is loaded and at least five items were picked
        if (interstitialAd.isLoaded() && songsPlayed >= 5) {
            // Resetting before showing and requesting a new ad right after means the next showing
            // again needs five more taps and a freshly loaded ad.
            songsPlayed = 0;
            interstitialAd.show();
            loadInterstitialAd();
        }
        // The listener goes on whatever instance the field holds at this moment, which after a
        // showing is the newly requested one. Its callbacks add nothing beyond the default close
        // handling.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {super.onAdClosed();}

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Builds a new interstitial for the unit id taken from resources and starts loading it; the
     * previous instance in the field is dropped.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPathError(JcAudio jcAudio) {
        // Reports the entry whose path the player could not use by its title, in a long toast.
        Toast.makeText(this,jcAudio.getTitle() + " with problems",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaused(JcStatus jcStatus) {

    }

    @Override
    public void onContinued(JcStatus jcStatus) {

    }

    @Override
    public void onCompleted(JcStatus jcStatus) {

    }

    @Override
    public void onPrepared(JcStatus jcStatus) {

    }

    @Override
    public void onPlaying(JcStatus jcStatus) {
        // Playing and time-change updates both refresh the row's progress; pause, continue,
        // completion and prepare leave the list as it is.
        updateProgress(jcStatus);
    }

    @Override
    public void onTimeChanged(JcStatus jcStatus) {
        updateProgress(jcStatus);
    }

    protected void setupPlaylist() {
        // The adapter works on the player's own playlist, so a row position is also an index into
        // getMyPlaylist and the click handler can look the entry up directly.
        playlistAdapter = new PlaylistAdapter(player.getMyPlaylist());
        playlistAdapter.setOnItemClickListener(new PlaylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                player.playAudio(player.getMyPlaylist().get(position));
                // Counted after playback is requested, so the ad check below sees this tap
                // included.
                songsPlayed += 1;
                showInterstitialAd();
            }
        });

        LinearLayoutManager layoutLinear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        playlistView.setLayoutManager(layoutLinear);
        // After the adapter is attached, change animations are turned off on the default animator,
        // a SimpleItemAnimator, so the frequent progress rebinds of a row are not cross-faded.
        playlistView.setAdapter(playlistAdapter);
        ((SimpleItemAnimator)playlistView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fullscreen flag hides the status bar while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created once here so it is ready to start at once on exit.
        exitSound = MediaPlayer.create(MainActivity.this, R.raw.exit);

        setSupportActionBar(findViewById(R.id.toolbar));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.alert);
        setSupportActionBar(toolbar);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ads));

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The banner and the interstitial are loaded with the same request object.
        adView.loadAd(adRequest);
        loadInterstitialAd();

        playlistView = findViewById(R.id.recyclerView);

        // The player and the RecyclerView must both be found before setupPlaylist, which uses
        // them.
        this.player = findViewById(R.id.jcplayer);

        // Twelve bundled raw recordings come first, then fifteen streamed entries, for 27 in all.
        // This order is the row order and the index used by taps.
        ArrayList<JcAudio> playList = new ArrayList<>();
        playList.add(JcAudio.createFromRaw("Menghadapi Istri Baper",R.raw.a1));
        playList.add(JcAudio.createFromRaw("Mati dalam Keadaan Kafir",R.raw.a2));
        playList.add(JcAudio.createFromRaw("Wanita yang dihinakan",R.raw.a3));
        playList.add(JcAudio.createFromRaw("Jangan Putus Asa",R.raw.a4));
        playList.add(JcAudio.createFromRaw("Cara Hidup Beragama",R.raw.a5));
        playList.add(JcAudio.createFromRaw("Kisah Nyata Das'ad Latif",R.raw.a6));
        playList.add(JcAudio.createFromRaw("Suami Takut Istri",R.raw.a7));
        playList.add(JcAudio.createFromRaw("Pentingnya Beragama",R.raw.a8));
        playList.add(JcAudio.createFromRaw("Kemuliaan Hakiki",R.raw.a9));
        playList.add(JcAudio.createFromRaw("Menggapai Kemenangan",R.raw.a10));
        playList.add(JcAudio.createFromRaw("Mendidik Anak",R.raw.a11));
        playList.add(JcAudio.createFromRaw("Tata Cara Bertaubat",R.raw.a12));


       playList.add(JcAudio.createFromURL("Pesan Nabi - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/CERAMAH%20TERBARU%20POLRES%20SIDRAP%20NOVEMBER%202019%20KOCAK%20LUCU%20PENUH%20MAKNA%20USTAD%20DAS%27AD%20LATIF.mp3"));
        playList.add(JcAudio.createFromURL("Percaya kepada Allah - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/Dari%20BUGIS%20untuk%20Dunia%20-%20Ustad%20Das%27ad%20Latif.mp3"));
        playList.add(JcAudio.createFromURL("Jangan Mudah Putus Asa - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/janganputusasa.mp3"));
        playList.add(JcAudio.createFromURL("Cara Hidup Tenang - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/tipshiduptenang.mp3"));
        playList.add(JcAudio.createFromURL("Jangan Bergosip - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/Ustad%20Das%27ad%20Latif%20-%20Dari%20pada%20gosip%20mending%20nonton%20ini%20....mp3"));

        playList.add(JcAudio.createFromURL("Wanita dirindukan Surga - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/Ustad%20Das%27ad%20Latif%20-%20MASJID%20KAMPUS%20UGM%20YOGYAKARTA.mp3"));
        playList.add(JcAudio.createFromURL("Hidup Berdampingan Damai - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/Ustad%20Das%27ad%20Latif%20-%20PEMILU%20AMAN%20DAMAI%20DAN%20SEJUK%20%28%20WAKATOBI%20%2C%2022%20MARET%202019%20%29.mp3"));
        playList.add(JcAudio.createFromURL("Bersama Kapolri - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/y2mate.com%20-%20Ustad%20Das%27ad%20Latif%20NGOPI%20Online%20Bareng%20Pak%20Kapolri%20Jendral%20Pol.%20IDHAM%20AZIS%20Terbaru%202020_ZysCBK-swMI.mp3"));
        playList.add(JcAudio.createFromURL("Derajat Wanita - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/y2mate.com%20-%20Ustad%20Das%27ad%20Latif_%20Terbaru%202020%20Bersama%20Habib%20Syech%20Assegfar_Mfx9LoNhy9s.mp3"));
        playList.add(JcAudio.createFromURL("Kisah Rasulullah - Stream", "https://archive.org/download/ustad-dasad-latif-priletro/y2mate.com%20-%20VIRAL%20CERAMAH%20KOCAK%20DAN%20PALING%20BERANI%20DI%20DEPAN%20PARA%20JENDRAL%20POLISI%20_%20USTADZ%20DAS%27AD%20LATIF%20_VZDrXgeI_wM.mp3"));

        playList.add(JcAudio.createFromURL("Nasihat Pernikahan - Stream", "https://archive.org/download/priletro-dasad-latif2/y2mate.com%20-%20Nasehat%20Pernikahan%20Terbaru%20Lucu%20Penuh%20Makna%20Ustad%20Das%27ad%20Latif_3CdE7r2vYKs.mp3"));
       playList.add(JcAudio.createFromURL("Buah Jatuh tak Jauh dari Pohonnya - Stream", "https://archive.org/download/priletro-dasad-latif2/y2mate.com%20-%20Ustad%20Das%27ad%20Latif%20-%20BUAH%20JATUH%20TAK%20JAUH%20DARI%20POHONNYA_zLqlByX5Dak.mp3"));

        playList.add(JcAudio.createFromURL("Jangan Kecil Hati - Stream", "https://archive.org/download/priletro-dasad-latif2/y2mate.com%20-%20Ustad%20Das%27ad%20Latif%20-%20JANGAN%20BERKECIL%20HATI%20KARENA%20MISKIN%20TUHAN%20KITA%20ALLAH%20MAHA%20KAYA_ZtNu-S_YTCI.mp3"));
       playList.add(JcAudio.createFromURL("Keluarga Dirindukan Surga - Stream", "https://archive.org/download/priletro-dasad-latif2/y2mate.com%20-%20Ustad%20Das%27ad%20Latif%20-%20Keluarga%20yang%20dirindukan%20surga%20%28%2021%20Ramadhan%201441H%20%29_quzaJ8ZmDJs.mp3"));
        playList.add(JcAudio.createFromURL("Penghancur Amal", "https://archive.org/download/priletro-dasad-latif2/y2mate.com%20-%20Ustad%20Das%27ad%20Latif%20-%20SIFAT%20PENGHANCUR%20AMAL_a9utilNBp_4.mp3"));

        // The playlist must reach the player before getMyPlaylist is read below and in
        // setupPlaylist.
        player.initPlaylist(playList);

        // Starts the first bundled recording as soon as the screen opens.
        player.playAudio(player.getMyPlaylist().get(0));

        // Registering this activity routes playback status and path errors into the callbacks
        // above.
        player.registerStatusListener(this);
        player.registerInvalidPathListener(this);

        // Runs last because it needs the player's playlist and the RecyclerView found above.
        setupPlaylist();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's playback resources when the activity is destroyed. The exit sound is
        // freed now, or once it ends if it is still playing.
        player.release();
        // The exit sound is usually started right after finish(), so it may still be playing here.
        // Releasing it at once would cut it off, so release waits for completion.
        if (exitSound.isPlaying()) {
            exitSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } else {
            exitSound.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a confirmation dialog and is consumed, so only Yes finishes the activity.
        if (keyCode ==KeyEvent.KEYCODE_BACK){
            AlertDialog.Builder alertDialogBackPressed = new AlertDialog.Builder(this);
            alertDialogBackPressed.setIcon(R.drawable.alert);
            alertDialogBackPressed.setTitle("Anda Ingin Keluar ?");
            alertDialogBackPressed.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish only requests closing, so the exit sound started next keeps playing
                    // while the activity is torn down.
                    MainActivity.this.finish();
                    exitSound.start();
                }
            });
            // AlertDialog buttons dismiss the dialog on their own, so No needs no body and simply
            // keeps the app open.
            alertDialogBackPressed.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialogBackPressed.show();
            return true;
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Same exit path as confirming Back, but without asking.
            case R.id.menu_out:
                finish();
                exitSound.start();
                return true;
            case R.id.menu_disclamer:
                AlertDialog.Builder dialogD = new AlertDialog.Builder(this);
                dialogD.setMessage("Aplikasi ini hanya di kembangkan untuk tujuan Syiar Agama Islam,Hak cipta dari konten Priletro yang ada di aplikasi ini adalah sepenuhnya milik Ustad Das'ad Latif.");
                dialogD.setTitle("Disclaimer");
                dialogD.setPositiveButton("Email To", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto address limits the choice to mail apps.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:contact@mail.example"));
                        try {
                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException ex) {
                            // No mail app installed
                        }
                    }
                });
                dialogD.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogD.show();

                return true;
            case R.id.menu_about:
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
                dialog1.setMessage("Aplikasi pemutar Priletro Ceramah Ustad Das'ad Latif dapat dijalankan di Offline dan Online");
                dialog1.setTitle("About");
                dialog1.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog1.show();
                return true;
            case R.id.menu_rate:
                // The market scheme opens the store app for this package. The flags open it as its
                // own task and keep it out of this app's back stack.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, falls back to the web listing for the
                    // same package id.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
                return true;
            case R.id.share:
                // Shares a fixed store link as plain text through the system chooser. The linked
                // package id is written out rather than taken from getPackageName.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                String shareBody = "https://play.google.com/store/apps/details?id=belajar.hra.com.ayoo_mengaji";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
                return true;
            default:
                // Other items get the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the player react to the activity leaving the foreground, after the framework's own
        // onPause has run.
        player.handlePause();
    }
}
