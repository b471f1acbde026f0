/*
 * Runs the app from its launch intent and prints what a user would see: each activity started,
 * whether the one before finished or was only covered, the interstitial log lines, the toolbar
 * title, every playlist row with its progress, and the player's title. It follows started
 * activities one by one, pausing and stopping the previous screen. Then it lets playback run and
 * draws the final window to a PNG file.
 */
package com.priletro.hrastudio.dk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import belajar.hra.com.ayoo_mengaji.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a phone would: the launcher's activity, then each activity it starts, over a
 * clock that runs. The host's part is to tell the MediaPlayer how long each source is.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Every source lasts 90 s, so nothing ends during the 9 s the test lets pass.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 0));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> screen = open(intent);
        System.out.println("Started " + screen.get().getLocalClassName());
        // Four seconds let the splash reach the point where it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Each started intent is opened in turn until a screen starts nothing more.
        while ((intent = shadowOf(screen.get()).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> next = open(intent);
            // isFinishing after the pause tells a finished screen from one that is only covered.
            screen.pause().stop();
            System.out.println(screen.get().getLocalClassName() + (screen.get().isFinishing() ? " finished; " : " covered; ")
                    + "showing " + next.get().getLocalClassName());
            screen = next;
        }
        ShadowLog.getLogsForTag("InterstitialAd").forEach(log -> System.out.println("Log: " + log.msg));
        // Five more seconds of playback, so progress shows on the playing row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Activity activity = screen.get();
        System.out.println("Toolbar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        System.out.println("Rows: " + adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder bound to each position prints every row without scrolling the list.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            ProgressBar bar = row.itemView.findViewById(R.id.progress);
            System.out.printf("  %2d. %s [%d/%d]%n", i + 1, ((TextView) row.itemView.findViewById(R.id.title)).getText(),
                    bar.getProgress(), bar.getMax());
        }
        System.out.println("Player: " + ((TextView) activity.findViewById(R.id.jcplayer)).getText());

        View window = activity.getWindow().getDecorView();
        // Native graphics mode and the fixed screen qualifiers give the window a real size and
        // real pixels to draw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component name; setup runs it through create,
        // start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }
}
