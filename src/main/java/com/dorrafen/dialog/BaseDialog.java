package com.dorrafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Dialog without a title whose layouts come from the SDK's code-built layouts (ResourceHelper).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(ResourceHelper.inflateLayout(getContext(), layoutResID, null));
    }
}
