/*
 * Tests the screen capturer that the platform gives YSDK. A capture asks the game for a screenshot
 * by sending DoScreenCapture with a file name, then reads that file from the app's external files
 * folder. It returns the image as a 1152 x 786 bitmap, scaled to that width and centred
 * vertically. A file that does not decode gives null.
 */
package com.galrodex.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galrodex.platform.PlatformTestBase;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics make decoding, drawing and getPixel work on real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest extends PlatformTestBase {
    /** Asks for a capture as the SDK's share does, and answers as the game with the file's bytes. */
    private Bitmap shoot(byte[] file) throws Exception {
        UnityPlayer.messages.clear();
        ExecutorService sdk = Executors.newSingleThreadExecutor();
        // The capture waits for the game's file, so it runs on another thread while this thread
        // plays the game's part.
        Future<Bitmap> shot = sdk.submit(YSDKApi.screenCapturer::caputureImage);
        await(() -> lastMessage("DoScreenCapture") != null);
        String name = new JSONObject(lastMessage("DoScreenCapture")).getString("filePath");
        File dir = activity.getExternalFilesDir(null);
        // The file is written under a temporary name and then renamed, so it appears whole under
        // the requested name.
        File written = new File(dir, "screen.tmp");
        try (FileOutputStream out = new FileOutputStream(written)) {
            out.write(file);
        }
        assertTrue(written.renameTo(new File(dir, name)));
        Bitmap result = shot.get(10, TimeUnit.SECONDS);
        sdk.shutdown();
        assertTrue(new File(dir, name).delete());
        return result;
    }

    /** A width x height screenshot, red from row redTop to redBottom and blue elsewhere. */
    private Bitmap capture(int width, int height, int redTop, int redBottom) throws Exception {
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(screen).drawRect(0, redTop, width, redBottom, red);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap result = shoot(png.toByteArray());
        assertEquals(1152, result.getWidth());
        assertEquals(786, result.getHeight());
        return result;
    }

    @Test
    public void capturesAreScaledAndCentredOn1152x786() throws Exception {
        // 1920 x 1080 scales by 0.6 to 1152 x 648, leaving (786 - 648) / 2 = 69 transparent rows
        // above. Rows 69 to 716 are therefore red, and rows 68 and 717 read 0.
        Bitmap landscape = capture(1920, 1080, 0, 1080);
        assertEquals(0, landscape.getPixel(576, 68));
        assertEquals(Color.RED, landscape.getPixel(576, 69));
        assertEquals(Color.RED, landscape.getPixel(576, 716));
        assertEquals(0, landscape.getPixel(576, 717));

        // 1080 x 1920 scales to 1152 x 2048: rows 631 to 1417 of it, red here, fill the bitmap.
        Bitmap portrait = capture(1080, 1920, 560, 1360);
        // These rows come from source rows of about 592 to 1328, inside the red band.
        assertEquals(Color.RED, portrait.getPixel(576, 0));
        assertEquals(Color.RED, portrait.getPixel(576, 785));
    }

    @Test
    public void aFileThatDoesNotDecodeGivesNoCapture() throws Exception {
        assertNull(shoot(new byte[0]));
    }
}
