/*
 * User info header that shows a greeting and a masked customer number when logged in, or a login
 * prompt when not. onForeground reads the capital handler, then sets both texts and whether the
 * view is clickable. A tap asks LoginGuard for a login.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class WeiTuoUserInfoView extends RelativeLayout implements View.OnClickListener, PageComponent
{
    TextView statusView;

    TextView detailView;

    public WeiTuoUserInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        statusView = (TextView) findViewById(R.id.text);
        detailView = (TextView) findViewById(R.id.text2);
        // setOnClickListener also makes the view clickable, so it responds to taps until
        // onForeground sets the state.
        setOnClickListener(this);
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onClick(View view)
    {
        LoginGuard.getInstance(getContext()).requestLoginIfNeeded();
    }

    @Override
    public void onForeground()
    {
        PersonalCapitalHandler handler = AppController.getPersonalCapitalHandler();
        // With no handler, nothing is changed and the texts keep their previous values.
        if (handler != null)
        {
            if (handler.isLoggedIn())
            {
                statusView.setText("欢迎您");
                // A null customer id clears the detail line instead of showing a bare label.
                if (handler.getCustomerId() != null)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("客户号：").append(maskAccount(handler.getCustomerId()));
                    detailView.setText(sb);
                }
                else
                {
                    detailView.setText("");
                }
                // Clicks are switched off while logged in, so onClick is reached only in the
                // logged-out state.
                setClickable(false);
            }
            else
            {
                statusView.setText("未登录");
                detailView.setText("立即登录，拥抱财富");
                setClickable(true);
            }

        }
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public void parseRuntimeParam(RuntimeParamHolder paramHolder)
    {
    }

    @Override
    public void unlock()
    {
    }

    /**
     * Keeps the first two and last two characters with four asterisks between them. For example,
     * "1234567890" becomes "12****90" and "12345" becomes "12****45". Inputs of four characters or
     * fewer, such as "1234", are returned unchanged.
     */
    private static String maskAccount(String account)
    {
        //等于NULL则规则不变
        if (account == null)
        {
            return null;
        }
        if (account.length() > 4)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(account.substring(0, 2));
            for (int i = 0; i < 4; i++)
            {
                sb.append("*");
            }
            sb.append(account.substring(account.length() - 2));
            account = sb.toString();
        }
        return account;
    }

    public int OnNotifyProcess(String s)
    {
        return 0;
    }

}
