package cn.beecloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

/** Payment stays in force: the BeeCloud stand-in answers every payment as not paid. */
@RunWith(RobolectricTestRunner.class)
public class BCPayTest {

    private BCResult result;

    @Test
    public void aPaymentIsAnsweredAsNotPaid() {
        BCPay.PayParams params = new BCPay.PayParams();
        params.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        params.billTitle = "order";
        params.billTotalFee = 1250;
        params.billNum = "SN1";
        BCPay.getInstance(RuntimeEnvironment.getApplication()).reqPaymentAsync(params, r -> result = r);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FAIL", ((BCPayResult) result).getResult());
    }
}
