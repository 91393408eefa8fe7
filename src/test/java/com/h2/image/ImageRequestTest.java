package com.h2.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.dalverex.h2.H2TestRunner;
import com.evvezo.cn.android.h2syncapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * An image request goes through the app's loader session (Glide) into the view.
 */
@RunWith(H2TestRunner.class)
public class ImageRequestTest {

    @Test
    public void aUrlRequestShowsItsPlaceholderAndKeepsItsTargetOnTheView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.fromUrl("http://127.0.0.1:9/avatar.png").placeholder(R.drawable.avatarf_80).into(view);

        assertNotNull(view.getDrawable());
        assertTrue(view.getTag(R.id.tag_glide_viewtarget) instanceof Target);
    }
}
