/*
 * Builds the menu of a right-click base page from a string-array resource and handles taps on some
 * of its entries. initItems matches each resource title against ShowTexts and copies the action,
 * image and layout found at the same index in the parallel arrays. The resource therefore decides
 * which entries appear and in what order. Taps on 财富宝 and 业务办理 start SjkhLauncher with a full or a
 * quick login, passing the stored user id and token when the capital handler reports a login. A
 * tap on 开户转户 starts it without login data.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.hangqing.RightClickBasePage;
import com.evtanix.optimize.PageItem;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.AutoReloginManager;
import com.evtanix.optimize.InviteFriendsBrowserHandler;
import com.evtanix.optimize.SjkhLauncher;
import com.evtanix.optimize.LoginInfo;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class FindPage extends RightClickBasePage
{

    public FindPage(Context context)
    {
        super(context);
    }

    public FindPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FindPage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * frameId, ShowTexts, layoutIds and imgIds are parallel: index j of each describes one entry,
     * so an entry is added or moved in all four at once. The empty text at index 3 pairs with the
     * blank label layout and the default image.
     */
    public static final int[] frameId = { -1, -1, 1564, -1, -1, 2804, 2282 };
    public static final String[] ShowTexts = { "财富宝", "业务办理", "资讯研报", "", "开户转户", "邀请小伙伴", "设置" };
    public static final int[] layoutIds = { PageItem.DEFAULT_LAYOUT_ID, PageItem.DEFAULT_LAYOUT_ID, PageItem.DEFAULT_LAYOUT_ID, R.layout.label_bar_blank, PageItem.DEFAULT_LAYOUT_ID,
            PageItem.DEFAULT_LAYOUT_ID, PageItem.DEFAULT_LAYOUT_ID };
    public static final int[] imgIds = { R.drawable.weituo_user_info_caifubao, R.drawable.weituo_user_info_market, R.drawable.weituo_user_info_information, PageItem.DEFAULT_IMAGE_ID,
            R.drawable.weituo_user_info_opencount, R.drawable.weituo_user_info_invite_friends, R.drawable.weituo_user_info_setting };

    @Override
    protected void initItems()
    {
        // Only three equalities are checked, but together they require all four arrays to have the
        // same length; otherwise items is left as it was.
        if (imgIds.length == ShowTexts.length && frameId.length == layoutIds.length && imgIds.length == frameId.length)
        {
            String[] titles = getContext().getResources().getStringArray(R.array.caifu_find_page_title);
            // There is one slot per resource title, and a title with no match in ShowTexts leaves
            // its slot null.
            PageItem[] datas = new PageItem[titles.length];
            for (int i = 0; i < datas.length; i++)
            {
                for (int j = 0; j < ShowTexts.length; j++)
                {
                    // Example: if the resource lists "设置" first, datas[0] takes index 6 of every
                    // array. The break keeps the first match if ShowTexts held a duplicate.
                    if (titles[i].equals(ShowTexts[j]))
                    {
                        datas[i] = new PageItem();
                        datas[i].title = ShowTexts[j];
                        if (ShowTexts[j].equals("邀请小伙伴"))
                        {
                            // Only the invite entry carries a runtime parameter: a browser entity
                            // built from the url_invite_friends_lezhuan string with an
                            // InviteFriendsBrowserHandler.
                            datas[i].action = getEQAction(frameId[j], new RuntimeParamHolder(19, CommonBrowserLayout.createCommonBrowserEnity("邀请小伙伴",
                                    getContext().getString(R.string.url_invite_friends_lezhuan), new InviteFriendsBrowserHandler(getContext()), false)));
                        }
                        else
                        {
                            datas[i].action = getEQAction(frameId[j], null);
                        }
                        datas[i].imageId = imgIds[j];
                        datas[i].layoutId = layoutIds[j];
                        break;
                    }
                }
            }
            items = datas;
        }
    }

    @Override
    public TitleStruct getTitleStruct()
    {
        TitleStruct title = new TitleStruct();
        title.setDefaultTitleVisible(false);
        return title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The base class handles the tap first. The title checks below add launches for three
        // entries and do nothing for the rest.
        super.onItemClick(parent, view, position, id);
        PersonalCapitalHandler handler = AppContext.getInstance().getPersonalCapitalHandler();
        PageItem info = (PageItem) parent.getAdapter().getItem(position);
        if (info.title.equals("财富宝"))
        {
            // The launcher starts only when checkLogin returns false. With a stored login, its
            // user id and token go to the launcher; otherwise null is passed.
            if (!LoginGuard.getInstance(getContext()).checkLogin())
            {
                if (handler.isLoggedIn())
                {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.userId = AutoReloginManager.getInstance(getContext()).getUserId();
                    loginInfo.userToken = AutoReloginManager.getInstance(getContext()).getUserToken();
                    SjkhLauncher.startWithFullLogin(getContext(), loginInfo);
                }
                else
                {
                    SjkhLauncher.startWithFullLogin(getContext(), null);
                }
            }
        }
        else if (info.title.equals("业务办理"))
        {
            if (!LoginGuard.getInstance(getContext()).checkLogin())
            {
                if (handler.isLoggedIn())
                {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.userId = AutoReloginManager.getInstance(getContext()).getUserId();
                    loginInfo.userToken = AutoReloginManager.getInstance(getContext()).getUserToken();
                    SjkhLauncher.startWithQuickLogin(getContext(), loginInfo);
                }
                else
                {
                    SjkhLauncher.startWithQuickLogin(getContext(), null);
                }
            }
        }
        else if (info.title.equals("开户转户"))
        {
            // Account opening is started with no login check and no login data.
            SjkhLauncher.start(getContext());
        }
    }

}
