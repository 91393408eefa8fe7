/*
 * Shows the current user's QR code and lets the user share or save it as an image.
 * onActivityCreated hands the user's QR identifier to a generation task, and generateQrCode turns
 * a string into a two-colour bitmap sized from computeQrSize. The share button and the long-press
 * dialog lead to saveQrCodeImage, which passes qrCodeBitmap to a share task. composeShareImage
 * stacks four text blocks above a QR bitmap, and saveBitmapToFile writes a bitmap into a public
 * external storage directory. onDestroy recycles both bitmap fields.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomSquareRelativeLayout;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.DialogHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.h2.AccountManager;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyQrCodeFragment extends BaseFragment {
    /**
     * Opaque ARGB colours, used for the QR dots, the share-image text and the share-image
     * background.
     */
    public final int backgroundColor = 0xFFF9F7F7;
    public final int foregroundColor = 0xFF000000;

    /**
     * saveQrCodeImage does nothing while this is null, and onDestroy recycles it.
     */
    Bitmap qrCodeBitmap;
    Bitmap shareBitmap;

    @BindView(R.id.view_qrcode)
    ImageView qrCodeImageView;

    @BindView(R.id.view_qrcode_layout)
    CustomSquareRelativeLayout qrCodeViewLayout;

    @BindView(R.id.button_share_qr_code)
    Button shareQrCodeButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_qr_code, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // Without an identifier no generation task starts, and the image view stays empty.
        if (currentUser.getQrcodeIdentify() != null) {
            startQrCodeGeneration(currentUser.getQrcodeIdentify());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRecycled checks keep each bitmap from being recycled twice.
        if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
            qrCodeBitmap.recycle();
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    private void startQrCodeGeneration(String identifyNum) {
        QrCodeGenerateTask task = new QrCodeGenerateTask(this);
        task.execute(identifyNum);
    }

    /**
     * Uses 7/8 of the shorter screen side. For example, 1080x1920 gives 1080 * 7 / 8 = 945.
     * Multiplying before dividing keeps integer truncation to a single step.
     */
    final int computeQrSize() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7 / 8;
        return smallerDimension;
    }
    final Bitmap generateQrCode(String contents, int size) throws WriterException {
        // An empty string yields null instead of a bitmap, and a WriterException from the encoder
        // is passed on to the caller.
        if (contents.length() == 0) {
            return null;
        }

        // Figure out what character set to use.
        boolean isEncodeToUtf8 = false;
        for (int x = 0; x < contents.length(); x++) {
            // Any char above 0xFF cannot be represented in ZXing's default ISO-8859-1. Only then
            // is a UTF-8 CHARACTER_SET hint passed, and otherwise hints stay null.
            if (contents.charAt(x) > 0xFF) {
                isEncodeToUtf8 = true;
                break;
            }
        }
        String encoding;
        if (isEncodeToUtf8) {
            encoding = "UTF-8";
        } else {
            encoding = null;
        }
        // End character set detection.

        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new HashMap<EncodeHintType, Object>(2);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        BitMatrix result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE,
                size, size, hints);
        // Width and height are taken from the returned matrix rather than from size, so the pixel
        // array always matches what the encoder produced.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major indexing: pixel (x, y) sits at y * width + x. For example, with width 3,
            // (1, 2) lands at index 7.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? foregroundColor : backgroundColor;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the rows in pixels are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @OnClick({R.id.button_share_qr_code})
    public void OnClick(View _view) {
        switch(_view.getId()) {
            case R.id.button_share_qr_code: {
                saveQrCodeImage();
                trackEvent(Analytics.tap, "share_qr_code");
                break;
            }
        }
    }

    @OnLongClick({R.id.view_qrcode})
    boolean onLongClick() {
        // The dialog is shown only for a live, non-finishing activity. Returning true consumes the
        // long press either way.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogHelper.showCustomDialog(getActivity(),
                    0,
                    getString(R.string.save_qr_code_message), 
                    R.string.cancel,
                    new QrCodeNoOpClickListener(this), R.string.yes, 
                    new QrCodeSaveClickListener(this));
        }
        return true;
    }

    private void saveQrCodeImage() {
        if (qrCodeBitmap != null) {
            new QrCodeShareTask(this).execute(qrCodeBitmap);
        }
    }


    /**
     * Creates the directory if it is missing, then deletes any earlier file of the same name; a
     * failed delete, such as when no file exists yet, is only logged. It compresses as PNG, where
     * the quality argument has no effect. It returns the File whether or not the write succeeded,
     * because stream errors are swallowed.
     */
    final File saveBitmapToFile(Bitmap bitmap, String storedType, String fileName) {
        File path = Environment
                .getExternalStoragePublicDirectory(storedType);
        if (!path.exists()) {
            path.mkdirs();
        }
        // remove any previous file with the same name
        File file = new File(path, fileName  + ".jpg");
        if (!file.delete()) {
            Log.i("", "Could not delete " + file);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
        } catch (FileNotFoundException e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }

        }
        return file;
    }

    /**
     * Wraps four strings to computeQrSize's width and builds a canvas 1/8 wider and taller than
     * the source plus the text height. It centres the text block and the image, then draws the
     * blocks top to bottom with the image underneath. Example: an 800x800 source with 200 px of
     * text gives a 900x1100 bitmap and a start offset of ((900-800)/2, (1100-800-200)/2) = (50,
     * 50).
     */
    public Bitmap composeShareImage(Bitmap sourceImage) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(foregroundColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.qrcode_image_font_size));;
        int qrcodeWidth = computeQrSize();

        StaticLayout textLayout = new StaticLayout(getString(R.string.share_qr_code_message), textPaint, (int)qrcodeWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        StaticLayout textLayout1 = new StaticLayout(getString(R.string.share_qr_code_message_1), textPaint, (int)qrcodeWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        StaticLayout textLayout2 = new StaticLayout(getString(R.string.share_qr_code_message_2), textPaint, (int)qrcodeWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        StaticLayout textLayout3 = new StaticLayout(getString(R.string.share_qr_code_message_3), textPaint, (int)qrcodeWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        final int startingX = sourceImage.getWidth();
        int contentHeight = 0;
        contentHeight += textLayout.getHeight();
        contentHeight += textLayout1.getHeight();
        contentHeight += textLayout2.getHeight();
        contentHeight += textLayout3.getHeight();

        int height = sourceImage.getHeight() + contentHeight + sourceImage.getHeight() / 8;
        int width = sourceImage.getWidth() + sourceImage.getWidth() / 8;

        Bitmap imageWithText = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageWithText);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRect(0, 0, width, height, backgroundPaint);


        // Center the text block and QR code on the canvas
        canvas.translate((canvas.getWidth() - startingX)/2, (canvas.getHeight() - sourceImage.getHeight() - contentHeight)/2);
        textLayout.draw(canvas);
        // Each translate moves the origin below the block just drawn, so the blocks stack without
        // overlapping.
        canvas.translate(0, textLayout.getHeight());
        textLayout1.draw(canvas);
        canvas.translate(0, textLayout1.getHeight());
        textLayout2.draw(canvas);
        canvas.translate(0, textLayout2.getHeight());
        textLayout3.draw(canvas);

        canvas.translate(0, textLayout3.getHeight());
        canvas.drawBitmap(sourceImage, 0, 0, backgroundPaint);
        canvas.save();
        return imageWithText;
    }

    private void trackEvent(String type, String label) {
        // Logs under the "QR_Code" category as a user action, with the given type and label.
        Analytics.logEventLegacy(getActivity(), "QR_Code", Analytics.userAction, type, label, null);
    }
}
