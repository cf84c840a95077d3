/*
 * Shows whether the stored user is a VIP and lists the VIP products the server returns for the app
 * id. Tapping a product records its position through the adapter's click listener. The pay button
 * looks that position up in productList and passes the product's code and sale price to
 * BillingStandIn.pay. A paid result asks ResponseUtils to fetch the user info again; an unpaid
 * result shows the reason and redraws the VIP line from the stored state.
 */
package com.bramenix.wordpad.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.wordpad.R;
import com.bramenix.wordpad.adapter.RechageProductDataAdapter;
import com.bramenix.wordpad.base.system.StatusBarUtil;
import com.bramenix.wordpad.bean.ResponseUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqRechage;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.request.RequestRechage;

import java.util.ArrayList;
import java.util.List;

import billing.BillingStandIn;
import okhttp3.Call;

/**
 * VIP products from the server; the user picks one and pays for it.
 */
public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "RechargeActivity";
    private final List<RechageBean> productList = new ArrayList<>();
    private RechageProductDataAdapter productAdapter;
    private TextView vipState;
    /** The adapter shows the first product as selected until another is tapped. */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.recharge_pay).setOnClickListener(this);
        vipState = findViewById(R.id.recharge_vip_state);
        // The VIP line comes from the stored preferences, so it is shown before any network reply
        // arrives.
        showVipState();

        RecyclerView productView = findViewById(R.id.recharge_list);
        productAdapter = new RechageProductDataAdapter(this, productList);
        productView.setLayoutManager(new GridLayoutManager(this, 1));
        productView.setAdapter(productAdapter);
        // The listener only stores the tapped position; nothing is paid until the pay button is
        // pressed.
        productAdapter.setOnItemClickListener(position -> selectedPosition = position);
        getProductList();
    }

    private void showVipState() {
        // The expiry text is shown only when isVipUser holds, meaning a VIP type with an expiry
        // that has not passed; otherwise the "not a member" text is shown.
        vipState.setText(ResponseUtils.isVipUser() ? "会员有效期至：" + ResponseUtils.getExpiresDate() : "您还不是会员");
    }

    private void getProductList() {
        ReqRechage reqRechage = new ReqRechage();
        reqRechage.setAppId("wordpad");
        RequestRechage.getProductList(reqRechage, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespRechageBean bean = new Gson().fromJson(realResponse, RespRechageBean.class);
                    if (bean.getData() != null) {
                        productAdapter.updateData(bean.getData());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.recharge_pay:
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        // The bounds check covers an empty productList; for example, with size 0 and the default
        // position 0, the user gets the choose-a-plan toast instead of an exception.
        if (selectedPosition < 0 || selectedPosition >= productList.size()) {
            Toast.makeText(this, "请选择会员套餐", Toast.LENGTH_SHORT).show();
            return;
        }
        RechageBean product = productList.get(selectedPosition);
        BillingStandIn.pay(this, product.getProductCode(), product.getSalePrice(), new BillingStandIn.PayListener() {
            @Override
            public void onPaid(String productCode) {
                // updateLogin only starts a request and does nothing without a token; the stored
                // type and expiry change when the server answers.
                ResponseUtils.updateLogin();
                Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnpaid(String productCode, String reason) {
                Toast.makeText(RechargeActivity.this, "未支付：" + reason, Toast.LENGTH_SHORT).show();
                // The VIP line is read again from the stored preferences after a payment that did
                // not go through.
                showVipState();
            }
        });
    }
}
