package com.mibeto.ui.base;

import android.view.View;
import android.widget.ImageView;

import com.mibeto.R;

/**
 * Screen with the image header (layout header_image_layout): an icon on the right and the
 * home_message_num badge over it.
 */
public abstract class ImageHeaderActivity extends TextHeaderActivity {

    public void initHeaderStyle(HeaderStyle style, String titleText, int rightIconRes) {
        initHeaderStyle(HeaderStyle.LEFT, titleText);
        ImageView rightView = findViewById(R.id.header_right_iv);
        rightView.setImageResource(rightIconRes);
        rightView.setOnClickListener(this);
        rightView.setVisibility(style == HeaderStyle.BOTH ? View.VISIBLE : View.GONE);
    }
}
