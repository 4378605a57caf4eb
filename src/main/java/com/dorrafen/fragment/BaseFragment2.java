/*
 * Base fragment whose onCreateView calls the subclass's initView, which must call setContentLayout
 * so that there is a root view to return. It keeps the text of each EditText and the checked state
 * of each CheckBox, keyed by view id, when the fragment pauses, and writes them back on resume.
 * The other overrides only log lifecycle steps, tagged with the subclass's simple name.
 */
package com.dorrafen.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorrafen.log.Logger;
import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseFragment2 extends Fragment {
	private final String tag = getClass().getSimpleName();
	protected View rootView;
	protected LayoutInflater inflater;
	/**
	 * Maps a view id to a String for an EditText or a Boolean for a CheckBox; it lives as long as
	 * this fragment instance and is not written to the saved-instance Bundle.
	 */
	private Map<Integer, Object> inputValues = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById2(int viewID) {
		if (rootView == null) {
			return null;
		}
		return (T) rootView.findViewById(viewID);
	}

	public <T extends View> T findViewById(int viewID) {
		return findViewById2(viewID);
	}

	public <T extends View> T findView(int viewID) {
		return findViewById2(viewID);
	}

	public abstract void initView();

	protected int layoutId;

	public void setContentLayout(int layoutId) {
		// The layout is inflated with a null parent, and onCreateView returns this view.
		this.rootView = ResourceHelper.inflateLayout(getContext(), layoutId,
				null);
		this.layoutId = layoutId;
	}

	public int getColor(int id) {
		return ResourceHelper.getColor2(getContext(), id);
	}

	public Drawable getDrawable(int id) {
		return ResourceHelper.getDrawable2(getContext(), id);
	}

	public int getDimension(int id) {
		return ResourceHelper.getDimension(getContext(), id);
	}

	public String getStringRes(int stringId) {
		return ResourceHelper.getString(getContext(), stringId);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.debug(tag, "onActivityCreated: ");
	}

	 @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(tag, "onCreate: ");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Logger.debug(tag, "onCreateView: ");
		this.inflater = inflater;
		// If initView never calls setContentLayout, rootView stays null and the fragment has no
		// view.
		initView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		Logger.debug(tag, "onDestroy: ");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Logger.debug(tag, "onDetach: ");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.debug(tag, "onPause: ");

		if( getView() != null && getView() instanceof ViewGroup){
			// Inputs are captured before super.onPause runs.
			saveInputs((ViewGroup)getView());
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(tag, "onResume: ");
		restoreInputs( getView() );
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.debug(tag, "onSaveInstanceState: ");
	}

	@Override
	public void onStop() {
		Logger.debug(tag, "onStop: ");
		super.onStop();
	}

	private void saveInputs( ViewGroup parent ){
		if( parent == null || parent.getChildCount() == 0){
			return ;
		}
		int count = parent.getChildCount();
		// Nested groups are walked recursively; views that share an id, including views with no
		// id, share one key, so the last one visited wins.
		for( int index = 0; index < count ; index ++){
			View childView = parent.getChildAt( index );
			if( childView instanceof ViewGroup){
				saveInputs( (ViewGroup)childView );
			} else {
				Object val;
				Map<Integer,Object> container;
				int id;
				if( childView instanceof EditText){
					val = ((EditText) childView).getText().toString();
					container = inputValues;
					id =  childView.getId();
				} else if( childView instanceof CheckBox){
					val = ((CheckBox) childView).isChecked();
					container = inputValues;
					id = childView.getId();
				} else {
					continue;
				}
				container.put( id, val);
			}
		}
	}

	private void restoreInputs(View rootView){
		if( inputValues == null){
			return ;
		}
		if( inputValues.size() <= 0){
			return ;
		}
		Set<Integer> keySet = inputValues.keySet();
		// Setting EditText text here fires its TextWatchers just as typing does; saved ids with no
		// matching view are skipped.
		for( Integer viewId : keySet){
			View view = rootView.findViewById(viewId);
			if( view == null ){
				continue;
			}
			Object val;
			if( view instanceof EditText ){
				val = inputValues.get( viewId );
				((EditText) view).setText( (String)val );
			} else if( view instanceof CheckBox ){
				val = inputValues.get( viewId );
				((CheckBox) view).setChecked( (Boolean)val );
			}
		}

	}


}
