/*
 * Collects a bank card number, looks up its card BIN through BindCardQueryApi, and shows the bank
 * name, card type and icon under the input. Typing reaches onInputChanged, which posts a short
 * delayed message to BindCardQueryHandler; the handler calls queryBankCard, and
 * BindCardQueryCallback writes the outcome back into the package-private fields cardBin, binValid
 * and querying and into the views. The querying flag blocks further lookups until it is cleared
 * again. Views are bound in initView, so the public setters that touch views work only after the
 * view has been created.
 */
package com.dorrafen.bindcard;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.api.BindCardQueryApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.model.BindCardBin;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.bindcard.SupportedBanksFragment;
import com.dorrafen.superpayment.utils.BankCardTextWatcher;

public class BindCardInputFragment extends BaseFragment2 {

	private EditText cardNumberInput;

	private ImageView clearButton;

	private ImageView questionIcon;

	TextView cardNameView;

	WebImageView bankIcon;

	private TextView cardTypeView;

	/**
	 * Set per instance from the "targetClass" argument, and queryBankCard reads it.
	 */
	private Class<? extends Fragment> targetClass;
	BindCardInputCallback inputCallback;
	private String purpose;

	private TextView queryBankView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A parent fragment that implements BindCardInputCallback is told when the BIN becomes
		// valid or invalid; with any other parent, inputCallback stays null and those
		// notifications are skipped.
		Fragment parent = getParentFragment();

		if( parent instanceof BindCardInputCallback){
			this.inputCallback = (BindCardInputCallback) parent;
		}

		Bundle bundle = getArguments();

		if(bundle != null && bundle.get("targetClass")!=null && bundle.get("targetClass") instanceof Class){

			targetClass = (Class) bundle.getSerializable("targetClass");
			Log.d("mTargetClass", targetClass.getName());
		}

		// Only a non-empty PURPOSE argument is kept. Otherwise openSupportedBanks falls back to "DEDUCT".
		if( getArguments() != null &&
				getArguments().get("PURPOSE") != null &&	!TextUtils.isEmpty(getArguments().get("PURPOSE").toString())
			) {

			this.purpose = getArguments().getString("PURPOSE");

		}


	}

	boolean queryEnabled = false;

	public static BindCardInputFragment newInstance(Class<? extends Fragment> clazz) {
		BindCardInputFragment fragment = new BindCardInputFragment();

		Bundle bundle=new Bundle();
		bundle.putSerializable("targetClass",clazz);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static BindCardInputFragment newInstanceWithPurpose(Class<? extends Fragment> clazz,String purpose) {
		BindCardInputFragment fragment = new BindCardInputFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("targetClass", clazz);
		bundle.putString("PURPOSE", purpose);
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * Created with the field initializers, so it exists before onCreate; the handler holds this
	 * fragment only weakly.
	 */
	private BindCardQueryHandler handler = new BindCardQueryHandler( this );

	/**
	 * Filled only by BindCardQueryCallback.onSuccess, so it keeps the last successful result; a
	 * later error clears binValid but leaves this field as it was.
	 */
	BindCardBin cardBin;

	boolean binValid = false;

	/**
	 * True while a lookup is pending, and onInputChanged ignores new input while it is set;
	 * resetCardInfo and BindCardQueryCallback.onError set it back to false.
	 */
	boolean querying = false;
	private BindCardResultCallback resultCallback;
	BindCardStatusCallback statusCallback ;

	void onInputChanged( CharSequence input ){
		// Spaces from the grouped display are dropped before counting, so "1234 5678 9" becomes
		// "123456789", nine digits, which starts a lookup; eight digits clear the bank name and
		// hide the icon instead.
		String content = input.toString().replace(" ","");
		if( content.length() < 9 ){
			cardNameView.setText("");
			bankIcon.setVisibility(View.INVISIBLE);
			return ;
		}
		if( querying ){
			return ;
		}

		querying = true;
		// Removing any queued lookup first keeps at most one message pending, and the 10 ms delay
		// runs the query later from the handler's queue rather than inside this call.
		handler.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = content;
		handler.sendMessageDelayed( msg ,10);

	}

	final void queryBankCard(String cardNo) {

		if( getActivity() == null ){
			return ;
		}


		UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

		String usage  = null;
		String userId =null;

		// targetClass must be set before this runs. "VERIFY" with the user id applies only for a
		// cached user and a target named RealNameByBankFragment.
		if(userInfo !=null  &&  targetClass.getName().contains("RealNameByBankFragment")){

			usage  = "VERIFY";
			userId = userInfo.getUserId();
        }

		// A cached "PURPOSE" entry overrides usage, including "VERIFY", but leaves userId as set
		// above.
		if (CacheManager.getInstance().get("PURPOSE")!=null){

			usage = (String) CacheManager.getInstance().get("PURPOSE");
		}

		BindCardQueryApi.queryCardBin(cardNo,usage,userId,new BindCardQueryCallback( this ));
	}


	void showError( String error ){
		if( getActivity() == null ){
			return ;
		}
		// The error text replaces the bank name in red and the card type is cleared; the icon is
		// removed from layout with GONE, whereas showUnsupportedBankError keeps the fail icon
		// visible.
		cardNameView.setText( error );
		cardNameView.setTextColor(Color.RED);
		cardTypeView.setText("");
		bankIcon.setVisibility( View.GONE);
		bankIcon.setImageDrawable( getDrawable( R.drawable.sp_ic_payfail));
		if(inputCallback != null) {
			inputCallback.onBinInvalid();
		}
	}

	final void showUnsupportedBankError(){
		if( getActivity() == null ){
			return ;
		}
		cardNameView.setText( "不支持的银行卡" );
		cardNameView.setTextColor(Color.RED);
		bankIcon.setVisibility( View.VISIBLE);
		bankIcon.setImageDrawable( getDrawable( R.drawable.sp_ic_payfail));
		if(inputCallback != null ) {
			inputCallback.onBinInvalid();
		}
	}

	final void resetCardInfo(){
		// Clearing querying here is what lets onInputChanged start the next lookup.
		querying = false;
		bankIcon.setVisibility( View.INVISIBLE );
		cardNameView.setText("");
	}

	final void clearInput(){
		cardNumberInput.setText( "");
		cardNumberInput.requestFocus();
		resetCardInfo();
	}


	final void openSupportedBanks(){
		// The hosting activity must implement FragmentHost for the push below to work. The default
		// is stored back into purpose, so later calls reuse it.
		if(purpose==null || TextUtils.isEmpty(purpose)){

			purpose = "DEDUCT";

		}

		((FragmentHost)getActivity()).pushFragment( SupportedBanksFragment.newInstance( purpose ) );
	}


	/**
	 * Like setHint and showQuestionIcon, this needs initView to have run, because the view fields
	 * are null until then.
	 */
	public void hideQueryButton(){
		queryBankView.setVisibility( View.GONE);
	}


	public void setResultCallback(BindCardResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	public void setStatusCallback(BindCardStatusCallback callback ){
		this.statusCallback = callback;
	}

    public void setHint( String hint ){
    	cardNumberInput.setHint( hint );
    }

	public void setCardNumber(String cardNo, boolean disabled ){
		if(  getActivity() == null ){
			return ;
		}
		// The lookup is started directly rather than through onInputChanged, so neither the
		// nine-digit minimum nor the querying flag applies to it.
		cardNumberInput.setText( cardNo );
		cardNumberInput.setTextColor( getColor( R.color.sp_textColor));

		queryBankCard( cardNo );
		// Locking the field also hides the clear button, so the preset number cannot be removed.
		if( disabled ){
			cardNumberInput.setEnabled( false );
			clearButton.setVisibility( View.INVISIBLE);
		}
	}

	public void showQuestionIcon(){
		questionIcon.setVisibility( View.VISIBLE );
	}
	@Override
	public void initView() {

		setContentLayout( R.layout.sp_bindcard_inputnum_fragment );
		cardNumberInput = (EditText) findViewById2(R.id.sp_bindcard_inputnum_fragment_cardnum_et);
		clearButton = (ImageView) findViewById2(R.id.sp_bindcard_inputnum_fragment_clear_iv);
		questionIcon = (ImageView) findViewById2(R.id.sp_bindcard_inputnum_fragment_question_iv);
		cardTypeView = (TextView) findViewById2(R.id.sp_bindcard_inputnum_factivity_cardtype_tv);
		cardNameView = (TextView) findViewById2(R.id.sp_bindcard_inputnum_factivity_cardname_tv);
		bankIcon = (WebImageView) findViewById2(R.id.sp_bindcard_inputnum_fragment_icon_iv);
		queryBankView = (TextView) findViewById2(R.id.sp_bindcard_inputnum_factivity_querysupportbank_tv);

		// The formatting watcher is added before CardNumberTextWatcher, so on each change the two
		// run in that order.
		cardNumberInput.addTextChangedListener(new BankCardTextWatcher(cardNumberInput,
				clearButton));
		// 对输入框的部分事件进行监听
		cardNumberInput.addTextChangedListener(new CardNumberTextWatcher(this));
		cardNumberInput.setOnFocusChangeListener(new CardNumberFocusListener(this));

		questionIcon.setOnClickListener(new QuestionIconClickListener(this));
		clearButton.setOnClickListener(new ClearIconClickListener( this ));
		queryBankView.setOnClickListener(new QueryBankClickListener(this));
	}

	public String getCardNumber(){
		// Returns the digits without grouping spaces, e.g. " 1234 5678 " gives "12345678"; the
		// result may be shorter than nine digits or empty.
		return cardNumberInput.getText().toString().trim().replace(" ", "");
	}

	public BindCardBin getCardBin(){
		return cardBin;
	}

	/**
	 * Set true by a successful lookup and false by a failed one; onInputChanged and resetCardInfo
	 * leave it unchanged.
	 */
	public boolean isBinValid(){
		return binValid;
	}

	public BindCardResultCallback getResultCallback() {
		return resultCallback;
	}
}
