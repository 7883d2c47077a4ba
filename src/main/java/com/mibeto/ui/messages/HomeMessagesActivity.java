/*
 * Shows one notice whose title and body arrive as a GonggaoEntity under the "OBJECT_EXTRA" intent
 * extra. initTitleBar reads the extra into info and initView then uses it, so the title bar must
 * be set up first. Without the extra, the header and texts keep their layout defaults.
 */
package com.mibeto.ui.messages;

import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.module.newentity.GonggaoEntity;
import com.mibeto.ui.base.TextHeaderActivity;

public class HomeMessagesActivity extends TextHeaderActivity {
    private GonggaoEntity info;
    private TextView message_titles_tv;
    private TextView message_context_tv;
    private TextView me_crowd_product_tv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.home_messages_hhh);
    }

    @Override
    public void initTitleBar() {
        info= (GonggaoEntity) getIntent().getSerializableExtra("OBJECT_EXTRA");
        if (info!=null){
        initHeaderStyle(HeaderStyle.LEFT,info.a_title);
        }
    }

    @Override
    public void initView() {
        message_titles_tv = findViewById(R.id.message_titles_tv);
        message_context_tv = findViewById(R.id.message_context_tv);
        me_crowd_product_tv = findViewById(R.id.me_crowd_product_tv);
        if (info!=null){
            message_titles_tv.setText(info.a_title);
            message_context_tv.setText(info.a_text);
        }
    }
}
