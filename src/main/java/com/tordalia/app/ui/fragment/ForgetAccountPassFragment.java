/*
 * Shows an account field and a button whose label is a phone number, and tapping the button dials
 * that number through AndroidUtils.startDial. The fragment listens on the default EventBus from
 * onCreate until onDestroy. Each ForgetPassdTextEvent with non-empty text replaces the account
 * field's text on the main thread.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.app.event.ForgetPassdTextEvent;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

public class ForgetAccountPassFragment extends BaseFragment
{

	private Button btnNext;
	private TextView etAccount;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registering in onCreate and unregistering in onDestroy keeps the subscription alive
		// across view recreation, for the whole life of the fragment.
		EventBus.getDefault().register(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_forget_account_pass, container,false);
		btnNext = (Button) view.findViewById(R.id.tv_next);
		etAccount = (TextView) view.findViewById(R.id.et_account);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		btnNext.setText("000-000-0000");
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dials whatever text the button shows at click time, so changing the label set
				// above changes the number dialed.
				AndroidUtils.startDial(getActivity(), btnNext.getText().toString());
			}
		});
	}
	
	
	public void onEventMainThread(ForgetPassdTextEvent event)
	{
		String text = event.getText();
		// Null or empty text is ignored, so the field keeps its earlier content.
		if (!TextUtils.isEmpty(text))
		{
			etAccount.setText(text);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
}
