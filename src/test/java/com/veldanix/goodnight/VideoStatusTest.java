package com.veldanix.goodnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.Rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import apiserver.ApiServer;
import cn.jzvd.JZVideoPlayerStandard;

/** The video grid from the API, playing a video, download into VideoStatus/ and share. */
@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, new File("stubs/server/data"));
        ApiClient.BASE_URL = server.url();
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static File videoDir() {
        return new File(Environment.getExternalStorageDirectory(), "Good Night/VideoStatus");
    }

    private static Intent chooserTarget(VideoPlayActivity player) {
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridListsServerVideosTapPlaysDownloadSavesAndShareOffersIt() throws Exception {
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
        String videoUrl = server.url() + "files/videostatus/Marathi/goodnight_clip.mp4";
        assertEquals(videoUrl, VideoListActivity.video_array.get(0).getVideo_url());

        grid.getChildAt(0).findViewById(R.id.cardview).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, open).setup();
        VideoPlayActivity player = screen.get();
        JZVideoPlayerStandard video = player.findViewById(R.id.videoPlayer);
        assertEquals(videoUrl, video.getCurrentUrl());
        assertEquals(JZVideoPlayerStandard.CURRENT_STATE_PREPARING, video.currentState);

        // a file saved from an earlier list under the same position is another video
        videoDir().mkdirs();
        Files.write(new File(videoDir(), "festival 1.mp4").toPath(), new byte[]{1, 2, 3});

        // first run: the tap asks for storage; once allowed, the download runs
        player.findViewById(R.id.img_download).performClick();
        assertEquals(801, shadowOf(player).getLastRequestedPermission().requestCode);
        shadowOf(player).getNextStartedActivity();
        shadowOf(player.getApplication()).grantPermissions(STORAGE);
        player.onRequestPermissionsResult(801, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File saved = new File(videoDir(), "goodnight_clip.mp4");
        TestSupport.waitFor(() -> "Download Completed...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new File("stubs/server/data/videostatus/Marathi/goodnight_clip.mp4").length(), saved.length());

        player.findViewById(R.id.img_share).performClick();
        TestSupport.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent share = chooserTarget(player);
        assertEquals("video/*", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("goodnight_clip.mp4"));

        // back leaves the player, which stops the video
        player.onBackPressed();
        assertTrue(player.isFinishing());
        screen.pause().stop().destroy();
        assertEquals(JZVideoPlayerStandard.CURRENT_STATE_NORMAL, video.currentState);
    }

    @Test
    public void restartedPlayerClosesAndCutDownloadKeepsNoFile() throws Exception {
        // after a process restart the shared list is empty again: the player goes back to the list
        VideoListActivity.video_array.clear();
        Intent first = new Intent().putExtra("position", 0);
        assertTrue(Robolectric.buildActivity(VideoPlayActivity.class, first).setup().get().isFinishing());

        // the connection drops halfway through the video
        try (ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try (Socket s = cut.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        while (!request.readLine().isEmpty()) {
                        }
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
                        s.getOutputStream().write(new byte[512]);
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            Model video = new Model();
            video.setVideo_url("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + cut.getLocalPort() + "/cut.mp4");
            video.setName("cut");
            VideoListActivity.video_array.add(video);
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, first).setup().get();
            player.findViewById(R.id.img_download).performClick();
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(new File(videoDir(), "cut.mp4").exists());
            assertNotEquals("Download Completed...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void downloadedFileSharesItsOwnPathWithEmptyList() throws Exception {
        File mine = new File(videoDir(), "mine.mp4");
        videoDir().mkdirs();
        Files.write(mine.toPath(), new byte[]{1, 2, 3});
        VideoListActivity.video_array.clear();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent open = new Intent().putExtra("position", 0).putExtra("cat", "").putExtra("path", mine.getPath())
                .putExtra("isDownload", true);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.img_download).getVisibility());
        assertEquals(mine.getPath(), ((JZVideoPlayerStandard) player.findViewById(R.id.videoPlayer)).getCurrentUrl());

        player.findViewById(R.id.img_share).performClick();
        TestSupport.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent share = chooserTarget(player);
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("VideoStatus/mine.mp4"));
        assertEquals(1, videoDir().list().length);

        // WhatsApp: refused while it isn't installed, offered once it is
        player.findViewById(R.id.rl_wht).performClick();
        TestSupport.waitFor(() -> "WhatsApp have not been installed.".equals(ShadowToast.getTextOfLatestToast()));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(player.getPackageManager()).installPackage(whatsapp);
        player.findViewById(R.id.rl_wht).performClick();
        TestSupport.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        share = chooserTarget(player);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/mp4", share.getType());
    }
}
