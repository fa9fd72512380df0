/*
 * First step of password recovery: it collects an account and passes the trimmed value to the
 * listener when it is non-empty. The field is pre-filled from the host activity's forget_phone
 * intent extra when that extra is present. An empty account shows a toast and stops there, and
 * with no listener set the click has no effect.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

public class ForgetPassFragment extends BaseFragment
{
	
	private Button btnNext;
	/**
	 * Public, so code outside the fragment can read or set the field directly.
	 */
	public EditText etAccount;
	public nextClickListener listener;
	
	public void setOnNextClickListener(nextClickListener listenerVal)
	{
		this.listener = listenerVal;
	}
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_forget_pass, container,false);
		btnNext = (Button) view.findViewById(R.id.tv_next);
		etAccount = (EditText) view.findViewById(R.id.et_account);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Read from the host activity's intent; a missing or empty extra leaves the field as the
		// layout defines it.
		String phoneNum=getActivity().getIntent().getStringExtra("forget_phone");
		if(!TextUtils.isEmpty(phoneNum)){
			etAccount.setText(phoneNum);
		}
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Whitespace-only input trims to empty and is rejected.
				String account = etAccount.getText().toString().trim();
				if (TextUtils.isEmpty(account))
				{
					Toast.makeText(getActivity(), R.string.hint_empty_account, Toast.LENGTH_LONG).show();
					return;
				}
					
				if (listener != null)
				{
					listener.nextClick(account);
				}
			}
		});
		
	}	
	
	
	public interface nextClickListener
	{
		void nextClick(String account);
	}
}
