/*
 * Handles the school screen's complete button. After checkInput passes, it turns the year label
 * back into "2003" and lowers the shared required-channel count the first time school data is
 * saved. It then writes the year and number to the cache and closes the screen with RESULT_OK.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.utils.FragmentUtil;

class SchoolSubmitListener implements View.OnClickListener {

    final RealNameSchoolFragment fragment;

    SchoolSubmitListener(RealNameSchoolFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!fragment.checkInput()){
            return;
        }

        String year;
        if(fragment.yearTv.getText().toString().equals("2003年及以后")){
            year="2003";
        }else{
            year=fragment.yearTv.getText().toString();
        }
        String num = fragment.numEt.getText().toString();

        String schoolYearStr=(String)CacheManager.getInstance().get("VERIFICATION_SHOOL_YEAR");
        String schoolNumstr=(String)CacheManager.getInstance().get("VERIFICATION_SHOOL_NUM");
        // When both keys are empty, the school channel has not been completed yet, so totalNum
        // drops once, for example from 3 to 2, and TOTAL_NUM is updated to match. A resubmit finds
        // the keys set and skips this step.
        if(TextUtils.isEmpty(schoolYearStr) && TextUtils.isEmpty(schoolNumstr)){
            UnpassChannelFragment.totalNum--;
            CacheManager.getInstance().put("TOTAL_NUM",Integer.valueOf(UnpassChannelFragment.totalNum));
        }
        if(!TextUtils.isEmpty(year)){
            CacheManager.getInstance().put("VERIFICATION_SHOOL_YEAR",year);
        }
        // For years from 2003 on the number is "0", so it is still cached.
        if(!TextUtils.isEmpty(num)){
            CacheManager.getInstance().put("VERIFICATION_SHOOL_NUM",num);
        }

        FragmentUtil.beforeFinish(fragment.context);
        fragment.finishWithResult(Activity.RESULT_OK);
        fragment.popBack();
    }
}
