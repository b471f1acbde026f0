/*
 * Drives MainActivity with a controlled clock and checks the playlist, playback, ads, exit dialog
 * and menu actions. setUp makes every media source last 10 seconds and records each source opened,
 * so tests can check which source played and how far it got. The helpers scroll a row into view
 * and let the main looper run before reading the row's title or progress or tapping it, and
 * playing() reads the player view's text as the current title. Tests advance time with pass, which
 * runs the ticks and completions that the player posts.
 */
package com.priletro.hrastudio.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import belajar.hra.com.ayoo_mengaji.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STREAM = "https://archive.org/download/ustad-dasad-latif-priletro/janganputusasa.mp3";
    private static final String STORE = "details?id=belajar.hra.com.ayoo_mengaji";

    private final List<DataSource> sources = new ArrayList<>();
    private DataSource unknown;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The host's part: every source lasts 10 s, but the one left unknown.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            // While unknown is null every source gets the 10 s info; returning null for the
            // unknown source is what makes that entry fail in
            // aFailingEntryToastsAndOthersStillPlay.
            return source.equals(unknown) ? null : new ShadowMediaPlayer.MediaInfo(10_000, 0);
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private RecyclerView.ViewHolder row(int position) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout; idling 50 ms lets it run, so the holder exists when it
        // is looked up.
        pass(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    private CharSequence title(int position) {
        return ((TextView) row(position).itemView.findViewById(R.id.title)).getText();
    }

    private int progress(int position) {
        return ((ProgressBar) row(position).itemView.findViewById(R.id.progress)).getProgress();
    }

    private void tap(int position) {
        row(position).itemView.performClick();
    }

    private CharSequence playing() {
        return ((TextView) activity.findViewById(R.id.jcplayer)).getText();
    }

    @Test
    public void opensWithTheListInOrderAndPlaysTheFirst() {
        // 27 rows in list order, and the first entry starts playing on launch.
        assertEquals(27, list.getAdapter().getItemCount());
        assertEquals("Menghadapi Istri Baper", title(0));
        assertEquals("Mati dalam Keadaan Kafir", title(1));
        assertEquals("Penghancur Amal", title(26));
        assertEquals("Menghadapi Istri Baper", playing());
        pass(2000);
        int early = progress(0);
        // Progress grows only through the once-a-second ticks, so each wait spans several of them.
        pass(3000);
        assertTrue(early > 0 && progress(0) > early);
    }

    @Test
    public void tapPlaysThatRowAndStreamsFromItsUrl() {
        tap(3);
        pass(2000);
        assertEquals("Jangan Putus Asa", playing());
        assertTrue(progress(3) > 0);
        // Row 14 is a streamed entry, so its URL must be among the sources opened.
        tap(14);
        pass(2000);
        assertEquals("Jangan Mudah Putus Asa - Stream", playing());
        assertTrue(sources.contains(DataSource.toDataSource(STREAM)));
    }

    @Test
    public void everyFifthTapShowsTheInterstitial() {
        for (int tap = 1; tap <= 10; tap++) {
            // Taps cycle over rows 0, 1 and 2; the count of ads shown is tap / 5 in integer
            // division, so tap 4 gives 0, tap 5 gives 1 and tap 10 gives 2.
            tap(tap % 3);
            assertEquals(tap / 5, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }

    @Test
    public void theNextEntryPlaysWhenOneEnds() {
        // Each source lasts 10 s, so by 11 s the first has completed and the second is playing.
        pass(11_000);
        assertEquals("Mati dalam Keadaan Kafir", playing());
        assertTrue(progress(1) > 0);
    }

    @Test
    public void aFailingEntryToastsAndOthersStillPlay() {
        // Set only after setUp, so the first entry still played; the stream now fails when its row
        // is tapped, and a toast names it.
        unknown = DataSource.toDataSource(STREAM);
        tap(14);
        assertEquals("Jangan Mudah Putus Asa - Stream with problems", ShadowToast.getTextOfLatestToast());
        tap(2);
        pass(2000);
        assertEquals("Wanita yang dihinakan", playing());
        assertTrue(progress(2) > 0);
    }

    @Test
    public void leavingPausesAndTheSameRowContinues() {
        pass(3000);
        // Pausing the activity pauses playback, so progress holds; resuming alone doesn't restart
        // it, and tapping the same row continues from where it stopped.
        controller.pause();
        int paused = progress(0);
        pass(3000);
        assertEquals(paused, progress(0));
        controller.resume();
        tap(0);
        pass(1000);
        assertTrue(progress(0) > paused);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        // Runs what the click posted before the test looks again.
        pass(0);
    }

    private CharSequence text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    @Test
    public void backAsksAndOnlyYesExitsWithTheSound() {
        // No first, which must keep the activity open, then Yes, which must finish it and start
        // the exit sound.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(activity.isFinishing());
            assertEquals("Anda Ingin Keluar ?", text(dialog(), R.id.alertTitle));
            assertNotNull(((ImageView) dialog().findViewById(android.R.id.icon)).getDrawable());
            click(button);
        }
        assertTrue(activity.isFinishing());
        assertTrue(activity.exitSound.isPlaying());
    }

    @Test
    public void menuOutExitsWithTheSound() {
        shadowOf(activity).clickMenuItem(R.id.menu_out);
        assertTrue(activity.isFinishing());
        assertTrue(activity.exitSound.isPlaying());
    }

    @Test
    public void disclaimerMailsOrCloses() {
        shadowOf(activity).clickMenuItem(R.id.menu_disclamer);
        assertEquals("Disclaimer", text(dialog(), R.id.alertTitle));
        assertTrue(text(dialog(), android.R.id.message).toString().startsWith("Aplikasi ini hanya"));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());

        shadowOf(activity).clickMenuItem(R.id.menu_disclamer);
        click(AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());

        // With activity checks on and nothing able to take the mail intent, no activity may be
        // recorded as started.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menu_disclamer);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutShowsAndCloses() {
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertEquals("About", text(dialog(), R.id.alertTitle));
        assertTrue(text(dialog(), android.R.id.message).toString().startsWith("Aplikasi pemutar"));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        // Without activity checks, the store-app link is started as it is.
        assertEquals("market://" + STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser now resolves the web page, so the store-app intent can't start and the
        // web page must be started instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        shadowOf(activity).clickMenuItem(R.id.share);
        // The chooser wraps the plain-text share intent, whose text must end with the store path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Shearing Option", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }
}
