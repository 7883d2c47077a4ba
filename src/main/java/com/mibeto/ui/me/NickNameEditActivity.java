/*
 * A single-field text editor that returns the entered text to the screen that started it. Callers
 * set it up through extras: DEFAULT_TITLE for the header, DEFAULT_TEXT to prefill, INPUT_TYPE and
 * LENGTH for the input type and maximum length. The right header button rejects text that isEmoji
 * matches; otherwise it returns the text under EXTRA_KEY with RESULT_OK and finishes. The
 * TextWatcher callbacks show the clear button only while the field has text.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickNameEditActivity extends TextHeaderActivity implements TextWatcher {
    public static final String EXTRA_KEY = "extra_key";
    public static final String INPUT_TYPE = "input_type";
    public static final String LENGTH = "length";
    public static final String DEFAULT_TITLE = "default_title";
    public static final String DEFAULT_TEXT = "default_text";
    /**
     * Used when the caller gives no INPUT_TYPE extra.
     */
    private int input_type = EditorInfo.TYPE_CLASS_TEXT;

    private EditText nickNameView;
    private ImageView deleteView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_nickname_edit);
    }

    @Override
    public void initTitleBar() {
        String title = getIntent().getStringExtra(DEFAULT_TITLE);
        initHeaderStyle(HeaderStyle.BOTH, title, "确定");
    }

    @Override
    public void initView() {
        deleteView = findViewById(R.id.delete_iv);
        nickNameView = findViewById(R.id.nickname_et);
        // The watcher is added before any prefill, so setting DEFAULT_TEXT below calls
        // afterTextChanged and shows the clear button.
        nickNameView.addTextChangedListener(this);
        deleteView.setOnClickListener(this);
        if (getIntent() != null && getIntent().hasExtra(INPUT_TYPE)) {
            input_type = getIntent().getIntExtra(INPUT_TYPE, EditorInfo.TYPE_CLASS_TEXT);
        }
        nickNameView.setInputType(input_type);
        if (getIntent() != null && getIntent().hasExtra(DEFAULT_TEXT)) {
            nickNameView.setText(getIntent().getStringExtra(DEFAULT_TEXT));
            // Puts the caret after the prefilled text.
            nickNameView.setSelection(nickNameView.length());
        }
        if (getIntent() != null && getIntent().hasExtra(LENGTH)) {
            // Setting the filter replaces any filters already on the field; the default of 20 is
            // used only if LENGTH is present but not an int.
            nickNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    getIntent().getIntExtra(LENGTH, 20))});
        }
    }

    @Override
    public void performClick(View view) {
        super.performClick(view);
        switch (view.getId()) {
            case R.id.delete_iv:
                nickNameView.setText("");
                break;
        }
    }
/**
 * 检测是否有emoji表情
 *
 * @param string
 * @return
 */
    public boolean isEmoji(String string) {
        // Checks for characters in the pattern's Unicode ranges; the pattern is compiled again on
        // every call.
        Pattern p = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(string);
        // find() returns true for a match anywhere, so a single such character rejects the whole
        // text.
        return m.find();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Empty text passes the check and is returned as an empty string.
        String nickName = nickNameView.getText().toString();
        if (isEmoji(nickName)) {
            showShortToast("昵称不能输入表情");
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_KEY, nickName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the view rather than s; both hold the same text here, so an empty field hides the
        // clear button.
        String nickName = nickNameView.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
    }
}
