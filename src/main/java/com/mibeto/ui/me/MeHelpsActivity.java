/*
 * Shows the common-questions screen inside integral_details_layout with a back-only header, and
 * sets up no views or data.
 */
package com.mibeto.ui.me;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

public class MeHelpsActivity  extends TextHeaderActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.integral_details_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT,"常见问题");
    }

    @Override
    public void initView() {

    }

}
