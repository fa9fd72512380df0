/*
 * Handles the verification-code step of password recovery. It requests a code for the mobile
 * number held by the hosting ForgetPassActivity, then posts the entered code with that number for
 * validation. Requests go through netPost under thread names, and uiSuccess and uiFinish choose
 * their reaction by that name. The isSend flag blocks a second code request until the
 * genMobileVerifyCode call finishes. On successful validation a pending ForgetPasswordCountDown
 * task is cancelled and the countdown reset before the listener moves the flow on; a SendCodeEvent
 * attaches that shared countdown to the send button and starts it.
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

import com.tordalia.app.event.SendCodeEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.ForgetPassActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

public class ForgetPassCodeFragment extends BaseFragment
{
	private EditText etCode;
	private Button btnNext;
	private SendValidateButton svbCode;
	private String mMobile;
	private String mCode;
	/**
	 * True from a code request until its response finishes, so repeated taps send only one
	 * request.
	 */
	private boolean isSend=false;
	
	public nextClickListener listener;
	
	public void setOnNextClickListener(nextClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_forget_pass_code, container,false);
		etCode = (EditText) view.findViewById(R.id.et_code);
		svbCode = (SendValidateButton) view.findViewById(R.id.svb_code);
		btnNext = (Button) view.findViewById(R.id.tv_next);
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
				mCode = etCode.getText().toString().trim();
				// Trimmed first, so whitespace-only input counts as empty and is rejected.
				if (mCode.equals(""))
				{
					Toast.makeText(getActivity(), R.string.input_verification_code, Toast.LENGTH_LONG).show();
					return;
				}
				mobileValidate();
			}
		});

		svbCode.setmListener(new SendValidateButton.SendValidateButtonListener()
		{
			
			@Override
			public void onTick()
			{
				
			}
			
			@Override
			public void onClickSendValidateButton()
			{
				if(isSend){
					return;
				}
				sendVerifyCode();
			}
		}
		);
		
	}
	
	private void sendVerifyCode()
	{
		// The cast requires the host activity to be ForgetPassActivity; the number is read again
		// on every call rather than cached.
		mMobile = ((ForgetPassActivity) getActivity()).mMobile;

		if (TextUtils.isEmpty(mMobile))
		{
			Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
			return;
		}
		// Set before posting so a quick second tap is ignored; uiFinish clears it.
		isSend = true;
		// The same value 3 is passed to both genMobileVerifyCodeV2 and mobileValidateV2.
		netPost("genMobileVerifyCode", PackagePostData.genMobileVerifyCodeV2(mMobile, 3), OFBaseBean.class);
		// The countdown starts as soon as the request is sent, not when the server answers.
		svbCode.startTickWork();
		
	}
	
	private void mobileValidate()
	{
		mMobile = ((ForgetPassActivity) getActivity()).mMobile;

		// With no number, validation is skipped silently, unlike sendVerifyCode, which shows a
		// toast.
		if (TextUtils.isEmpty(mMobile)){
			return;
		}
		netPost("mobileValidateV2", PackagePostData.mobileValidateV2(mCode, mMobile, 3), OFBaseBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg)
	{
		super.uiSuccess(msg);
		if ("mobileValidateV2".equals(msg.threadName))
		{
			if (listener != null)
			{
				// The countdown singleton is the same one bound to the send button in
				// onEventMainThread; popping its pending task and resetting the time to 60 means a
				// later countdown starts fresh.
				ForgetPasswordCountDown singleton = ForgetPasswordCountDown.getInstance();
				if (!singleton.empty())
				{
					TimerTask timer = singleton.peek();
					if (timer != null)
					{
						timer.cancel();
					}
					singleton.pop();
					singleton.setTime(60);
				}
				
				// The listener gets no arguments, so the host must already hold whatever the next
				// step needs.
				listener.nextClick();
			}
		}
	}
	
	/**
	 * Binds the button to the shared ForgetPasswordCountDown before starting it, so its ticks
	 * follow that shared state.
	 */
	public void onEventMainThread(SendCodeEvent event)
	{
		ForgetPasswordCountDown singleton = ForgetPasswordCountDown.getInstance();
		svbCode.setCountDownTimerInterface(singleton);
		svbCode.startTickWork();
	}
	
	@Override
	public void uiFinish(OFNetMessage msg)
	{
		super.uiFinish(msg);
		// Clearing isSend when the genMobileVerifyCode call finishes makes the send button usable
		// again.
		if ("genMobileVerifyCode".equals(msg.threadName))
		{
			isSend=false;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Signals that the server accepted the entered code.
	 */
	public interface nextClickListener
	{
		void nextClick();
	}
}
