package com.sohu.ai.ui.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ChatMediaRoutes;

/**
 * A chat answer with media from the start: the stand-in streams text, then a video list, a single
 * video, a playlist, a single playlist and an album; each card shows its titles and its pictures,
 * which the app's image pipeline loads from the stand-in. Tapping a video asks first (cancel only
 * closes the dialog), then hands the video's link to the video app (the answer starts no player
 * of its own).
 */
// Real graphics: Robolectric marks windows visible only then, and Fresco attaches a picture's
// request only in a visible window; the PNG is decoded for real.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MediaAnswerTest {

    @Test
    public void answerWithPicturesVideosAndPlaylistsShowsThem() throws Exception {
        int port = StandInHost.start();
        ChatMediaRoutes.setPicture(Files.readAllBytes(Paths.get("src/main/res/drawable/default_head_icon_1.png")));
        ChatMediaRoutes.setMedia(true);
        MainActivity activity = AppStart.startAndAgree().get();
        View root = activity.getWindow().getDecorView();
        View chat = AppStart.find(root, "last_rounds_rcycler");

        ((TextView) AppStart.find(root, "edit_text")).setText("show me videos");
        AppStart.find(root, "enter_image_view").performClick();
        // The cards' titles: two videos in the grid, one single video, two playlists in the grid, one
        // single playlist, one album.
        List<String> titles = List.of("Stand-in video 1", "Stand-in video 2", "Stand-in video 3",
                "Stand-in playlist 1", "Stand-in playlist 2", "Stand-in playlist 3", "Stand-in album 1");
        assertTrue(texts(chat).toString(), waitFor(() -> texts(chat).containsAll(titles)));
        // Each card has its width on screen (none squeezed to nothing beside the answer text).
        for (String title : titles) {
            assertTrue(title, AppStart.findText(chat, title).getWidth() > 0);
        }
        // Each shown card has its picture, fetched from the stand-in and decoded.
        List<SimpleDraweeView> pictures = new ArrayList<>();
        collect(chat, SimpleDraweeView.class, pictures);
        assertEquals(7, pictures.size());
        assertTrue(waitFor(() -> pictures.stream().allMatch(p -> ((GenericDraweeHierarchy) p.getHierarchy()).hasImage())));

        View video = AppStart.findText(chat, "Stand-in video 3");
        while (!video.hasOnClickListeners()) {
            video = (View) video.getParent();
        }
        video.performClick();
        AppStart.idle();
        // The jump dialog asks first: 取消 only closes it, 前往 opens the link.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of("即将离开本应用，前往视频应用观看", "不再提醒", "取消", "前往"),
                AppStart.texts(dialog.getWindow().getDecorView()));
        AppStart.find(dialog.getWindow().getDecorView(), "button1").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        video.performClick();
        AppStart.idle();
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button2").performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:" + port + "/standin/video/3", opened.getDataString());
    }

    private interface Check {
        boolean ok();
    }

    private static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (check.ok()) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, TextView.class, texts);
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View view, Class<?> type, List<T> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            if (view instanceof TextView) {
                if (((TextView) view).getText().length() > 0) {
                    into.add((T) ((TextView) view).getText().toString());
                }
            } else {
                into.add((T) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

}
