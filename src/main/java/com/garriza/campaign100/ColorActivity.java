/*
 * Opens a colouring page for a ColoringBook passed as a Parcelable extra. It loads a previously
 * saved PNG if there is one, or else the book's source image, and keeps a mutable ARGB_8888 copy
 * in picture. On a touch release, the point is mapped from view coordinates back to bitmap pixels
 * through the inverse image matrix and flood-filled with selectedColor, which the palette swatches
 * set. Save writes picture to the same file that getSavedFile() gives onCreate, so the load path
 * and the save path must stay in step.
 */
package com.garriza.campaign100;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Colouring book page: the picture of the ColoringBook is shown, a tap fills the touched area with
 * the colour picked in the palette, and Save writes the coloured picture as a PNG into the book's
 * image folder, from where it is opened again next time.
 */
public class ColorActivity extends AppCompatActivity {

    /**
     * The intent extra key: startActivity writes the book under it and onCreate reads it back.
     */
    public static final String COLORING_BOOK = "coloring_book";

    private ColoringBook coloringBook;
    private ImageView ivPicture;
    private LinearLayout llPalette;
    /**
     * The mutable copy being painted. It stays null when no image could be decoded, which turns
     * off both filling and saving.
     */
    private Bitmap picture;
    private int selectedColor;

    public static void startActivity(Context context, ColoringBook book) {
        // A null book starts nothing.
        if (book == null) return;
        Intent intent = new Intent(context, ColorActivity.class);
        intent.putExtra(COLORING_BOOK, book);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp100_color_activity);

        coloringBook = getIntent().getParcelableExtra(COLORING_BOOK);
        // Without a book there is nothing to show, so the screen closes at once.
        if (coloringBook == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null && coloringBook.getBookName() != null) {
            getSupportActionBar().setTitle(coloringBook.getBookName());
        }

        ivPicture = (ImageView) findViewById(R.id.ivColoringPicture);
        llPalette = (LinearLayout) findViewById(R.id.llColorPalette);
        Button btSave = (Button) findViewById(R.id.btSaveColoring);

        File saved = getSavedFile();
        Bitmap source = null;
        // A saved colouring takes precedence, so earlier work is resumed; the source image is only
        // the fallback.
        if (saved != null && saved.exists()) {
            source = BitmapFactory.decodeFile(saved.getAbsolutePath());
        }
        if (source == null && coloringBook.getImagePath() != null) {
            source = BitmapFactory.decodeFile(coloringBook.getImagePath());
        }
        if (source != null) {
            // decodeFile returns an immutable bitmap, and floodFill's setPixels needs the mutable
            // copy made here.
            picture = source.copy(Bitmap.Config.ARGB_8888, true);
            ivPicture.setImageBitmap(picture);
        }

        setUpPalette();

        ivPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger release triggers a fill, so each tap makes one fill.
                if (event.getAction() == MotionEvent.ACTION_UP && picture != null) {
                    float[] point = {event.getX(), event.getY()};
                    // The image matrix maps bitmap pixels into the view, with the scaling and
                    // offset of the scale type, and its inverse maps the touch back. Padding is
                    // taken off first because the matrix applies inside the padding. For example,
                    // with scale 2, no offset and no padding, a touch at (100, 60) becomes pixel
                    // (50, 30).
                    Matrix inverse = new Matrix();
                    ivPicture.getImageMatrix().invert(inverse);
                    point[0] -= ivPicture.getPaddingLeft();
                    point[1] -= ivPicture.getPaddingTop();
                    inverse.mapPoints(point);
                    // The casts truncate toward zero; floodFill itself rejects points outside the
                    // bitmap.
                    floodFill(picture, (int) point[0], (int) point[1], selectedColor);
                    // floodFill changed the bitmap in place, so a redraw is all that is needed.
                    ivPicture.invalidate();
                }
                // Consuming every event, including ACTION_DOWN, keeps the later ACTION_UP coming
                // to this listener.
                return true;
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveColoring();
            }
        });
    }

    private void setUpPalette() {
        // The palette colours come from a typed array resource, which has to be recycled once it
        // has been read.
        TypedArray colors = getResources().obtainTypedArray(R.array.camp100_palette);
        int size = getResources().getDimensionPixelSize(R.dimen.camp100_swatch_size);
        for (int i = 0; i < colors.length(); i++) {
            final int color = colors.getColor(i, 0);
            View swatch = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels, not dp.
            params.setMargins(4, 4, 4, 4);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColor(v, color);
                }
            });
            llPalette.addView(swatch);
            // The first swatch starts selected, so selectedColor is never left at its default of 0
            // when the palette has colours.
            if (i == 0) selectColor(swatch, color);
        }
        colors.recycle();
    }

    private void selectColor(View swatch, int color) {
        selectedColor = color;
        for (int i = 0; i < llPalette.getChildCount(); i++) {
            // The chosen swatch is fully opaque and every other one is dimmed to 40%.
            llPalette.getChildAt(i).setAlpha(llPalette.getChildAt(i) == swatch ? 1f : 0.4f);
        }
    }

    /**
     * Replaces the colour of the touched pixel, and of every pixel joined to it in the same colour,
     * with the new colour.
     */
    static void floodFill(Bitmap bitmap, int x, int y, int newColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An out-of-bounds point, for example a tap on the empty space beside a letterboxed
        // picture, does nothing.
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        int[] pixels = new int[width * height];
        // All pixels are read into an array once, filled there, and written back once at the end.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = pixels[y * width + x];
        // This return is required: if the colours were equal, filled pixels would still match
        // target and keep being queued without end.
        if (target == newColor) return;
        // A breadth-first search over an explicit queue, so a large area uses heap memory rather
        // than call depth.
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        while (!queue.isEmpty()) {
            int p = queue.poll();
            // A pixel can be queued more than once, and this check skips it once it has been
            // filled or if it is another colour.
            if (pixels[p] != target) continue;
            pixels[p] = newColor;
            // The index p equals y * width + x. For example, with width 10, p = 23 is x 3, y 2.
            int px = p % width;
            int py = p / width;
            // Only the four direct neighbours are visited, so areas that touch only at a corner
            // stay separate. The bounds checks stop the fill from wrapping from one row's end to
            // the next row's start.
            if (px > 0) queue.add(p - 1);
            if (px < width - 1) queue.add(p + 1);
            if (py > 0) queue.add(p - width);
            if (py < height - 1) queue.add(p + width);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private File getSavedFile() {
        // With no image directory there is nowhere to save, and nothing is loaded from disk
        // either.
        if (coloringBook.getImageDirectory() == null) return null;
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), coloringBook.getImageDirectory());
        // For example, directory "cat" gives cat/cat.png inside the app's external Pictures
        // folder.
        return new File(dir, coloringBook.getImageDirectory() + ".png");
    }

    private void saveColoring() {
        File file = getSavedFile();
        if (picture == null || file == null) {
            Toast.makeText(this, R.string.camp100_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        // The folder may not exist on the first save. If mkdirs fails, the stream below throws an
        // IOException and the not-saved toast shows.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument is ignored. This file is what onCreate
            // loads next time.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, R.string.camp100_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.camp100_not_saved, Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
