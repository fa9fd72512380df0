/*
 * Collects a new password twice and hands it to a listener once both entries are filled and match.
 * Views are bound in onCreateView and wired in onActivityCreated. The next button checks the
 * trimmed inputs in a fixed order and shows a toast for the first check that fails. Two check
 * boxes each switch one field between showing and masking its text. The host supplies the listener
 * through setOnNextClickListener; with none set, a valid submit does nothing.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

public class ForgetInputPassFragment extends BaseFragment
{
	
	private Button btnNext;
	private EditText etPassword;
	private EditText etDoublePass;
	private CheckBox cbPass;
	private CheckBox cbPassDouble;
	/**
	 * Receives the accepted password; it may be null, which the click handler checks.
	 */
	public nextClickListener listener;
	
	public void setOnNextClickListener(nextClickListener listener)
	{
		this.listener = listener;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_input_pass, container,false);
		btnNext = (Button) view.findViewById(R.id.tv_next);
		etPassword = (EditText) view.findViewById(R.id.et_account_pass);
		etDoublePass= (EditText) view.findViewById(R.id.et_double_pass);
		cbPass = (CheckBox) view.findViewById(R.id.img_eye_pass);
		cbPassDouble = (CheckBox) view.findViewById(R.id.img_eye_double_pass);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both values are trimmed, so outer spaces are neither checked nor passed on; for
				// example "  ab " and "ab" count as equal.
				String password = etPassword.getText().toString().trim();
				String doublePassword = etDoublePass.getText().toString().trim();
				if(TextUtils.isEmpty(password)){
					Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_LONG).show();
					return;
				}
				
				// Reached only when the first entry is filled, so at most one toast appears per
				// tap.
				if (TextUtils.isEmpty(doublePassword))
				{
					Toast.makeText(getActivity(), R.string.hint_check_wifi, Toast.LENGTH_LONG).show();
					return;
				}
				
				// The comparison is case-sensitive; for example "Abc" and "abc" stop here with the
				// mismatch toast.
				if (!doublePassword.equals(password))
				{
					Toast.makeText(getActivity(), R.string.password_must_same, Toast.LENGTH_LONG).show();
					return;
				}
				
				if (listener!= null){
					// Passes the trimmed first entry, which at this point equals the second.
					listener.nextClick(password);
				}
			}
		});
		
		cbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// 显示密码
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					
				}
				else
				{
					// 隐藏密码
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					
				}
				// Puts the cursor back at the end of the text after the display mode changes.
				etPassword.setSelection(etPassword.length());
			}
		});
		
		// Same toggle as above, applied to the confirmation field independently of the first.
		cbPassDouble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// 显示密码
					etDoublePass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					
				}
				else
				{
					// 隐藏密码
					etDoublePass.setTransformationMethod(PasswordTransformationMethod.getInstance());
					
				}
				etDoublePass.setSelection(etDoublePass.length());
			}
		});
		
	}
	
	/**
	 * Callback the host implements to receive the confirmed password.
	 */
	public interface nextClickListener{
		void nextClick(String password);
	}
}
