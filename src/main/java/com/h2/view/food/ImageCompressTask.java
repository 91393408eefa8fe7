/*
 * Finishes an image resize for EditCustomFoodFragment. After ResizeImageTask's own post-execute
 * step, it logs the elapsed time since startTimeNanos. An empty result clears the image view and
 * dismisses the progress dialog. Otherwise the file is loaded into the view and recorded as the
 * photo, image and thumbnail of the edited food. Either way, the done button state follows whether
 * the name is non-empty.
 */
package com.h2.view.food;

import android.text.TextUtils;

import com.h2.image.ImageLoader;
import com.h2.image2.ResizeImageTask;
import com.h2.util.LogUtils;

import java.util.concurrent.TimeUnit;

class ImageCompressTask extends ResizeImageTask {

    final EditCustomFoodFragment fragment;
    final long startTimeNanos;

    ImageCompressTask(final EditCustomFoodFragment fragment, final long startTimeNanos) {
        this.fragment = fragment;
        this.startTimeNanos = startTimeNanos;
    }

    @Override
    protected void onPostExecute(final String object) {
        handleCompressedImage((String) object);
    }

    protected void handleCompressedImage(final String path) {
        super.onPostExecute(path);

        LogUtils.logVerbose("EditCustomFoodFragment", "Image compress complete, use " +
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNanos));

        if (TextUtils.isEmpty(path)) {
            fragment.foodImageView.setImageDrawable(null);
            fragment.progressDialog.dismissDialog();
        }
        else {
            final String filePath = (!path.startsWith("file://")) ? "file://" + path : path;
            ImageLoader.fromUrl(filePath).into(fragment.foodImageView, fragment.imageLoadCallback);
            // the output file path
            fragment.photoPath = filePath;
            fragment.editingFood.setImageUrl(filePath);
            fragment.editingFood.setThumbnailUrl(filePath);
        }

        final String name = fragment.foodNameEditText.getText().toString();
        fragment.updateDoneButton(!TextUtils.isEmpty(name));
    }
}
