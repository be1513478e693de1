package com.garriza.rebook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.media.MediaRecorder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * What the device gives the app under Robolectric: the stub server instead of the web services, its own
 * services run (ServiceHost), a user who
 * allows the permissions the app asks for, a media player that plays any sound for half a second, a
 * microphone that gives a recording a few bytes of sound, and a GIF player (Movie) that plays a GIF's frames.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void prepare() throws Exception {
        StubServerProcess.start();
        ServiceHost.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** The microphone: a recording that starts writes a few bytes of sound to its output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {1, 2, 3});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The device's GIF player: a movie holds the GIF's frames, read with Java's ImageIO and laid over each other
     * as the GIF's disposal methods say, each shown for its delay. Anything but a GIF gives no movie.
     */
    @Implements(Movie.class)
    public static class GifPlayer {
        private final List<Bitmap> frames = new ArrayList<>();
        /** The time each frame ends at, in ms from the start. */
        private final List<Integer> ends = new ArrayList<>();
        private int width;
        private int height;
        private int time;

        @Implementation
        protected static Movie decodeByteArray(byte[] data, int offset, int length) {
            try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data, offset, length))) {
                ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
                reader.setInput(in);
                Element screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
                        "LogicalScreenDescriptor");
                Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
                GifPlayer player = Shadow.extract(movie);
                player.width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
                player.height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
                BufferedImage canvas = new BufferedImage(player.width, player.height, BufferedImage.TYPE_INT_ARGB);
                int end = 0;
                for (int i = 0; i < reader.getNumImages(true); i++) {
                    Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                    Element place = child(meta, "ImageDescriptor");
                    Element control = child(meta, "GraphicControlExtension");
                    String disposal = control == null ? "none" : control.getAttribute("disposalMethod");
                    BufferedImage previous = disposal.equals("restoreToPrevious")
                            ? new BufferedImage(canvas.getColorModel(), canvas.copyData(null), false, null) : null;
                    BufferedImage frame = reader.read(i);
                    int x = Integer.parseInt(place.getAttribute("imageLeftPosition"));
                    int y = Integer.parseInt(place.getAttribute("imageTopPosition"));
                    Graphics2D g = canvas.createGraphics();
                    g.drawImage(frame, x, y, null);
                    player.frames.add(Bitmap.createBitmap(canvas.getRGB(0, 0, player.width, player.height, null, 0,
                            player.width), player.width, player.height, Bitmap.Config.ARGB_8888));
                    end += control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
                    player.ends.add(end);
                    if (disposal.equals("restoreToBackgroundColor")) {
                        g.setComposite(AlphaComposite.Clear);
                        g.fillRect(x, y, frame.getWidth(), frame.getHeight());
                    } else if (previous != null) {
                        canvas = previous;
                    }
                }
                return movie;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        private static Element child(Node node, String name) {
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeName().equals(name)) {
                    return (Element) n;
                }
            }
            return null;
        }

        @Implementation
        protected int width() {
            return width;
        }

        @Implementation
        protected int height() {
            return height;
        }

        @Implementation
        protected int duration() {
            return ends.get(ends.size() - 1);
        }

        @Implementation
        protected boolean setTime(int relativeMilliseconds) {
            time = relativeMilliseconds;
            return true;
        }

        @Implementation
        protected void draw(Canvas canvas, float x, float y) {
            int i = 0;
            while (i < frames.size() - 1 && time >= ends.get(i)) {
                i++;
            }
            canvas.drawBitmap(frames.get(i), x, y, null);
        }
    }
}
