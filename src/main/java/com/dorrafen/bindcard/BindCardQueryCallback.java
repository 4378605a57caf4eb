/*
 * Receives the card BIN lookup result for a BindCardInputFragment and writes it straight into that
 * fragment's package-private fields and views. A failure clears the lookup state and shows an
 * error. A success stores the bin, marks it valid, shows the bank name, card type and icon, and
 * notifies the fragment's callbacks.
 */
package com.dorrafen.bindcard;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCardBin;
import com.dorrafen.superpayment.utils.AmountCalculator;

class BindCardQueryCallback extends ResultHandler<BindCardBin>{
	final BindCardInputFragment fragment;

	BindCardQueryCallback( BindCardInputFragment fragment){
		this.fragment = fragment;
	}

    @Override
    public void onError(ApiError apiError) {
    	fragment.querying = false;
        fragment.binValid = false;
		fragment.resetCardInfo();
		// Only "QUERY_BANKCARD_BIN_FAIL" shows the server's message; any other error code,
		// including null, shows the unsupported-bank text.
		if( "QUERY_BANKCARD_BIN_FAIL".equals(apiError.getErrorCode())){
			fragment.showError(apiError.getMessage());
		}else {
			fragment.showUnsupportedBankError();
		}
    }

    @Override
    public void onSuccess(BindCardBin cardBin) {
        Log.d("BINDCARD", "onRequestFinish: cardbininfo"+cardBin.toString());
        // A detached fragment gets nothing stored, so cardBin, binValid and querying keep their
        // earlier values.
        if(fragment.getActivity() == null){
			return ;
		}
		fragment.cardBin = cardBin;
        fragment.binValid = true;
        fragment.cardNameView.setText( String.format("%s    %s",
                cardBin.getBankName(), AmountCalculator.getCardTypeName(cardBin.getCardType())) );
		fragment.cardNameView.setTextColor( fragment.getColor( R.color.sp_secondPrimary ));
		fragment.bankIcon.setVisibility( View.VISIBLE);
		if( TextUtils.isEmpty(cardBin.getSmallIcon())){
			fragment.bankIcon.setImageDrawable( fragment.getDrawable(R.drawable.sp_ic_defaultbank));
		} else {
			fragment.bankIcon.setUrl( cardBin.getSmallIcon() , true);
		}
        if(fragment.inputCallback != null){
            fragment.inputCallback.onBinValid();
        }
        if( fragment.getResultCallback() != null ){
           fragment.getResultCallback().onBinResult( fragment.binValid );
        }


    }
}
