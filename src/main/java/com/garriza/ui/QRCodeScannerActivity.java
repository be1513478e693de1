package com.garriza.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.garriza.camerastub.CameraStandIn;
import com.garriza.rebook.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Shows the camera and reads a book's QR code from its frames. The code holds the book's id; it goes back
 * to the caller as the extra "book_id" (a decimal string) with RESULT_OK. Frames without a QR code, or
 * with one that holds no book id, are passed over and the screen waits for the next frame. Back cancels.
 */
public class QRCodeScannerActivity extends BaseActivity implements CameraStandIn.FrameListener {

    private ImageView ivCameraFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_scanner);
        ivCameraFrame = findViewById(R.id.iv_camera_frame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraStandIn.open(this);
    }

    @Override
    protected void onPause() {
        CameraStandIn.close(this);
        super.onPause();
    }

    @Override
    public void onFrame(Bitmap frame) {
        ivCameraFrame.setImageBitmap(frame);
        String code = readQRCode(frame);
        if (code != null && code.matches("[0-9]+")) {
            Intent data = new Intent();
            data.putExtra("book_id", code);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** The text of the QR code in the picture, or null when none can be read. */
    private String readQRCode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
