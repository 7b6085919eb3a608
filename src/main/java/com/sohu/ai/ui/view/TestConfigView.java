/*
 * Labeled text field for test settings. Each constructor inflates the layout into this view and
 * caches the label and the input. The setters then fill those views, and the getter reads the
 * input back as a plain string.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.R;

public class TestConfigView extends LinearLayout {

    private TextView tvDesc;
    private EditText inputValue;

    public TestConfigView(Context context) {
        super(context);
        initView(context);
    }

    public TestConfigView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestConfigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public String getInputContent() {
        return inputValue.getText().toString();
    }

    public void initView(Context context) {
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the freshly inflated children.
        View inflateView = LayoutInflater.from(context).inflate(R.layout.custom_test_config_view, this, true);
        tvDesc = inflateView.findViewById(R.id.tv_desc);
        inputValue = inflateView.findViewById(R.id.input_value);
    }

    public void setContent(String desc, String content, String hint) {
        tvDesc.setText(desc);
        // A non-blank value is shown with the cursor placed after its last character. A blank or
        // null value only sets the hint and leaves any earlier text in place, and that text keeps
        // the hint hidden.
        if (StringUtils.isNotBlank(content)) {
            inputValue.setText(content);
            inputValue.setSelection(content.length());
        } else {
            inputValue.setHint(hint);
        }
    }

    public void setInputContent(CharSequence charSequence) {
        inputValue.setText(charSequence);
    }

}
