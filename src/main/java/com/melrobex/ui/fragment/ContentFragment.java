/*
 * Keeps one child fragment per title, creates each one lazily, and finds them again by the tag
 * "page" plus index after recreation. It switches pages by hiding the others and showing one in a
 * single transaction. Every switch records a pending refresh (page, force, obj), and
 * deliverPending hands it to the page's refreshData once the page's view is ready. That check runs
 * after each switch, in onStart and on every global layout. Switches come from the menu list, from
 * posted events, and from a city picked in SetCityActivity, which forces the current page to
 * reload.
 */
package com.melrobex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.City;
import com.melrobex.eventbus.Event;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.SetCityActivity;
import com.melrobex.ui.fragment.adviser.RankListFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.fragment.schoolrating.SchoolRatingByFeeFragment;
import com.melrobex.ui.fragment.schoolrating.SchoolRatingByListFragment;
import com.melrobex.ui.fragment.schoolrating.SchoolRatingByRatingFragment;
import com.melrobex.ui.fragment.schoolrating.SchoolRatingBySchoolFragment;
import com.melrobex.ui.fragment.schoolrating.SchoolRatingHomeFragment;
import com.melrobex.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main content of MainActivity: one page at a time in a frame under a title bar (page name, city),
 * and a menu panel over the content listing the pages and a city switch.
 * Page indexes are the ones posted in Event.SchoolRatingCurrentAndRefresh: 0 home, 1 by fee,
 * 2 newest ratings, 3 by school (obj: School), 4 by rating (obj: Integer order).
 * Arguments: "cid" (long) the city; "rating" 1 opens the by-school page first.
 */
public class ContentFragment extends BaseFragment {
    public static final int PAGE_HOME = 0;
    public static final int PAGE_BY_SCHOOL = 3;
    /**
     * The index into TITLES is the page index, so these nine titles define pages 0 to 8, and the
     * menu shows them in this order.
     */
    private static final String[] TITLES = {"驾校点评", "按价格", "最新点评", "本校点评", "按评价",
            "近期点评", "我在学车", "顾问排行", "学员排行"};

    /**
     * Sized from TITLES so every menu row has a slot. A slot stays null until its page is first
     * shown or found by tag.
     */
    private final BaseFragment[] pages = new BaseFragment[TITLES.length];
    private long cid;
    /**
     * Stays -1 until the first showPage. After that it lets a recreated view reopen the last page
     * instead of firstPage.
     */
    private int current = -1;
    /**
     * Only the "rating" argument changes this away from the home page.
     */
    private int firstPage = PAGE_HOME;

    /** A refresh waiting for its page's view to be laid out. */
    private int pendingPage = -1;
    /**
     * Both values are overwritten by each showPage, so a refresh not yet delivered is replaced by
     * the newer one.
     */
    private boolean pendingForce;
    private Object pendingObj;

    /**
     * Non-null once onCreateView has run. The event handler relies on it to ignore events that
     * arrive before the views exist.
     */
    private View view;
    private TextView tv_title, tv_city;
    private View ll_menu;
    private ArrayAdapter<String> menuAdapter;

    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            deliverPending();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cid = args.getLong("cid", 0);
            // The default is -1, so only an explicit 1 opens the by-school page first.
            if (args.getInt("rating", -1) == 1) {
                firstPage = PAGE_BY_SCHOOL;
            }
        }
        // Registered for the whole fragment lifetime (unregistered in onDestroy), so events can
        // arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.uiown_fragment_content, container, false);
        tv_title = (TextView) view.findViewById(R.id.tv_content_title);
        tv_city = (TextView) view.findViewById(R.id.tv_content_city);
        ll_menu = view.findViewById(R.id.ll_content_menu);
        ListView lv_menu = (ListView) view.findViewById(R.id.lv_content_menu);

        // A blank row is added after the titles at index TITLES.length. updateCity replaces it
        // with the city-switch label, so the row must exist before updateCity runs.
        List<String> items = new ArrayList<>(Arrays.asList(TITLES));
        items.add("");
        menuAdapter = new ArrayAdapter<>(mContext, R.layout.uiown_item_content_menu, items);
        lv_menu.setAdapter(menuAdapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                hideMenu();
                // Rows 0 to 8 are pages. The single trailing row opens the city picker.
                if (position < TITLES.length) {
                    showPage(position, false, null);
                } else {
                    SetCityActivity.startSetCityActivityFromFragment(ContentFragment.this);
                }
            }
        });
        // A tap on the dimmed area around the list closes the menu.
        ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showing()) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCityActivity.startSetCityActivityFromFragment(ContentFragment.this);
            }
        });
        view.findViewById(R.id.tv_content_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side-menu toggle is only available when hosted by MainActivity; in any other
                // host the tap does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).slidMenuToggle();
                }
            }
        });
        // Every layout pass retries a pending refresh, which is how a rank page gets its refresh
        // after its first layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // This call has to come after menuAdapter is set, because updateCity rewrites the
        // adapter's last row.
        updateCity();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first creation current is -1, so firstPage opens. After a view is recreated, the
        // last shown page opens again.
        showPage(current < 0 ? firstPage : current, false, null);
    }

    /** The first page's view is created after onActivityCreated; it gets its refresh here. */
    @Override
    public void onStart() {
        super.onStart();
        deliverPending();
    }

    /**
     * Shows page index (hiding the others) and hands it the city with force and obj as given; a
     * page reloads unforced only for a city it has not loaded.
     */
    private void showPage(int index, boolean force, Object obj) {
        // After recreation the child manager may still hold pages under "page" plus index. Reusing
        // them avoids adding a second fragment for the same slot.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) {
                pages[i] = (BaseFragment) getChildFragmentManager().findFragmentByTag("page" + i);
            }
        }
        boolean isNew = pages[index] == null;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (isNew) {
            pages[index] = createPage(index);
            // The tag written here is the one the lookup loop above searches for.
            ft.add(R.id.fl_content_page, pages[index], "page" + index);
        }
        // Every other known page is hidden in the same transaction, so only one page is visible
        // after the commit.
        for (BaseFragment page : pages) {
            if (page != null && page != pages[index]) {
                ft.hide(page);
            }
        }
        ft.show(pages[index]);
        // Committed synchronously, so the page is attached before deliverPending checks its view.
        // The state-loss variant does not throw when a switch happens after the state has been
        // saved.
        ft.commitNowAllowingStateLoss();
        current = index;
        tv_title.setText(TITLES[index]);
        // This records the refresh first and then tries it at once. If the page's view is not
        // ready yet, onStart or the layout listener delivers it later.
        pendingPage = index;
        pendingForce = force;
        pendingObj = obj;
        deliverPending();
    }

    /**
     * Pages build their lists in onCreateView, so refreshData waits for the page's view. A rank
     * page forwards it to the pages of its own pager, which exist only after its first layout.
     */
    private void deliverPending() {
        if (pendingPage < 0) {
            return;
        }
        BaseFragment page = pages[pendingPage];
        View pageView = page.getView();
        // Ordinary pages need only a view. Rank pages also need a completed layout. For example, a
        // newly added rank page is skipped here and gets its refresh from the next onGlobalLayout.
        if (pageView != null && (ViewCompat.isLaidOut(pageView) || !(page instanceof RankListFragment))) {
            // Cleared before calling refreshData, so each pending refresh is delivered at most
            // once and obj is not kept afterwards.
            pendingPage = -1;
            Object obj = pendingObj;
            pendingObj = null;
            page.refreshData(cid, pendingForce, obj);
        }
    }

    private BaseFragment createPage(int index) {
        switch (index) {
            case 0:
                return new SchoolRatingHomeFragment();
            case 1:
                return SchoolRatingByFeeFragment.getInstance();
            case 2:
                return SchoolRatingByListFragment.getInstance(SchoolRatingByListFragment.FRESH);
            case 3:
                return SchoolRatingBySchoolFragment.getInstance();
            case 4:
                return SchoolRatingByRatingFragment.getInstance();
            case 5:
                return SchoolRatingByListFragment.getInstance(SchoolRatingByListFragment.RECENTLY);
            case 6:
                return StudyFragment.getInstance(StudyFragment.STUDY);
            case 7:
                return RankListFragment.getInstance(RankListFragment.TYPE_ADVISER);
            // Index 8 and anything not listed above produce the user rank page.
            default:
                return RankListFragment.getInstance(RankListFragment.TYPE_USER);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolRatingCurrentAndRefresh(Event.SchoolRatingCurrentAndRefresh event) {
        int index = event.getCurrent();
        // Indexes outside 0 to 8, or events that arrive before the view exists, are ignored
        // without changing the menu.
        if (view != null && index >= 0 && index < pages.length) {
            // An open menu is closed so the page the event selects is visible.
            hideMenu();
            showPage(index, event.isRefresh(), event.getObj());
        }
    }

    public void showMenu() {
        if (ll_menu != null) {
            ll_menu.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenu() {
        if (ll_menu != null) {
            ll_menu.setVisibility(View.GONE);
        }
    }

    public boolean showing() {
        return ll_menu != null && ll_menu.getVisibility() == View.VISIBLE;
    }

    /**
     * SetCityActivity returns the picked city (result 1); it is stored as the app's city, given to
     * MainActivity and the current page is reloaded for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is applied. Any other result leaves the city
        // and the page unchanged.
        if (requestCode == SetCityActivity.REQUEST_CODE && resultCode == SetCityActivity.SET_CITY_SUCCESS && data != null) {
            City city = new City();
            city.setCid(data.getLongExtra("cid", 0));
            city.setCityname(data.getStringExtra("cityname"));
            city.setAlphabet(data.getStringExtra("alphabet"));
            city.setParentid(data.getLongExtra("parentid", 0));
            // The city is saved in the "city" preferences as "cid" and "cname", so it persists
            // beyond this fragment.
            SharedPreferencesUtil.putLong("city", "cid", city.getCid());
            SharedPreferencesUtil.putString("city", "cname", city.getCityname());
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().setCity(city);
            }
            cid = city.getCid();
            updateCity();
            // A result can arrive before any page is shown; in that case there is nothing to
            // reload.
            if (current >= 0) {
                // The force flag is true because the page may already hold data for the previous
                // city.
                showPage(current, true, null);
            }
        }
    }

    private void updateCity() {
        String name = null;
        if (MainActivity.getInstance() != null && MainActivity.getInstance().getCity() != null) {
            name = MainActivity.getInstance().getCity().getCityname();
        }
        // An empty or missing city name falls back to the choose-city prompt, which also becomes
        // the menu's switch label.
        String label = TextUtils.isEmpty(name) ? getString(R.string.uiown_choose_city) : name;
        tv_city.setText(label);
        // This removes the last row and adds the new label, which keeps the city-switch row at
        // index TITLES.length as the click handler expects.
        menuAdapter.remove(menuAdapter.getItem(TITLES.length));
        menuAdapter.add(getString(R.string.uiown_switch_city, label));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            // The listener is tied to this view's tree, so it is removed together with the view.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
