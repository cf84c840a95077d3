/*
 * Renders the "my" tab and keeps its login and VIP lines in step with ResponseUtils, refreshing
 * them both when the fragment resumes and when the pager makes it visible, since switching tabs
 * need not resume it. Taps on the login line are handed to the IndexFragment held by the same
 * fragment manager, so this tab only works inside a host that also holds that fragment. Each row
 * below starts its own activity and passes nothing to it.
 */
package com.bramenix.wordpad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bramenix.wordpad.R;
import com.bramenix.wordpad.activity.AboutUsActivity;
import com.bramenix.wordpad.activity.RechargeActivity;
import com.bramenix.wordpad.activity.RecordActivity;
import com.bramenix.wordpad.activity.SetActivity;
import com.bramenix.wordpad.activity.SetupActivity;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;

/**
 * The "my" tab: login and VIP state, and the way to settings, setup, about, recharge and records.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Bound in onCreateView; null until then, which setUserVisibleHint checks before refreshing.
     */
    private TextView loginState;
    private TextView vipState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Pads the top bar by the status-bar height so the header is not drawn under it.
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        loginState = view.findViewById(R.id.my_login_state);
        vipState = view.findViewById(R.id.my_vip_state);
        loginState.setOnClickListener(this);
        view.findViewById(R.id.my_line_recharge).setOnClickListener(this);
        view.findViewById(R.id.my_line_record).setOnClickListener(this);
        view.findViewById(R.id.my_line_set).setOnClickListener(this);
        view.findViewById(R.id.my_line_setup).setOnClickListener(this);
        view.findViewById(R.id.my_line_about).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads login and VIP state again here, so a return from login or recharge shows the new
        // state.
        showUserState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can send this hint before onCreateView has bound the views; the null check
        // skips the refresh then, and onResume covers it later.
        if (isVisibleToUser && loginState != null) {
            showUserState();
        }
    }

    private void showUserState() {
        if (ResponseUtils.isLogin()) {
            loginState.setText("已登录");
            // The expiry string is shown as ResponseUtils returns it, after the label; any non-VIP
            // who is logged in gets the plain-user text.
            vipState.setText(ResponseUtils.isVipUser() ? "VIP会员，有效期至：" + ResponseUtils.getExpiresDate() : "普通用户");
        } else {
            loginState.setText("点击登录");
            vipState.setText("登录后可查看会员状态");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_login_state:
                // Login runs through the index tab, which stores the token and fetches the user.
                if (!ResponseUtils.isLogin()) {
                    // Every attached IndexFragment gets the call; with none attached the tap does
                    // nothing, and when already logged in the loop is skipped.
                    for (Fragment fragment : getParentFragmentManager().getFragments()) {
                        if (fragment instanceof IndexFragment) {
                            ((IndexFragment) fragment).authLogin();
                        }
                    }
                }
                break;
            case R.id.my_line_recharge:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.my_line_record:
                startActivity(new Intent(getActivity(), RecordActivity.class));
                break;
            case R.id.my_line_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.my_line_setup:
                startActivity(new Intent(getActivity(), SetupActivity.class));
                break;
            case R.id.my_line_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            default:
                break;
        }
    }
}
