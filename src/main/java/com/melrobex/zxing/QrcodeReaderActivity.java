/*
 * Decodes a QR code from a still picture and opens the profile of the user it names. onCreate
 * takes the bitmap from the file path extra or, lacking one, starts a gallery pick whose answer
 * arrives in onActivityResult. Either way handle() runs decode and then parse, starts
 * PersonalMainActivity with the user id or shows a toast, and then finishes.
 */
package com.melrobex.zxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melrobex.IM.domian.QRCodeUser;
import com.melrobex.ui.activity.BaseFragmentActivity;
import com.melrobex.ui.activity.PersonalMainActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stands in for the camera QR scanner: instead of the camera it reads a picture, given as the
 * file path in extra "path" or picked from the gallery, and decodes it with ZXing core. A card
 * made by QrCodeDialog (QRCodeUser JSON) opens that user's PersonalMainActivity.
 */
public class QrcodeReaderActivity extends BaseFragmentActivity {

    public static final String EXTRA_PATH = "path";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A path that fails to decode yields a null bitmap, which handle() reports as no card
        // found.
        if (path != null) {
            handle(BitmapFactory.decodeFile(path));
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        // A cancelled pick or a result without a URI closes the screen with no toast.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        handle(readBitmap(data.getData()));
    }

    private Bitmap readBitmap(Uri uri) {
        // try-with-resources closes the stream; an unreadable URI or a failed decode gives null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void handle(Bitmap bitmap) {
        QRCodeUser user = parse(decode(bitmap));
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            Intent intent = new Intent(this, PersonalMainActivity.class);
            intent.putExtra(PersonalMainActivity.PERSONAL_UID, user.getUserId());
            startActivity(intent);
        } else {
            Toast.makeText(this, "未识别到名片二维码", Toast.LENGTH_SHORT).show();
        }
        // The screen finishes in every case, whether a user was found or not.
        finish();
    }

    /** The text of the QR code in the picture, or null. */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One ARGB int per pixel, row by row with stride w; a 400×300 picture fills 120000
        // entries.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search; CHARACTER_SET reads the payload as
        // UTF-8 so non-ASCII text survives.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private static QRCodeUser parse(String text) {
        // Text that is not valid JSON for QRCodeUser also yields null through the catch.
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new Gson().fromJson(text, QRCodeUser.class);
        } catch (Exception e) {
            return null;
        }
    }
}
